/*
 * Stand-in for the Alibaba SDK's trade service (opens a Taobao item). The stand-in answers that
 * nothing was paid; see AlibabaSDK.
 */
package com.alibaba.sdk.android.trade;

import android.app.Activity;

import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;
import com.alibaba.sdk.android.trade.page.Page;

import java.util.Map;

public interface TradeService {
    void show(Page page, Object taokeParams, Activity activity, Map<String, String> exParams,
            TradeProcessCallback callback);
}
