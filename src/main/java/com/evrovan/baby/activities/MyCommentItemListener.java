/*
 * Opens the product detail page for a tapped entry in MyCommentActivity's comment list. Each tap
 * is first logged to three statistics trackers. Then the entry's URL is wrapped in a "show_detail"
 * ActionData and passed to ShowDetailActivity as the "web_action_json" extra.
 */
package com.evrovan.baby.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.evrovan.baby.db.gen.MyCommentData;
import com.evrovan.baby.statistics.KvEventTracker;
import com.evrovan.baby.statistics.PingReporter;
import com.evrovan.baby.statistics.UmengTracker;
import com.evrovan.baby.web.ActionData;

class MyCommentItemListener implements AdapterView.OnItemClickListener{
    final MyCommentActivity activity;

    MyCommentItemListener(MyCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Tracking runs before the bounds check, so taps at positions outside the list are still
        // counted even though nothing opens.
        KvEventTracker.getInstance().trackPageTrack("我评论的", "商品详情");
        UmengTracker.getInstance().trackPageTrack("我评论的", "商品详情");
        PingReporter.getInstance().reportPageTrack("我评论的", "商品详情");
        // A null list, an out-of-range position or a null entry ends the tap with no navigation.
        if (activity.comments != null && position < activity.comments.size()) {
            MyCommentData commentData = activity.comments.get(position);
            if (commentData != null) {
                ActionData actionData = new ActionData();
                actionData.setType("show_detail");
                actionData.setUrl(commentData.getUrl());
                actionData.setHideShareBtn("0");
                actionData.setShowBackOrClose("0");
                actionData.setSpecialTitle("商品详情");
                Intent intent = new Intent();
                intent.setClass(activity.context, ShowDetailActivity.class);
                intent.putExtra("web_action_json", actionData.toString());
                activity.context.startActivity(intent);
            }
        }
    }
}
