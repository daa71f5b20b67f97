/*
 * Stand-in for the WeChat SDK's API: no WeChat here. Requests go out to an installed WeChat client
 * as Intent extras; results come back to the app's entry activity the same way and handleIntent
 * hands them to its handler. See WXAPIFactory.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    /** The installed client's API level, 0 with no client. */
    int getWXAppSupportAPI();

    /** Returns whether the request went out to a WeChat client. */
    boolean sendReq(BaseReq req);

    /** Returns whether the intent carried a request or response, which went to the handler. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
