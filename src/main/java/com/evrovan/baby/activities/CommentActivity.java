/*
 * Comment-editing screen. initViews reads the pid and key of the item being commented on from the
 * extras and finds the views; initListeners hands this activity to a text watcher and a title
 * listener. CommentResultHandler turns a posting outcome into a toast, tracking events and an
 * "action_comment_success" broadcast. That action is one of those
 * BaseActivity.registerWebViewCallback listens for, so other open screens learn the result through
 * that broadcast.
 */
package com.evrovan.baby.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evrovan.baby.R;
import com.evrovan.baby.login.LoginManager;
import com.evrovan.baby.pojo.InternetResult;
import com.evrovan.baby.statistics.KvEventTracker;
import com.evrovan.baby.statistics.PingReporter;
import com.evrovan.baby.statistics.UmengTracker;
import com.evrovan.baby.util.AndroidHelper;
import com.evrovan.baby.view.TitleView;

import java.lang.ref.WeakReference;

public class CommentActivity extends BaseActivity {
    private TitleView titleView;
    EditText commentEditText;
    TextView textCountView;
    String commentPid;
    String commentKey;
    CommentResultHandler handler;
    int maxCommentLength=140;

    CommentActivity currentActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        currentActivity = this;
        initViews();
        initListeners();
        handler = new CommentResultHandler(this);
        KvEventTracker.getInstance().trackPageShow("评论编辑页");
        PingReporter.getInstance().reportPageShow("评论编辑页");
    }

    private void initListeners() {
        commentEditText.addTextChangedListener(new CommentTextWatcher(this));
        titleView.setOnTitleClickListener(new CommentTitleListener(this));
    }

    private void initViews() {
        Intent intent = getIntent();
        // Both extras are required. If either is missing, both fields stay null, and broadcasts
        // then carry a null pid and key.
        if (intent != null && intent.hasExtra("comment_pid")
                && intent.hasExtra("comment_key")) {
            commentPid = intent.getStringExtra("comment_pid");
            commentKey = intent.getStringExtra("comment_key");
        }
        titleView = (TitleView) findViewById(R.id.comment_title);
        commentEditText = (EditText) findViewById(R.id.edit_text_comment);
        textCountView = (TextView) findViewById(R.id.tv_activity_comment_text_count);
    }

    @Override
    public void onBackPressed() {
        // Back finishes through super and then records the click in both trackers.
        super.onBackPressed();
        KvEventTracker.getInstance().trackClick("评论->back键");
        UmengTracker.getInstance().trackClick("评论->back键");
    }

    /**
     * Static, holding the activity only weakly, so queued messages do not keep a destroyed
     * activity alive; once it is collected, messages are dropped by the null check.
     */
    static class CommentResultHandler extends Handler {
        private final WeakReference<CommentActivity> activityRef;

        public CommentResultHandler(CommentActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CommentActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // Built before the switch, so every sent broadcast carries the same action and pid;
            // only the success branch adds the key.
            Intent intent = new Intent();
            intent.setAction("action_comment_success");
            intent.putExtra("comment_pid", activity.commentPid);
            // what 0 carries an InternetResult in obj; what 1 is treated as a failure without
            // reading obj; other codes are ignored.
            switch (msg.what) {
                case 0:
                    InternetResult result = (InternetResult) msg.obj;
                    // A null result sends nothing: no tracking, no toast and no broadcast.
                    if (result != null) {
                        // ret is compared as a string. "200" sends result "0" with the key, shows
                        // a toast and finishes.
                        if ("200".equals(result.getRet())) {
                            KvEventTracker.getInstance().trackEvent("评论", "成功");
                            intent.putExtra("comment_key",
                                    activity.commentKey);
                            intent.putExtra("comment_result",
                                    "0");
                            Toast.makeText(activity, "发布成功", Toast.LENGTH_SHORT).show();
                            activity.finish();
                        } else if ("199".equals(result.getRet())) {
                            KvEventTracker.getInstance().trackEvent("评论", "失败");
                            LoginManager.getInstance().logoutQq();
                            intent.putExtra("comment_result",
                                    "1");
                            Intent tokenIntent = new Intent();
                            tokenIntent.putExtra("tokenError", "");
                            tokenIntent.setClass(activity, LoginActivity.class);
                            activity.startActivity(tokenIntent);
                        } else {
                            KvEventTracker.getInstance().trackEvent("评论", "失败");
                            intent.putExtra("comment_result",
                                    "1");
                            Toast.makeText(activity, "发布失败", Toast.LENGTH_SHORT).show();
                        }
                        // Still runs after finish in the success case, because finish does not end
                        // this method.
                        AndroidHelper.sendAppBroadcast(activity, intent);
                    }
                    break;
                case 1:
                    KvEventTracker.getInstance().trackEvent("评论", "失败");
                    intent.putExtra("comment_result",
                            "1");
                    AndroidHelper.sendAppBroadcast(activity, intent);
                    Toast.makeText(activity, "发布失败", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    }
}
