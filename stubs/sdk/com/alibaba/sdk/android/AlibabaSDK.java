/*
 * Stand-in for the Alibaba (Taobao) SDK entry point: init, services. No Alibaba service is
 * reachable here, so init reports a failure (the SDK's app-key and security check cannot pass)
 * and the app falls back to its own web pages. The services it hands out never trade or sign in.
 */
package com.alibaba.sdk.android;

import android.content.Context;

import com.alibaba.sdk.android.callback.InitResultCallback;
import com.alibaba.sdk.android.login.LoginService;
import com.alibaba.sdk.android.trade.TradeService;

public class AlibabaSDK {

    /** Code given to onFailure: there is no Alibaba service on this machine to init against. */
    public static final int INIT_NO_SERVICE = 1;

    private static final TradeService TRADE_SERVICE = new UnpaidTradeService();
    private static final LoginService LOGIN_SERVICE = new LoginService() {
    };

    private AlibabaSDK() {
    }

    /**
     * Answers the callback at once on the calling thread (the app already calls it off the main
     * thread): onFailure, since the SDK's app check cannot pass without its server.
     */
    public static void asyncInit(Context context, InitResultCallback callback) {
        if (callback == null) {
            return;
        }
        if (context == null) {
            callback.onFailure(INIT_NO_SERVICE, "no context");
            return;
        }
        callback.onFailure(INIT_NO_SERVICE, "Alibaba SDK stand-in: no Alibaba service here");
    }

    /** The stand-in services by type; null for a type it does not hold. */
    public static <T> T getService(Class<T> type) {
        if (type == TradeService.class) {
            return type.cast(TRADE_SERVICE);
        }
        if (type == LoginService.class) {
            return type.cast(LOGIN_SERVICE);
        }
        return null;
    }
}
