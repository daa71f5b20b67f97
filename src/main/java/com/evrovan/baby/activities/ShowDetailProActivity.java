/*
 * Lighter variant of the detail screen. It reads the web_action_json extra into ActionData, sets
 * up the title bar and source-page analytics, and loads the URL. ProWebActionListener and
 * ProTitleClickListener handle web actions and title clicks. onCreate must run initViews, then
 * initListeners, which creates webViewCallback, and only then register that callback with the base
 * class.
 */
package com.evrovan.baby.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.evrovan.baby.R;
import com.evrovan.baby.imagecache.ImageCache;
import com.evrovan.baby.statistics.KvEventTracker;
import com.evrovan.baby.statistics.PingReporter;
import com.evrovan.baby.statistics.UmengTracker;
import com.evrovan.baby.view.TitleView;
import com.evrovan.baby.web.ActionData;
import com.evrovan.baby.web.BabyWebView;

public class ShowDetailProActivity extends BaseActivity {
  protected TitleView titleView;
  protected BabyWebView webView;
  protected RelativeLayout mainBox;
  String url;
  ActionData actionData;
  ActionData detailData;
  protected Context activityContext;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_detail);
    initViews();
    initListeners();
    registerWebViewCallback(webViewCallback);
  }


  private void initViews() {
    activityContext = this;
    mainBox = (RelativeLayout) findViewById(R.id.main_box);
    titleView = (TitleView) findViewById(R.id.detail_title);
    webView = (BabyWebView) findViewById(R.id.show_web);
    Intent intent = getIntent();
    if (intent != null && intent.hasExtra("web_action_json")) {
      String json = intent.getStringExtra("web_action_json");
      actionData = new Gson().fromJson(json, ActionData.class);
      if (actionData != null && actionData.isOK()) {
        url = actionData.getUrl();
        // Stays at this default when the title bar is hidden or there is no title, and that
        // default is then reported as the destination in source-page tracking.
        String pageTitle = "未知";
        if (actionData.needHideTitleBar()) {
          titleView.setVisibility(View.GONE);
        } else {
          titleView.setVisibility(View.VISIBLE);
          if (actionData.getTitle() != null) {
            titleView.setTitleText(actionData.getTitle());
            pageTitle = actionData.getTitle();
            KvEventTracker.getInstance().trackPageShow(pageTitle);
            PingReporter.getInstance().reportPageShow(pageTitle);
          }
          // "1" shows only back, "2" shows neither button, and null or any other value shows only
          // close.
          String backOrClose = actionData.getShowBackOrClose();
          if ("1".equals(backOrClose)) {
            titleView.setBackVisible(true);
            titleView.setCloseVisible(false);
          } else if ("2".equals(backOrClose)) {
            titleView.setBackVisible(false);
            titleView.setCloseVisible(false);
          } else {
            titleView.setBackVisible(false);
            titleView.setCloseVisible(true);
          }
        }
        if (intent.hasExtra("sourcePage")) {
          String sourcePage = intent.getStringExtra("sourcePage");
          //打点,sourcePage是上一个页面的名字，在启动页面时被传进来
          KvEventTracker.getInstance().trackPageTrack(sourcePage, pageTitle);
          PingReporter.getInstance().reportPageTrack(sourcePage, pageTitle);
          UmengTracker.getInstance().trackPageTrack(sourcePage, pageTitle);
        }
        webView.getWebView().loadUrl(url);
        // Asks ImageCache for the share image ahead of any share, with no callback, and only when
        // a share image URL is present.
        if (!TextUtils.isEmpty(actionData.getShareImage())) {
          ImageCache.getInstance().loadImage(actionData.getShareImage(), null);
        }
      }
    }
  }


  /**
   * Must run after initViews, because it reads webView and titleView.
   */
  private void initListeners() {
    webViewCallback = new ProWebActionListener(this);
    if (webView != null) {
      webView.setWebActionListener(webViewCallback);
    }
    titleView.setOnTitleClickListener(new ProTitleClickListener(this));
  }
}
