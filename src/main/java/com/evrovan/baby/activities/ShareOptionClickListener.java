/*
 * Handles the two share-target buttons on ShareActivity using its actionData; with no actionData,
 * a click is ignored. The friends button reports the share, launches it through
 * WeChatShareLauncher and closes. The circle button either sends whole-image shares to
 * ShareEditorActivity or shares directly, and it closes in both cases.
 */
package com.evrovan.baby.activities;

import android.content.Intent;
import android.view.View;

import com.evrovan.baby.R;
import com.evrovan.baby.util.WeChatShareLauncher;

class ShareOptionClickListener implements View.OnClickListener {

    private final ShareActivity activity;

    ShareOptionClickListener(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.actionData == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.share_to_firends:
                // The share result is reported before the share is launched.
                activity.sendShareResult(activity.context, activity.actionData.getUrl());
                WeChatShareLauncher.shareToWeChat(activity, activity.actionData.getUrl(), activity.actionData.getImage(), activity.actionData
                        .getTitle(), activity.actionData.getSummary(), false, false);
                activity.finishWithBackStats();
                break;
            case R.id.share_to_circle:
                if (activity.actionData.iswholeimage()) {
                    Intent editIntent = new Intent();
                    // actionData's toString form goes to the editor under web_action_json. The
                    // fromJS extra is added only when fromJs is set, and its presence, not its
                    // empty value, carries the flag.
                    editIntent.putExtra("web_action_json", activity.actionData.toString());
                    if (activity.fromJs) {
                        editIntent.putExtra("fromJS", "");
                    }
                    editIntent.setClass(activity, ShareEditorActivity.class);
                    activity.startActivity(editIntent);
                } else {
                    activity.sendShareResult(activity.context, activity.actionData.getUrl());
                    // The summary fills both the title and summary positions, and the first flag
                    // is true here, against false for the friends button.
                    WeChatShareLauncher.shareToWeChat(activity, activity.actionData.getUrl(), activity.actionData.getImage(),
                            activity.actionData.getSummary(), activity.actionData.getSummary(), true, false);
                }
                activity.finishWithBackStats();
                break;
        }

    }
}
