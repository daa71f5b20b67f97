/*
 * Handles title-bar clicks on the comment screen. The right button sends a comment, back finishes
 * the activity, and the other callbacks do nothing. Sending needs a logged-in user; otherwise
 * LoginActivity is started instead. It then needs a non-null commentPid, non-blank text and a
 * network connection, and each failed check ends with a toast or silently. When all checks pass, a
 * comment-add request is built from the activity's pid, text and key and queued on the shared
 * HttpClientManager, and CommentRequestCallback receives the reply.
 */
package com.evrovan.baby.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.evrovan.baby.login.LoginManager;
import com.evrovan.baby.net.ApiRequestFactory;
import com.evrovan.baby.net.HttpClientManager;
import com.evrovan.baby.net.HttpJob;
import com.evrovan.baby.reveivers.NetStatusReceiver;
import com.evrovan.baby.statistics.KvEventTracker;
import com.evrovan.baby.statistics.UmengTracker;
import com.evrovan.baby.view.TitleView;

class CommentTitleListener implements TitleView.OnTitleClickListener {
    final CommentActivity activity;

    CommentTitleListener(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftClick() {
    }

    @Override
    public void onRightClick() {
        // The click is counted in both statistics trackers for logged-in users before any
        // validation runs, so a send that later fails the checks is still counted.
        if (LoginManager.getInstance().isLoggedIn()) {
            KvEventTracker.getInstance().trackClick("评论->发送");
            UmengTracker.getInstance().trackClick("评论->发送");
            // With a null pid the click does nothing, and no toast is shown.
            if (activity.commentPid != null) {
                // Trimming makes whitespace-only input count as empty, so "   " gets the prompt
                // toast.
                if (TextUtils.isEmpty(activity.commentEditText.getText().toString().trim())) {
                    Toast.makeText(activity.currentActivity, "请输入内容", Toast.LENGTH_SHORT).show();
                } else {
                    if(!NetStatusReceiver.isConnected()){
                        Toast.makeText(activity.currentActivity, "当前无网络，请稍后重试", Toast.LENGTH_SHORT).show();
                    }else {
                        // The untrimmed text is what gets sent; the trim was only used for the
                        // emptiness check.
                        HttpJob job = new HttpJob(ApiRequestFactory.buildCommentAddRequest(activity.commentPid,
                                activity.commentEditText.getText().toString(), activity.commentKey),
                                new CommentRequestCallback(this));
                        HttpClientManager.getInstance().addJob(job);
                    }
                }
            }
        } else {
            Intent intent = new Intent();
            intent.setClass(activity.currentActivity, LoginActivity.class);
            activity.startActivity(intent);
        }
    }

    @Override
    public void onBackClick() {
        KvEventTracker.getInstance().trackClick("评论->back键");
        UmengTracker.getInstance().trackClick("评论->back键");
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
