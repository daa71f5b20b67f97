/*
 * Shows a web page delivered by a push message. The push_json extra is parsed into PushMsg, which
 * decides title-bar visibility, the back and close buttons, the share button and the share data,
 * and its URL is loaded into the BabyWebView. handlePushIntent runs both at creation and from
 * onNewIntent, so a later push reuses this instance and replaces pushMsg, shareData and urlType.
 * Back presses first walk the web history. When none is left, the activity finishes and, unless it
 * was opened from a system notification, starts MainActivity. On type-1 pages a recommend image
 * plays a frame animation once the page finishes loading.
 */
package com.evrovan.baby.activities;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.evrovan.baby.R;
import com.evrovan.baby.login.LoginManager;
import com.evrovan.baby.push.PushMsg;
import com.evrovan.baby.statistics.KvEventTracker;
import com.evrovan.baby.statistics.PingReporter;
import com.evrovan.baby.statistics.UmengTracker;
import com.evrovan.baby.util.UrlTypeUtils;
import com.evrovan.baby.view.TitleView;
import com.evrovan.baby.web.ActionData;
import com.evrovan.baby.web.BabyWebView;

import java.lang.ref.WeakReference;

public class ShowPushActivity extends BaseActivity implements View.OnClickListener,
  BabyWebView.PageFinishedListener {

  ImageView animationImage;
  PushMsg pushMsg;
  ActionData shareData;
  BabyWebView webView;
  TitleView titleView;
  int urlType;
  /**
   * fromSystemNotification changes only when an intent carries its extra, so a later intent
   * without the extra keeps the earlier value.
   */
  private boolean animationStarted = false, fromSystemNotification;
  /**
   * Built with the activity, registered in onCreate, and unregistered in onDestroy, so it receives
   * share results even while paused.
   */
  private BroadcastReceiver shareResultReceiver = new WxShareResultReceiver(this);
  /**
   * Used as the what-code of the delayed stop message. PushAnimationHandler does not check it and
   * acts on any message.
   */
  private int animationMessageId = 9527;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_push);
    //统计一下
    KvEventTracker.getInstance().trackPageShow("Push页");
    PingReporter.getInstance().reportPageShow("Push页");
    KvEventTracker.getInstance().trackStartType("Push页启动");
    KvEventTracker.getInstance().trackLogin(LoginManager.getInstance().isLoggedIn());
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("action_share_wx_result");
    registerReceiver(shareResultReceiver, intentFilter);
    animationImage = (ImageView) findViewById(R.id.iv_recommend);
    animationImage.setOnClickListener(this);
    webView = (BabyWebView) findViewById(R.id.show_web);
    webView.setCurrentPage("push");
    titleView = (TitleView) findViewById(R.id.title_view);
    titleView.setOnTitleClickListener(new PushTitleClickListener(this));
    // The callback is created, set on the web view, and registered with the base class before
    // handlePushIntent runs. handlePushIntent needs titleView, webView and animationImage to be in
    // place.
    webViewCallback = new PushWebActionListener(this);
    webView.setWebActionListener(webViewCallback);
    webView.setWebViewListener(this);
    registerWebViewCallback(webViewCallback);
    handlePushIntent(getIntent());
  }


  @Override
  protected void onResume() {
    super.onResume();
    UmengTracker.getInstance().onPageStart("Push页");
    UmengTracker.getInstance().onResume(this);
  }

  @Override
  protected void onPause() {
    super.onPause();
    UmengTracker.getInstance().onPageEnd("Push页");
    UmengTracker.getInstance().onPause(this);
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // setIntent keeps getIntent() consistent with the push now being shown.
    setIntent(intent);
    handlePushIntent(intent);
  }

  private void handlePushIntent(Intent intent) {
    if (intent != null && intent.hasExtra("push_json")) {
      String json = intent.getStringExtra("push_json");
      pushMsg = new Gson().fromJson(json, PushMsg.class);
      // Share data is parsed only inside this branch, so shareData is updated only when titleView
      // exists.
      if (titleView != null) {
        if (pushMsg.getHideTitleBar()) {
          titleView.setVisibility(View.GONE);
        } else {
          titleView.setVisibility(View.VISIBLE);
          titleView.setTitleText(pushMsg.getTitle());
          // This mapping differs from the detail screens: here "0" means back only and "1" means
          // close only. Like them, "2" hides both and anything else shows close only.
          switch (pushMsg.getShowBackOrClose()) {
            case "0":
              //显示返回
              titleView.setCloseVisible(false);
              titleView.setBackVisible(true);
              break;
            case "1":
              //仅显示关闭
              titleView.setCloseVisible(true);
              titleView.setBackVisible(false);
              break;
            case "2":
              //两个按钮都不显示
              titleView.setCloseVisible(false);
              titleView.setBackVisible(false);
              break;
            default:
              //默认只显示关闭
              titleView.setCloseVisible(true);
              titleView.setBackVisible(false);
              break;
          }
          if (pushMsg.getHideShareBtn()) {
            //不显示分享
            titleView.setShareVisible(false);
          } else {
            //显示分享
            titleView.setShareVisible(true);
          }
          // urlType is recomputed only when the title bar is shown. With a hidden bar it keeps its
          // earlier value, which is 0 on the first push, so no animation starts.
          urlType = UrlTypeUtils.getUrlPageType(pushMsg.getPushUrl());
          switch (urlType) {
            case 1:
              titleView.setShareVisible(false);
              animationImage.setVisibility(View.VISIBLE);
              break;
          }
        }
        //解析分享数据
        shareData = pushMsg.convertShareActionData();
      }
      // The URL is loaded whether or not the title bar is shown.
      if (webView != null && webView.getWebView() != null) {
        webView.getWebView().loadUrl(pushMsg.getPushUrl());
      }
    }
    if (intent != null && intent.hasExtra("intent_key_from_sys_notification")) {
      fromSystemNotification = intent.getBooleanExtra("intent_key_from_sys_notification", false);
    }
  }

  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    // Only the first down event of a back press is taken. Returning true means the default back
    // handling never runs here.
    if (event.getAction() == KeyEvent.ACTION_DOWN) {
      if (event.getRepeatCount() == 0 && event.getKeyCode() == KeyEvent.KEYCODE_BACK
        && event.getRepeatCount() == 0) {
        return goBackOrFinish();
      }
    }
    return super.dispatchKeyEvent(event);
  }

  boolean goBackOrFinish() {
    if (webView.getWebView().canGoBack()) {
      webView.getWebView().goBack();
    } else {
      // MainActivity is opened only when the activity was not started from a system notification,
      // then the activity always finishes.
      if (!fromSystemNotification) {
        Intent intent = new Intent();
        intent.setClass(ShowPushActivity.this, MainActivity.class);
        startActivity(intent);
      }
      finish();
    }
    return true;
  }

  /**
   * Same exit as goBackOrFinish, but it skips the web history check.
   */
  final boolean finishToMain() {
    if (!fromSystemNotification) {
      Intent intent = new Intent();
      intent.setClass(ShowPushActivity.this, MainActivity.class);
      startActivity(intent);
    }
    finish();
    return true;
  }

  @Override
  protected void onDestroy() {

    // The web view is destroyed and the receiver unregistered before super.onDestroy runs.
    if (webView != null) {
      webView.destroy();
    }
    if (shareResultReceiver != null) {
      unregisterReceiver(shareResultReceiver);
    }
    super.onDestroy();
  }


  @Override
  public void onClick(View v) {
    Intent intent;
    switch (v.getId()) {
      case R.id.iv_recommend:
        RecommendActivity.imageSource = 0;
        // Sends the push URL to RecommendActivity, tagged as coming from push, after resetting the
        // static imageSource.
        String screenUrl = pushMsg.getPushUrl();
        intent = new Intent(this, RecommendActivity.class);
        intent.putExtra("url", screenUrl);
        intent.putExtra("from_where", "push");
        startActivity(intent);
        KvEventTracker.getInstance().trackRecommendClick();
        break;
    }
  }

  @Override
  public synchronized void onFinished() {
    // Synchronized check-and-set, so the animation starts at most once per activity even across
    // redirects or new pushes. Nothing resets animationStarted.
    if (urlType == 1 && !animationStarted) {
      animationStarted = true;
      startAnimation();
    }
  }

  private void startAnimation() {
    animationImage.setImageResource(R.drawable.animation1);
    // The cast needs animation1 to be a frame animation.
    AnimationDrawable animationDrawable = (AnimationDrawable) animationImage.getDrawable();
    animationDrawable.start();
    // Adds up the frame durations to get one loop. For example, 4 frames of 100 ms give 400, so
    // the stop message fires after 1200 ms, three loops.
    int frameDuration = 0;
    for (int i = 0; i < animationDrawable.getNumberOfFrames(); i++) {
      frameDuration += animationDrawable.getDuration(i);
    }
    Handler animationHandler = new PushAnimationHandler(this);
    animationHandler.sendEmptyMessageDelayed(animationMessageId, frameDuration * 3);
  }

  public static class PushAnimationHandler extends Handler {

    /**
     * Weak reference, so a pending stop message does not keep a finished activity alive. If the
     * activity has been collected, the message does nothing.
     */
    private WeakReference<ShowPushActivity> activityRef;

    PushAnimationHandler(ShowPushActivity activity) {
      activityRef = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
      ShowPushActivity activity = activityRef.get();
      if (activity != null) {
        // Stops the running frames, then swaps in the static recommend_0 image.
        AnimationDrawable drawable = (AnimationDrawable) activity.animationImage.getDrawable();
        drawable.stop();
        activity.animationImage.setImageResource(R.drawable.recommend_0);
      }
    }
  }
}
