/*
 * Opens the tapped liked item in a detail web page. The tap position indexes activity.likeList,
 * and the item's URL is packed into an ActionData whose JSON string goes to ShowDetailActivity
 * under "web_action_json", along with a source-page extra.
 */
package com.evrovan.baby.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.evrovan.baby.db.gen.MyLikeData;
import com.evrovan.baby.web.ActionData;

class MyLikeItemClickListener implements AdapterView.OnItemClickListener {

    final MyLikeActivity activity;

    MyLikeItemClickListener(MyLikeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        // The position is used as the list index with no header offset. Positions past the end and
        // null entries are ignored, so no page opens for them.
        if (activity.likeList != null && position < activity.likeList.size()) {
            MyLikeData likeData = activity.likeList.get(position);
            if (likeData != null) {
                ActionData data = new ActionData();
                data.setType("show_detail");
                data.setUrl(likeData.getUrl());
                data.setHideShareBtn("0");
                data.setShowBackOrClose("0");
                data.setSpecialTitle("商品详情");

                Intent intent = new Intent();
                intent.putExtra("sourcePage", "我赞过的");
                intent.setClass(activity.context, ShowDetailActivity.class);
                intent.putExtra("web_action_json",
                        data.toString());
                activity.context.startActivity(intent);
            }
        }

    }
}
