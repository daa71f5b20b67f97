/*
 * Opens a tapped system message from SysMessageActivity. After logging the tap to three statistics
 * trackers, it checks that the stored Message has both a URL and title_control JSON, and parses
 * that JSON as a PushMsg. It then starts ShowPushActivity with the raw JSON plus source-page and
 * from-notification extras.
 */
package com.evrovan.baby.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.evrovan.baby.db.gen.Message;
import com.evrovan.baby.push.PushMsg;
import com.evrovan.baby.statistics.KvEventTracker;
import com.evrovan.baby.statistics.PingReporter;
import com.evrovan.baby.statistics.UmengTracker;

class SysMessageItemListener implements AdapterView.OnItemClickListener {
    final SysMessageActivity activity;

    SysMessageItemListener(SysMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Tracking sits inside the bounds check, so only taps on positions within the message list
        // are counted.
        if (activity.messages != null && position < activity.messages.size()) {
            KvEventTracker.getInstance().trackPageTrack("系统通知", "其他");
            UmengTracker.getInstance().trackPageTrack("系统通知", "其他");
            PingReporter.getInstance().reportPageTrack("系统通知", "其他");
            Message msg = activity.messages.get(position);
            try {
                if (!TextUtils.isEmpty(msg.getUrl()) && !TextUtils.isEmpty(msg.getTitle_control())) {
                    Gson gson = new Gson();
                    // Parsing confirms the JSON yields a PushMsg. The intent carries the original
                    // string, not the parsed object.
                    PushMsg pushMsg = gson.fromJson(msg.getTitle_control(), PushMsg.class);
                    if (pushMsg != null) {
                        Intent intent = new Intent();
                        intent.putExtra("sourcePage", "我的消息");
                        intent.putExtra("intent_key_from_sys_notification", true);
                        intent.setClass(activity, ShowPushActivity.class);
                        intent.putExtra("push_json", msg.getTitle_control());
                        activity.startActivity(intent);
                    }
                }
            } catch (Exception e) {
                // A null entry or malformed JSON throws here. The error is printed and nothing
                // opens.
                e.printStackTrace();
            }
        }
    }
}
