/*
 * Updates the profile fragment's unread-message badge from a broadcast count. Nothing happens when
 * the badge view is missing.
 */
package com.evrovan.baby.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

class UnreadCountReceiver extends BroadcastReceiver {
    final MyFragment fragment;

    UnreadCountReceiver(MyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (fragment.notificationCountView != null) {
            // A missing extra gives -1, which hides the badge just as 0 does.
            int unreadMsgCount = intent.getIntExtra("intent_key_unread_msg_count", -1);
            if (unreadMsgCount <= 0) {
                fragment.notificationCountView.setVisibility(View.INVISIBLE);
            } else {
                // Counts above 99 are capped in the text; for example, 150 shows "99+" and 42
                // shows "42".
                String countText = "99+";
                if (unreadMsgCount <= 99) {
                    countText = String.valueOf(unreadMsgCount);
                }
                fragment.notificationCountView.setVisibility(View.VISIBLE);
                fragment.notificationCountView.setText(countText);
            }
        }
    }
}
