/*
 * Reacts to a broadcast by closing LoginActivity. Without the intent flag it just finishes;
 * otherwise it calls CommonHelper.backToFragment with true and 4.
 */
package com.evrovan.baby.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evrovan.baby.util.CommonHelper;

class LoginFinishReceiver extends BroadcastReceiver {
    final LoginActivity activity;

    LoginFinishReceiver(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!activity.hasIntentFlag) {
            activity.finish();
        } else {
            CommonHelper.backToFragment(activity, true, 4);
        }
    }
}
