/*
 * Title-bar handling for ShowPushActivity. Back calls goBackOrFinish and close calls finishToMain.
 * Share opens ShareActivity with the activity's shareData serialized by Gson under
 * web_action_json.
 */
package com.evrovan.baby.activities;

import android.content.Intent;

import com.google.gson.Gson;
import com.evrovan.baby.view.TitleView;
import com.evrovan.baby.web.ActionData;

class PushTitleClickListener implements TitleView.OnTitleClickListener {

    private final ShowPushActivity activity;

    PushTitleClickListener(ShowPushActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftClick() {

    }

    @Override
    public void onRightClick() {

    }

    @Override
    public void onBackClick() {
        activity.goBackOrFinish();
    }

    @Override
    public void onShareClick() {
        ActionData data = activity.webViewCallback.getShareData();
        // A callback name supplied by the page replaces the one in shareData. This change stays in
        // place for later shares and for WxShareResultReceiver, which invokes that callback.
        if (data != null && data.getCallback() != null) {
            activity.shareData.setCallback(data.getCallback());
        }
        Intent it = new Intent();
        it.putExtra("web_action_json", new Gson().toJson(activity.shareData));
        it.setClass(activity, ShareActivity.class);
        activity.startActivity(it);
    }

    @Override
    public void onSearchClick() {

    }

    @Override
    public void onEditClick() {

    }

    @Override
    public void onCloseClick() {
        activity.finishToMain();
    }
}
