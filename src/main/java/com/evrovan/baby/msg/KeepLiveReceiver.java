/*
 * On any broadcast it receives, restarts the 30-second repeating alarm that launches
 * PullMessageService, but only while a user is logged in; otherwise it does nothing.
 */
package com.evrovan.baby.msg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evrovan.baby.login.LoginManager;

public class KeepLiveReceiver extends BroadcastReceiver {

    public KeepLiveReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (LoginManager.getInstance().isLoggedIn()) {
            ServiceAlarmScheduler.startRepeatingService(context, 30, PullMessageService.class, "com.evrovan.baby.msg.PullMessageService");
        }
    }
}
