/*
 * Title-bar handling for the share editor. The right button starts a share refresh, back records
 * statistics and finishes, and the other callbacks do nothing.
 */
package com.evrovan.baby.activities;

import android.os.Message;
import android.view.View;

import com.evrovan.baby.statistics.KvEventTracker;
import com.evrovan.baby.statistics.UmengTracker;
import com.evrovan.baby.util.CommonUtils;
import com.evrovan.baby.view.TitleView;

class ShareEditorTitleListener implements TitleView.OnTitleClickListener {

    private final ShareEditorActivity activity;

    ShareEditorTitleListener(ShareEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftClick() {

    }

    @Override
    public void onRightClick() {
        // The progress bar is shown and the keyboard is hidden before the refresh is scheduled, so
        // the user sees progress right away.
        activity.progressBar.setVisibility(View.VISIBLE);
        CommonUtils.hideKeyboard(activity, activity.captureLayout);

        Message msg = Message.obtain();
        msg.what = ShareEditorActivity.MSG_SHARE_REFRESH;
        // MSG_SHARE_REFRESH reaches the handler 300 ms later instead of immediately, after the
        // keyboard hide and the progress change have been requested.
        activity.messageHandler.sendMessageDelayed(msg, 300);
    }

    @Override
    public void onBackClick() {
        KvEventTracker.getInstance().trackClick("分享->back键");
        UmengTracker.getInstance().trackClick("分享->back键");
        activity.finish();
    }

    @Override
    public void onShareClick() {

    }

    @Override
    public void onEditClick() {

    }

    @Override
    public void onSearchClick() {

    }

    @Override
    public void onCloseClick() {

    }
}
