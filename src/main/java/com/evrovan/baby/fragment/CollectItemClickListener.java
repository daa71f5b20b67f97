/*
 * Opens a collected item's detail page when a row in the collection list is tapped. It logs the
 * page-track event with the three trackers, looks up the item in the fragment's collectData by row
 * position, and starts ShowDetailActivity with a show_detail ActionData passed as JSON.
 */
package com.evrovan.baby.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.evrovan.baby.activities.ShowDetailActivity;
import com.evrovan.baby.db.gen.MyCollectData;
import com.evrovan.baby.statistics.KvEventTracker;
import com.evrovan.baby.statistics.PingReporter;
import com.evrovan.baby.statistics.UmengTracker;
import com.evrovan.baby.web.ActionData;

class CollectItemClickListener implements AdapterView.OnItemClickListener {
    final MyFragment fragment;

    CollectItemClickListener(MyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        KvEventTracker.getInstance().trackPageTrack("我的收藏", "商品详情");
        UmengTracker.getInstance().trackPageTrack("我的收藏", "商品详情");
        PingReporter.getInstance().reportPageTrack("我的收藏", "商品详情");
        // Tracking has already run by this point. A null list or a position past its end, such as
        // position 5 in a 5-item list, then ends the tap without opening anything.
        if (fragment.collectData == null || position >= fragment.collectData.size())
            return;
        MyCollectData item = fragment.collectData.get(position);
        if (item != null) {
            ActionData ad = new ActionData();
            ad.setType("show_detail");
            ad.setUrl(item.getUrl());                     //URL是进入详情对应的URL地址
            // Unlike the banner path, the share-button and back/close flags are fixed to "0" here
            // rather than taken from the item.
            ad.setHideShareBtn("0");
            ad.setShowBackOrClose("0");
            ad.setSpecialTitle("商品详情");
            Intent intent = new Intent();
            intent.setClass(fragment.context, ShowDetailActivity.class);
            intent.putExtra("web_action_json", ad.toString());
            fragment.context.startActivity(intent);
        }
    }
}
