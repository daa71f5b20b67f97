/*
 * Broadcast receiver for RecommendActivity that moves on to the main activity once a share result
 * arrives.
 */
package com.evrovan.baby.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class RecommendShareReceiver extends BroadcastReceiver {
    private final RecommendActivity activity;

    RecommendShareReceiver(RecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only intents carrying the share_wx_result extra count. The extra's value is never read,
        // so any result leads to openMainActivity.
        if (intent != null && intent.hasExtra("share_wx_result")) {
            activity.openMainActivity();
        }
    }
}
