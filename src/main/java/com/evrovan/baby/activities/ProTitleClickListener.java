/*
 * Handles title-bar clicks on the product detail screen. Share fills the activity's detailData and
 * opens ShareActivity, and close and back both finish the activity. detailData is created on first
 * use and then reused, so each share overwrites the fields left by the previous one.
 */
package com.evrovan.baby.activities;

import android.content.Intent;

import com.evrovan.baby.view.TitleView;
import com.evrovan.baby.web.ActionData;

class ProTitleClickListener implements TitleView.OnTitleClickListener {

    private final ShowDetailProActivity activity;

    ProTitleClickListener(ShowDetailProActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onShareClick() {
        if (activity.detailData == null) {
            activity.detailData = new ActionData();
        }
        // If actionData exists, its share url, title, summary and image are copied. Otherwise
        // fixed fallback text is used, with the activity's own url and an empty image.
        if (activity.actionData != null) {
            activity.detailData.setType("share_detail");
            activity.detailData.setUrl(activity.actionData.getShareUrl());
            activity.detailData.setTitle(activity.actionData.getShareTitle());
            activity.detailData.setSummary(activity.actionData.getShareSummary());
            activity.detailData.setImage(activity.actionData.getShareImage());
        } else {
            activity.detailData.setType("share_detail");
            activity.detailData.setUrl(activity.url);
            activity.detailData.setTitle("亲妈粉");
            activity.detailData.setSummary("宝宝成长必备清单");
            activity.detailData.setImage("");
        }
        try {
            Intent intent = new Intent();
            // The payload is the toString form of detailData under web_action_json, the same key
            // the other share launches in this package use.
            intent.putExtra("web_action_json", activity.detailData.toString());
            intent.setClass(activity, ShareActivity.class);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSearchClick() {

    }

    @Override
    public void onEditClick() {

    }

    @Override
    public void onCloseClick() {
        activity.finish();
    }

    @Override
    public void onBackClick() {
        activity.finish();
    }

    @Override
    public void onLeftClick() {

    }

    @Override
    public void onRightClick() {

    }
}
