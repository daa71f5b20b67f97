/*
 * Trade callback that ignores both payment success and failure, for calls that need no result.
 */
package com.evrovan.baby.util;

import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;
import com.alibaba.sdk.android.trade.model.TradeResult;

final class EmptyTradeCallback implements TradeProcessCallback {
    @Override
    public void onPaySuccess(TradeResult result) {
    }

    @Override
    public void onFailure(int code, String message) {
    }
}
