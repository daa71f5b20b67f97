/*
 * Reloads ShowDetailActivity's web view on every broadcast it receives, whatever the intent holds,
 * so the page reflects changed user info.
 */
package com.evrovan.baby.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class UserInfoChangeReceiver extends BroadcastReceiver {
    private final ShowDetailActivity activity;

    UserInfoChangeReceiver(ShowDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The web view may not exist yet; in that case the reload is skipped.
        if (activity.webView != null) {
            activity.webView.reload();
        }
    }
}
