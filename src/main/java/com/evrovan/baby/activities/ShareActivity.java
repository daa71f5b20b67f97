/*
 * Shows a share sheet whose content panel slides in over a fade transition, holds the action data
 * parsed from the launching intent, and reports share events. onCreate runs initViews,
 * loadActionData and startContentAnimation in that order. initViews must come first because it
 * sets context, which the error toasts and the animation loader read. The two share buttons use
 * one listener, and the cancel text and outer layout use another; each listener is built with this
 * activity. sendShareResult broadcasts a result built from a share URL, and finishWithBackStats
 * closes the sheet after logging the back key.
 */
package com.evrovan.baby.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.evrovan.baby.R;
import com.evrovan.baby.preferences.AppConfigPreferences;
import com.evrovan.baby.statistics.KvEventTracker;
import com.evrovan.baby.statistics.UmengTracker;
import com.evrovan.baby.util.AndroidHelper;
import com.evrovan.baby.util.CommonHelper;
import com.evrovan.baby.web.ActionData;

public class ShareActivity extends BaseActivity {
    protected TextView cancelShareText;
    protected RelativeLayout shareAllLayout;
    protected LinearLayout shareContentLayout;
    protected Button shareToCircleButton;
    protected Button shareToFriendsButton;
    /**
     * Set only when the parsed JSON passes isOK; it stays null when the "web_action_json" extra is
     * absent or parsing throws.
     */
    ActionData actionData;
    ImageView bigPicImage;
    protected Context context;
    /**
     * Set in initViews by the mere presence of a "fromJS" extra; the extra's value is never read.
     */
    boolean fromJs = false;
    /**
     * 取消分享按钮点击事件
     */
    View.OnClickListener cancelClickListener = new ShareCloseClickListener(
            this);
    View.OnClickListener shareClickListener = new ShareOptionClickListener(
            this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        setContentView(R.layout.activity_share);
        initViews();
        loadActionData();
        startContentAnimation();
    }

    /**
     * An empty JSON string or data failing isOK closes the activity with a toast. A missing extra
     * leaves the sheet open with actionData null, and so does an exception from parsing, which is
     * printed and swallowed.
     */
    private void loadActionData() {
        try {
            if (getIntent().hasExtra("web_action_json")) {
                String actionJson = getIntent().getStringExtra("web_action_json");
                if (TextUtils.isEmpty(actionJson)) {
                    finish();
                    Toast.makeText(context, "该商品参数错误", Toast.LENGTH_SHORT).show();
                } else {
                    ActionData actionData = new Gson().fromJson(actionJson, ActionData.class);
                    if (null != actionData && actionData.isOK()) {
                        this.actionData = actionData;
                    } else {
                        finish();
                        Toast.makeText(context, "该商品参数错误", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void startContentAnimation() {
        Animation animation = AnimationUtils.loadAnimation(context,
                R.anim.push_down_in);
        shareContentLayout.setAnimation(animation);
        shareContentLayout.startAnimation(animation);
    }

    private void initViews() {
        context = this;
        shareAllLayout = (RelativeLayout) findViewById(R.id.share_all);
        cancelShareText = (TextView) findViewById(R.id.cancel_share);
        bigPicImage = (ImageView) findViewById(R.id.big_pic);
        shareContentLayout = (LinearLayout) findViewById(R.id.share_content);
        // Giving the content panel its own click listener makes it clickable, so taps inside it
        // are consumed there instead of reaching shareAllLayout's cancel listener.
        shareContentLayout.setOnClickListener(new ShareNoopClickListener(this));
        shareToFriendsButton = (Button) findViewById(R.id.share_to_firends);
        shareToCircleButton = (Button) findViewById(R.id.share_to_circle);
        shareToCircleButton.setOnClickListener(shareClickListener);
        shareToFriendsButton.setOnClickListener(shareClickListener);
        cancelShareText.setOnClickListener(cancelClickListener);
        // Taps on the area outside the content panel go to the same listener as the cancel text.
        shareAllLayout.setOnClickListener(cancelClickListener);

        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("fromJS")) {
            // 如果是JS传过来的，统计的时候加JS做区分
            fromJs = true;
        }

    }

    /**
     * 发送分享结果广播
     */
    void sendShareResult(final Context context, final String shareUrl) {
        // Both trackers log the send even when shareUrl is empty; only the broadcast is skipped in
        // that case.
        KvEventTracker.getInstance().trackClick("分享->发送");
        UmengTracker.getInstance().trackClick("分享->发送");
        if (!TextUtils.isEmpty(shareUrl)) {
            Intent intent = new Intent();
            intent.setAction("action_share_result");
            // Pid and key are extracted from the URL by CommonHelper, and the result code is
            // always the string "0".
            intent.putExtra("share_pid", CommonHelper.extractPid(shareUrl));
            intent.putExtra("share_result", "0");
            intent.putExtra("share_key", CommonHelper.extractKey(shareUrl));
            intent.putExtra("data_source", AppConfigPreferences.getDataSource());
            if (fromJs) {
                // Only the presence of this key carries the JS origin; its value is an empty
                // string.
                intent.putExtra("fromJS", "");
            }
            AndroidHelper.sendAppBroadcast(context, intent);
        }
    }
    protected void finishWithBackStats() {
        KvEventTracker.getInstance().trackClick("分享->back键");
        UmengTracker.getInstance().trackClick("分享->back键");
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the base back handling, this logs the back key to both trackers, calls finish and
        // applies the fade transition.
        finishWithBackStats();
    }

}
