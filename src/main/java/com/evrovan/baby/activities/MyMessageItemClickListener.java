/*
 * Opens the tapped personal message's URL in ShowDetailActivity, passing an ActionData as JSON
 * plus a source-page extra, after mapping the list row to an index in activity.messageList.
 */
package com.evrovan.baby.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.evrovan.baby.db.gen.Message;
import com.evrovan.baby.web.ActionData;

class MyMessageItemClickListener implements AdapterView.OnItemClickListener {

    final MyMessageActivity activity;

    MyMessageItemClickListener(MyMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position 包含 headerView，作为 Message 的索引时需减去 headerView 的数量

        int headerViewCount = activity.messageListView.getHeaderViewsCount();
        // With one header view, position 0 is the header and is rejected, and position 3 reads
        // messageList index 2. Rows past the end of the list are also ignored.
        if (activity.messageList != null && position - headerViewCount < activity.messageList.size() && position >= headerViewCount) {
            Message msg = activity.messageList.get(position - headerViewCount);
            ActionData data = new ActionData();
            data.setType("show_detail");
            data.setUrl(msg.getUrl());
            data.setHideShareBtn("0");
            data.setTitle("商品详情");
            data.setShowBackOrClose("0");
            Intent intent = new Intent();
            intent.putExtra("sourcePage", "我的消息");
            // The activity itself is the Context for starting the detail screen.
            intent.setClass(activity, ShowDetailActivity.class);
            intent.putExtra("web_action_json", data.toString());
            activity.startActivity(intent);
        }
    }
}
