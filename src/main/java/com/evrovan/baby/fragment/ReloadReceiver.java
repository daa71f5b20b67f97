/*
 * Refreshes the profile fragment's description on every broadcast it receives, without looking at
 * the intent's action or extras.
 */
package com.evrovan.baby.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ReloadReceiver extends BroadcastReceiver {
    final MyFragment fragment;

    ReloadReceiver(MyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.refreshDescription();
    }
}
