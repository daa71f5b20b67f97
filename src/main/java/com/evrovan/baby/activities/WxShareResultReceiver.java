/*
 * Passes a share result back to the page shown in ShowPushActivity by calling the JavaScript
 * callback named in its shareData.
 */
package com.evrovan.baby.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class WxShareResultReceiver extends BroadcastReceiver {
    private final ShowPushActivity activity;

    WxShareResultReceiver(ShowPushActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && intent.hasExtra("share_wx_result")) {
            String result = intent.getStringExtra("share_wx_result");
            // Nothing runs unless there is a web view, share data and a callback name.
            if (activity.webView != null && activity.shareData != null && activity.shareData.getCallback() != null) {
                // The result is inserted unquoted as the argument: callback cb with result 0 gives
                // javascript:cb(0), so the result must already be a valid JavaScript expression.
                activity.webView.getWebView().loadUrl("javascript:" + activity.shareData.getCallback() + "(" + result + ")");
            }
        }
    }
}
