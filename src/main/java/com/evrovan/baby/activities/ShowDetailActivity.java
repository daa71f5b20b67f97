/*
 * Hosts a web page described by an ActionData JSON extra, setting up the title bar and bottom
 * share bar from that data before loading its URL into the BabyWebView. initViews parses the extra
 * and classifies the URL with UrlTypeUtils. It reports page-show and source-page events before
 * loading the page. initListeners then builds webViewCallback, and onCreate hands it to the base
 * class. The share buttons fill shareData lazily through prepareShareData, which prefers data the
 * page supplied through the web action callback over the launching ActionData. A
 * ShareResultReceiver is registered only between onResume and onPause, and it passes share results
 * back to the page as a JavaScript call.
 */
package com.evrovan.baby.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.evrovan.baby.R;
import com.evrovan.baby.statistics.KvEventTracker;
import com.evrovan.baby.statistics.PingReporter;
import com.evrovan.baby.statistics.UmengTracker;
import com.evrovan.baby.preferences.AppConfigPreferences;
import com.evrovan.baby.util.AndroidHelper;
import com.evrovan.baby.util.CommonHelper;
import com.evrovan.baby.util.FavoriteUtils;
import com.evrovan.baby.util.LikeUtils;
import com.evrovan.baby.util.UrlTypeUtils;
import com.evrovan.baby.util.WeChatShareLauncher;
import com.evrovan.baby.view.TitleView;
import com.evrovan.baby.web.ActionData;
import com.evrovan.baby.web.BabyWebView;

public class ShowDetailActivity extends BaseActivity implements View.OnClickListener, BabyWebView.PageFinishedListener {
  protected TitleView titleView;
  protected BabyWebView webView;
  ImageView recommendButton;
  int urlType;
  protected RelativeLayout mainBox;
  Animation animation = null;
  private ImageView shareCircleButton;
  private RelativeLayout newViewLayout;
  private ImageView shareFriendButton;
  /**
   * Set to true the first time a type-1 page finishes loading. The synchronized onFinished does
   * the check and the set together, so this happens once.
   */
  private boolean wholeImageLoaded = false;
  private String url;
  /**
   * Name used for analytics and for the page start/end calls. It keeps this default unless the URL
   * type is 4 or the action data carries a title or special title.
   */
  private String pageTitle = "未知";
  private ShareResultReceiver shareResultReceiver;
  protected Context activityContext;
  ActionData actionData;
  /**
   * Stays null until the first share click calls prepareShareData. ShareResultReceiver needs it
   * for the callback name, so share results are passed to the page only after it is set.
   */
  private ActionData shareData;
  BroadcastReceiver userInfoReceiver = new UserInfoChangeReceiver(this);
  private int animationMessageId = 9527;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_detail);
    initViews();
    initListeners();
    // Must come after initListeners, because that method is what assigns webViewCallback.
    registerWebViewCallback(webViewCallback);
    IntentFilter filter = new IntentFilter();
    filter.addAction("action_finish_change_user_info");
    // This receiver stays registered for the whole life of the activity and is removed in
    // onDestroy. shareResultReceiver instead follows onResume and onPause.
    registerReceiver(userInfoReceiver, filter);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (webView != null) {
      webView.destroy();
    }
    if (webViewCallback != null) {
      webViewCallback = null;
    }
    if (userInfoReceiver != null) {
      // unregisterReceiver throws if the receiver is not registered. The catch lets destroy finish
      // anyway, and the field is cleared only when unregistering succeeds.
      try {
        unregisterReceiver(userInfoReceiver);
        userInfoReceiver = null;
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  private void initViews() {
    activityContext = this;
    mainBox = (RelativeLayout) findViewById(R.id.main_box);
    titleView = (TitleView) findViewById(R.id.detail_title);
    webView = (BabyWebView) findViewById(R.id.show_web);
    webView.setWebViewListener(this);
    recommendButton = (ImageView) findViewById(R.id.iv_recommend);
    shareCircleButton = (ImageView) findViewById(R.id.iv_activity_detail_share_circle);
    shareFriendButton = (ImageView) findViewById(R.id.iv_activity_detail_share_friend);
    newViewLayout = (RelativeLayout) findViewById(R.id.rl_activity_detail_new_view);
    recommendButton.setOnClickListener(this);
    shareCircleButton.setOnClickListener(this);
    shareFriendButton.setOnClickListener(this);
    Intent intent = getIntent();
    // If the extra is missing, or the JSON gives null or an ActionData that fails isOK, nothing is
    // set up and no URL is loaded.
    if (intent != null && intent.hasExtra("web_action_json")) {
      String json = intent.getStringExtra("web_action_json");
      actionData = new Gson().fromJson(json, ActionData.class);
      if (actionData != null && actionData.isOK()) {
        url = actionData.getUrl();
        urlType = UrlTypeUtils.getUrlPageType(url);
        // Type 1 sets the whole-image flag and swaps the title-bar share button for the bottom
        // share bar. Types 2 and 3 clear that flag. Type 4 records a search-result page show and
        // uses that name as pageTitle, but a title from the action data below can still replace
        // it.
        switch (urlType) {
          case 1:
            actionData.setIswholeimage("1");
            //禁用分享按钮
            titleView.setShareVisible(false);
            //显示新加的分享按钮栏
            newViewLayout.setVisibility(View.VISIBLE);
            break;
          case 2:
            actionData.setIswholeimage("0");
            break;
          case 3:
            actionData.setIswholeimage("0");
            break;
          case 4:
            // 统计一下
            KvEventTracker.getInstance().trackPageShow("搜索结果页");
            PingReporter.getInstance().reportPageShow("搜索结果页");
            pageTitle = "搜索结果页";
            break;
          default:
            break;
        }
        // Hiding the title bar also hides the bottom share bar, even for type 1.
        if (actionData.needHideTitleBar()) {
          titleView.setVisibility(View.GONE);
          newViewLayout.setVisibility(View.GONE);
        } else {
          titleView.setVisibility(View.VISIBLE);
          if (actionData.getTitle() != null) {
            // Type-1 pages keep their layout title text, but pageTitle is still updated for
            // analytics.
            if (urlType != 1) {
              titleView.setTitleText(actionData.getTitle());
            }
            pageTitle = actionData.getTitle();
            KvEventTracker.getInstance().trackPageShow(pageTitle);
            PingReporter.getInstance().reportPageShow(pageTitle);
          }
          // The special title is applied after the plain title, so when both exist it wins for
          // both the text and pageTitle. In that case page-show is reported twice, once for each
          // title.
          if (actionData.getSpecialTitle() != null) {
            if (urlType != 1) {
              titleView.setTitleText(actionData.getSpecialTitle());
            }
            pageTitle = actionData.getSpecialTitle();
            KvEventTracker.getInstance().trackPageShow(pageTitle);
            PingReporter.getInstance().reportPageShow(pageTitle);
          }
          titleView.setEditVisible(actionData.getShowEditor());
          titleView.setShareVisible(actionData.needHideShareBtn());
          //切换返回键，为1只显示返回，为2返回和关闭都不显示，为其它只显示关闭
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
        if (urlType == 1) {
          titleView.setShareVisible(false);
        }
        // Runs after every title decision so that the final pageTitle is recorded as the
        // destination.
        recordSourcePage(intent, pageTitle);
        webView.setCurrentPage(pageTitle);
        // The URL is loaded only when it is non-empty and the inner web view exists.
        if (!TextUtils.isEmpty(url) && webView.getWebView() != null) {
          webView.getWebView().loadUrl(url);
        }
      }
    }
  }

  private void recordSourcePage(Intent intent, String destPage) {
    // Without a sourcePage extra, no transition is reported to any tracker.
    if (intent.hasExtra("sourcePage")) {
      String sourcePage = intent.getStringExtra("sourcePage");
      //打点,sourcePage是上一个页面的名字，在启动页面时被传进来
      KvEventTracker.getInstance().trackPageTrack(sourcePage, destPage);
      UmengTracker.getInstance().trackPageTrack(sourcePage, destPage);
      PingReporter.getInstance().reportPageTrack(sourcePage, destPage);
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Each resume builds a fresh receiver. Any receiver left over is unregistered first, so two
    // are never registered at the same time.
    if (shareResultReceiver != null) {
      unregisterReceiver(shareResultReceiver);
      shareResultReceiver = null;
    }
    shareResultReceiver = new ShareResultReceiver();
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("action_share_wx_result");
    intentFilter.addAction("action_favorite_or_delete_favorite");
    intentFilter.addAction("action_like_or_unlike");
    registerReceiver(shareResultReceiver, intentFilter);
    // Page start and the page end in onPause use the same pageTitle, which initViews fixed.
    UmengTracker.getInstance().onPageStart(pageTitle);
    UmengTracker.getInstance().onResume(this);
  }

  @Override
  protected void onPause() {

    super.onPause();
    if (shareResultReceiver != null) {
      try {
        unregisterReceiver(shareResultReceiver);
        shareResultReceiver = null;
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    UmengTracker.getInstance().onPageEnd(pageTitle);
    UmengTracker.getInstance().onPause(this);
  }

  private void initListeners() {
    // Must run after initViews, since it reads webView and titleView.
    webViewCallback = new ShowDetailWebActionListener(this);
    if (webView != null) {
      webView.setWebActionListener(webViewCallback);
    }
    titleView.setOnTitleClickListener(new ShowDetailTitleClickListener(this));
  }

  class ShareResultReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

      if (intent != null) {
        // Any intent with a non-empty share_wx_result extra is treated as a share result whatever
        // its action. The favorite and like actions are checked only when that extra is absent.
        if (intent.hasExtra("share_wx_result")
            && !TextUtils.isEmpty(intent.getStringExtra("share_wx_result"))) {
          // The raw extra is parsed and re-serialized, so only well-formed JSON goes into the
          // script. For example, an extra of {"code": 0} runs callback({"code":0}), while
          // malformed text gives null and no call is made.
          String data = toJsonLiteral(intent.getStringExtra("share_wx_result"));
          if (data != null && webView != null && shareData != null && shareData.getCallback() != null) {
            webView.getWebView().loadUrl("javascript:" + shareData.getCallback() + "(" + data + ")");
          }
        } else if (intent.getAction().equals("action_favorite_or_delete_favorite")) {
          FavoriteUtils.showResultToast(intent, activityContext);
        } else if (intent.getAction().equals("action_like_or_unlike")) {
          LikeUtils.showLikeResultToast(intent, activityContext);
        }
      }
    }

    /**
     * Returns the compact JSON form of raw, or null when Gson cannot parse it.
     */
    private String toJsonLiteral(String raw) {
      try {
        return new Gson().toJson(new JsonParser().parse(raw));
      } catch (JsonParseException e) {
        e.printStackTrace();
        return null;
      }
    }
  }

  /**
   * 提前准备好要分享的数据
   */
  final void prepareShareData() {
    // 点击打点
    try {
      // The special title is preferred over the plain title for share tracking. Any exception from
      // tracking is caught, so it cannot stop the share data from being prepared.
      if (actionData != null) {
        if (actionData.getSpecialTitle() != null) {
          KvEventTracker.getInstance().trackShare(actionData.getSpecialTitle());
        } else if (actionData.getTitle() != null) {
          KvEventTracker.getInstance().trackShare(actionData.getTitle());
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Order of choice: share data the page provided through the web action callback, then the
    // launching actionData, then a default record built from the current url with an empty image.
    shareData = webViewCallback.getShareData();
    if (shareData == null) {
      if (actionData != null) {
        shareData = actionData;
      } else {
        shareData = new ActionData();
        shareData.setType("share_detail");
        shareData.setUrl(url);
        shareData.setTitle("亲妈粉");
        shareData.setSummary("宝宝成长必备清单");
        shareData.setImage("");
      }
    }
  }

  /**
   * 去分享页
   */
  final void startShareActivity() {
    try {
      // Reuses the same web_action_json extra key that these detail screens read. If shareData is
      // still null, the call fails inside the try and no activity starts, so prepareShareData must
      // run first.
      Intent intent = new Intent();
      intent.putExtra("web_action_json", shareData.toString());
      intent.setClass(this, ShareActivity.class);
      startActivity(intent);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onClick(View v) {
    Intent intent;
    switch (v.getId()) {
      case R.id.iv_recommend:
        // The static imageSource is reset to 0 before RecommendActivity starts with this page's
        // URL.
        RecommendActivity.imageSource = 0;
        String screenUrl = actionData.getUrl();
        intent = new Intent(this, RecommendActivity.class);
        intent.putExtra("url", screenUrl);
        intent.putExtra("from_where", "product_detail");
        startActivity(intent);
        KvEventTracker.getInstance().trackRecommendClick();
        break;
      case R.id.iv_activity_detail_share_circle:
        // Share data is prepared only once per activity. Later clicks reuse it even if the page
        // has since supplied new data.
        if (shareData == null) {
          prepareShareData();
        }
        reportShareClick(activityContext, shareData.getUrl());
        // 分享-发送按钮页面跳转
        WeChatShareLauncher.shareToWeChat(ShowDetailActivity.this, shareData.getUrl(), shareData.getImage(),
            shareData.getSummary(), shareData.getSummary(),
            true, false);
        break;
      case R.id.iv_activity_detail_share_friend:
        if (shareData == null) {
          prepareShareData();
        }
        reportShareClick(activityContext, shareData.getUrl());
        // 分享-发送按钮页面跳转
        WeChatShareLauncher.shareToWeChat(ShowDetailActivity.this, shareData.getUrl(), shareData.getImage(),
            shareData.getTitle(), shareData.getSummary(),
            false, false);
        break;
    }
  }

  /**
   * 分享结果
   */
  private void reportShareClick(Context context, String url) {
    // Always logs the click. The action_share_result broadcast is sent only for a non-empty url,
    // carrying the pid and key taken from that url and a fixed share_result of "0".
    KvEventTracker.getInstance().trackClick("分享->发送");
    UmengTracker.getInstance().trackClick("分享->发送");
    if (!TextUtils.isEmpty(url)) {
      Intent shareIntent = new Intent();
      shareIntent.setAction("action_share_result");
      shareIntent.putExtra("share_pid", CommonHelper.extractPid(url));
      shareIntent.putExtra("share_result", "0");
      shareIntent.putExtra("share_key", CommonHelper.extractKey(url));
      shareIntent.putExtra("data_source", AppConfigPreferences.getDataSource());
      shareIntent.putExtra("fromJS", "");
      AndroidHelper.sendAppBroadcast(context, shareIntent);
    }
  }

  @Override
  public synchronized void onFinished() {
    // Synchronized check-and-set, so repeated page-finished events flip the flag only once.
    if (urlType == 1 && !wholeImageLoaded) {
      wholeImageLoaded = true;
    }
  }
}
