/*
 * Stand-in for the WeChat SDK's API factory: no WeChat here; the API it makes talks to a WeChat
 * client only if one is installed.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {

    private WXAPIFactory() {
    }

    /**
     * checkSignature is ignored. When it is true, the SDK checks the WeChat client's signing
     * certificate.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        LocalWXAPI api = new LocalWXAPI(context);
        api.registerApp(appId);
        return api;
    }
}
