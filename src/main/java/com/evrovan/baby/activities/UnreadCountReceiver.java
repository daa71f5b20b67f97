/*
 * Updates the unread badge at index 2 of MainActivity's navigation bar from a broadcast count. A
 * zero, negative or missing count hides the dot, and a count above 99 shows as "99+".
 */
package com.evrovan.baby.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class UnreadCountReceiver extends BroadcastReceiver {
    final MainActivity activity;

    UnreadCountReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast that arrives before navigationBar exists is dropped.
        if (activity.navigationBar == null) {
            return;
        }

        int count = intent.getIntExtra("intent_key_unread_msg_count", -1);
        if (count <= 0) {
            activity.navigationBar.hideRedDot(2);
        } else {
            String result;
            // Example: a count of 7 shows "7", and a count of 120 shows "99+".
            if (count > 99) {
                result = "99+";
            } else {
                result = String.valueOf(count);
            }
            activity.navigationBar.showRedDot(2, result);
        }
    }
}
