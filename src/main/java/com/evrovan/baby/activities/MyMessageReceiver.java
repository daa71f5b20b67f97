/*
 * Keeps the unread badge on MyMessageActivity in step with broadcasts that carry an unread count.
 */
package com.evrovan.baby.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

class MyMessageReceiver extends BroadcastReceiver {

    final MyMessageActivity activity;

    MyMessageReceiver(MyMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // The intent's action is not checked here; only the presence of the count extra decides
        // whether the badge is updated.
        if (intent != null && intent.hasExtra("intent_key_unread_msg_count")) { // 未读消息变化也更新
            int count = intent.getIntExtra("intent_key_unread_msg_count", -1);
            if (activity.sysMsgCountView != null) {
                // Zero or less, including the -1 default, hides the badge with INVISIBLE, which
                // keeps its layout space. A count of 4 shows "4".
                if (count <= 0) {
                    activity.sysMsgCountView.setVisibility(View.INVISIBLE);
                } else {
                    activity.sysMsgCountView.setVisibility(View.VISIBLE);
                    activity.sysMsgCountView.setText(String.valueOf(count));
                }
            }
        }

    }
}
