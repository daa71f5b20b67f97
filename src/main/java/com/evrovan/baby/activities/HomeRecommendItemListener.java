/*
 * Opens the detail page for a tapped recommendation. It looks up the item at the clicked position
 * in HomePageActivity's recommendList, wraps its URL in a "show_detail" ActionData, and starts
 * ShowDetailActivity with that data's string form as the "web_action_json" extra.
 */
package com.evrovan.baby.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.evrovan.baby.db.gen.MyRecommendData;
import com.evrovan.baby.web.ActionData;

class HomeRecommendItemListener implements AdapterView.OnItemClickListener {
    final HomePageActivity activity;

    HomeRecommendItemListener(HomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // A null list, a position beyond the list, or a null entry ends the tap with no
        // navigation.
        if (activity.recommendList != null && position < activity.recommendList.size()) {
            MyRecommendData recommendData = activity.recommendList.get(position);
            if (recommendData != null) {
                ActionData actionData = new ActionData();
                actionData.setType("show_detail");
                actionData.setUrl(recommendData.getUrl());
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
