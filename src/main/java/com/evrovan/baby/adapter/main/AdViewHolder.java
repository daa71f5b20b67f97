package com.evrovan.baby.adapter.main;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evrovan.baby.R;
import com.evrovan.baby.activities.ShowDetailActivity;
import com.evrovan.baby.db.gen.Item;
import com.evrovan.baby.preferences.AppConfigPreferences;
import com.evrovan.baby.statistics.KvEventTracker;
import com.evrovan.baby.statistics.PingReporter;
import com.evrovan.baby.statistics.UmengTracker;
import com.evrovan.baby.web.ActionData;

/**
 * Holder for a promoted-item card in a RecyclerView that shows one picture. bind records show
 * events, stores the Item and loads its picture. A tap on the picture opens the item's detail page
 * through ShowDetailActivity and records click events. openDetail reads the stored item, so bind
 * must run before a tap.
 */
public class AdViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    SimpleDraweeView bigPic;
    Context context;
    private Item item;

    AdViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        bigPic = (SimpleDraweeView) itemView.findViewById(R.id.sdv_big_pic_recommend_with_ad);
        bigPic.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sdv_big_pic_recommend_with_ad:
                openDetail();
                // Click tracking runs after the request to start the activity, for both trackers.
                KvEventTracker.getInstance().trackClick("推广位");
                UmengTracker.getInstance().trackItemType("推广位");
                break;
            default:
                break;
        }
    }


    /**
     * The image goes to holder.bigPic, but the item is stored on this instance. The two must be
     * the same holder for a tap to open the item that is shown.
     */
    public void bind(AdViewHolder holder, Item data) {
        // These events fire on every bind, so a card rebound while scrolling is counted again.
        KvEventTracker.getInstance().trackPageShow("推广位");
        PingReporter.getInstance().reportPageShow("推广页");

        this.item = data;
        // The recommend photo wins when present. If it is null or "", the plain picture URL is
        // used instead, and if both are empty the current image stays.
        String picUrl=TextUtils.isEmpty(data.getRecommendPhoto()) ? data.getPicUrl() : data.getRecommendPhoto();
        if (!TextUtils.isEmpty(picUrl)) {
            try {
                Uri uri = Uri.parse(picUrl);
                holder.bigPic.setImageURI(uri);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void openDetail() {
        ActionData actionData = new ActionData();
        actionData.setType("show_detail");
        actionData.setUrl(item.getUrl());
        if (item.getOpenWithShareBtn() != null) {
            actionData.setHideShareBtn(item.getOpenWithShareBtn());
        }
        // Like the share flag, this is copied only when set, leaving ActionData's default
        // otherwise.
        if (item.getShowBackOrClose() != null) {
            actionData.setShowBackOrClose(item.getShowBackOrClose());
        }
        actionData.setSpecialTitle(TextUtils.isEmpty(item.getSpecialTitle()) ? " " : item.getSpecialTitle());
        // The share image and summary fall back to a single space when empty, as the special title
        // does.
        actionData.setImage(TextUtils.isEmpty(item.getSharePicUrl()) ? " " : item.getSharePicUrl());
        actionData.setSummary(TextUtils.isEmpty(item.getShareSummary()) ? " " : item.getShareSummary());
        Intent intent=new Intent();
        // The source-page label depends on which fragment the preferences record as current: one
        // label for NewStaffFragment and another for anything else, including null.
        if("NewStaffFragment".equals(AppConfigPreferences.getCurrentFragment())){
            intent.putExtra("sourcePage","最新");
        }else{
            intent.putExtra("sourcePage","精品");
        }
        intent.setClass(context, ShowDetailActivity.class);
        intent.putExtra("web_action_json", actionData.toString());
        context.startActivity(intent);
    }
}
