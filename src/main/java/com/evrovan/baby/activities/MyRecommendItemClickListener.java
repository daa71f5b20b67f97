/*
 * Handles taps on MyRecommendActivity's list. It logs a page-track event, from the recommend page
 * to the detail page, with three trackers. It then opens the tapped item's URL in
 * ShowDetailActivity through an ActionData sent as JSON under "web_action_json".
 */
package com.evrovan.baby.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.evrovan.baby.db.gen.MyRecommendData;
import com.evrovan.baby.statistics.KvEventTracker;
import com.evrovan.baby.statistics.PingReporter;
import com.evrovan.baby.statistics.UmengTracker;
import com.evrovan.baby.web.ActionData;

class MyRecommendItemClickListener implements AdapterView.OnItemClickListener{
    final MyRecommendActivity activity;

    MyRecommendItemClickListener(MyRecommendActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The events are recorded before the bounds check, so a tap on a position outside
        // recommendList is still counted even though no page opens.
        KvEventTracker.getInstance().trackPageTrack("我推荐的", "商品详情");
        UmengTracker.getInstance().trackPageTrack("我推荐的", "商品详情");
        PingReporter.getInstance().reportPageTrack("我推荐的", "商品详情");
        if (activity.recommendList != null
                && position < activity.recommendList.size()) {
            MyRecommendData recommendData = activity.recommendList.get(position);
            if (recommendData != null) {

                ActionData data = new ActionData();
                data.setType("show_detail");
                data.setUrl(recommendData.getUrl());
                data.setHideShareBtn("0");
                data.setShowBackOrClose("0");
                data.setSpecialTitle("商品详情");

                // Unlike the like and message listeners, this one adds no "sourcePage" extra.
                Intent intent = new Intent();
                intent.setClass(activity.context, ShowDetailActivity.class);
                intent.putExtra("web_action_json",
                        data.toString());
                activity.context.startActivity(intent);
            }
        }
    }
}
