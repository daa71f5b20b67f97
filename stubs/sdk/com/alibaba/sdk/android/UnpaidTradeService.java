/*
 * Stand-in for the Alibaba SDK's trade service: no Taobao here, nothing is shown and nothing is
 * paid; every trade answers the callback with a failure.
 */
package com.alibaba.sdk.android;

import android.app.Activity;

import com.alibaba.sdk.android.trade.TradeService;
import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;
import com.alibaba.sdk.android.trade.page.Page;

import java.util.Map;

final class UnpaidTradeService implements TradeService {

    /** Code given to onFailure: the trade did not take place, nothing was paid. */
    static final int NOT_PAID = 2;

    @Override
    public void show(Page page, Object taokeParams, Activity activity, Map<String, String> exParams,
            TradeProcessCallback callback) {
        if (callback != null) {
            callback.onFailure(NOT_PAID, "Alibaba trade stand-in: nothing paid ("
                    + (page == null ? "no page" : page.getUrl()) + ")");
        }
    }
}
