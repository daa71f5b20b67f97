/*
 * Routes JSON action messages from a web page to native screens, a download service and
 * like/favorite/follow helpers, then passes results back into the page as JavaScript calls. onJump
 * parses each message into an ActionData, stores it and the WebView in fields, and switches on its
 * type. handleResultIntent later reads those same fields to choose the page callback and its
 * arguments. So it reports only on the action most recently passed to onJump, and a newer message
 * overwrites the older one first.
 */
package com.evrovan.baby.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.evrovan.baby.AppConfig;
import com.evrovan.baby.activities.CommentActivity;
import com.evrovan.baby.activities.HomePageActivity;
import com.evrovan.baby.activities.LoginActivity;
import com.evrovan.baby.activities.OpenCameraAndUploadActivity;
import com.evrovan.baby.activities.RecommendActivity;
import com.evrovan.baby.activities.ShareActivity;
import com.evrovan.baby.activities.ShowDetailActivity;
import com.evrovan.baby.activities.ShowDetailProActivity;
import com.evrovan.baby.activities.ThirdWebActivity;
import com.evrovan.baby.activities.UserStateActivity;
import com.evrovan.baby.imagecache.ImageCache;
import com.evrovan.baby.login.LoginManager;
import com.evrovan.baby.reveivers.NetStatusReceiver;
import com.evrovan.baby.services.DownloadService;
import com.evrovan.baby.statistics.KvEventTracker;
import com.evrovan.baby.statistics.PingReporter;
import com.evrovan.baby.statistics.UmengTracker;
import com.evrovan.baby.util.AndroidHelper;
import com.evrovan.baby.util.FavoriteUtils;
import com.evrovan.baby.util.FollowHelper;
import com.evrovan.baby.util.LikeUtils;
import com.evrovan.baby.util.TaobaoUrlUtil;

import java.net.URLDecoder;

public abstract class BaseWebActionHandler implements WebActionListener {
    /**
     * Set on every onJump call; while it is still null, handleResultIntent returns without doing
     * anything.
     */
    WebView webView;
    /**
     * Most recent parsed action. It is reassigned by every non-empty message, even when parsing
     * yields null or a message with no type, and handleResultIntent reads it to pick the result
     * branch and callback.
     */
    ActionData actionData;
    /**
     * Written only by the "share_detail" action and read through getShareData; null until such a
     * message arrives.
     */
    private ActionData shareData = null;
    /**
     * Kept from the latest onJump so handleCommentResult can show toasts, send broadcasts and
     * start the login screen without a context argument.
     */
    private Context context;
    /**
     * Assigned only on the Taobao path of "show_detail".
     */
    private Activity activity;

    /**
     * Handles the common actions sent by the page as a JSON string.
     */
    @Override
    public void onJump(Context context, BabyWebView controller, String url) {
        // Both fields are updated before the empty check, so an empty message still replaces the
        // WebView and context while leaving the previous actionData in place.
        webView = controller.getWebView();
        this.context = context;

        if (TextUtils.isEmpty(url)) {
            return;
        }

        // Any exception in a branch, including JSON syntax errors and failed Activity casts, is
        // printed and the message is dropped.
        try {
            // The url parameter holds a JSON object, not an address; its "type" field selects the
            // branch below.
            actionData = new Gson().fromJson(url, ActionData.class);
            if (actionData == null || TextUtils.isEmpty(actionData.getType())) {
                return;
            }
            switch (actionData.getType()) {
                case "change_user_info":
                    Intent userInfoIntent = new Intent();
                    userInfoIntent.setClass(context, UserStateActivity.class);
                    // The receiving screen gets the whole raw JSON message and parses what it
                    // needs itself.
                    userInfoIntent.putExtra("change_user_info", url);
                    ((Activity) context).startActivity(userInfoIntent);
                    break;

                case "show":
                    Intent webIntent = new Intent();
                    webIntent.setClass(context, ThirdWebActivity.class);
                    webIntent.putExtra("web_action_json", url);
                    context.startActivity(webIntent);
                    break;
                case "show_detail_pro":
                    Intent proIntent = new Intent();
                    // The current page name goes along so the detail screen knows where it was
                    // opened from.
                    proIntent.putExtra("sourcePage", controller.getCurrentPage());
                    proIntent.putExtra("web_action_json", url);
                    proIntent.setClass(this.context, ShowDetailProActivity.class);
                    this.context.startActivity(proIntent);
                    break;
                case "show_detail":
                    // Opens the item in Taobao only when the network is up, the link is a Taobao
                    // link and AppConfig.alibabaReady is set. Every other case, and any exception
                    // on the Taobao path, falls back to ShowDetailActivity.
                    if (NetStatusReceiver.isConnected()) {
                        // Re-parses the same JSON, so this yields the same value as
                        // actionData.getUrl().
                        String shopUrl = new Gson().fromJson(url, ActionData.class).getUrl();
                        if (TaobaoUrlUtil.isTaobaoUrl(shopUrl) && AppConfig.alibabaReady) {
                            try {
                                // Uses the WebView's context, not the passed one; if it is not an
                                // Activity, nothing opens and no fallback runs.
                                Context c = webView.getContext();
                                if (c instanceof Activity) {
                                    activity = (Activity) c;
                                    TaobaoUrlUtil.openTaobaoUrl(shopUrl, activity);
                                    // The same page and label go to all three trackers, mirroring
                                    // trackEvent.
                                    KvEventTracker.getInstance().trackPageTrack(controller.getCurrentPage(), "宝贝详情");
                                    UmengTracker.getInstance().trackPageTrack(controller.getCurrentPage(), "宝贝详情");
                                    PingReporter.getInstance().reportPageTrack(controller.getCurrentPage(), "宝贝详情");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                openDetailActivity(context, controller, url);
                            }
                        } else {
                            openDetailActivity(context, controller, url);
                        }
                    } else {
                        openDetailActivity(context, controller, url);
                    }
                    break;
                case "show_userPage":
                    String userId = actionData.getUserid();
                    // An empty or missing user id makes this action a no-op.
                    if (!TextUtils.isEmpty(userId)) {
                        Intent homePageIntent = new Intent();
                        homePageIntent.setClass(this.context, HomePageActivity.class);
                        homePageIntent.putExtra(AppConfig.homePageUserIdKey, userId);
                        this.context.startActivity(homePageIntent);
                    }
                    break;
                case "comment":
                    trackEvent(controller.getCurrentPage(), "评论");
                    Intent commentIntent = new Intent();
                    // The item id travels in the message's url field and is stored under the
                    // "comment_pid" extra.
                    commentIntent.putExtra("comment_pid", actionData.getUrl());
                    commentIntent.putExtra("comment_key", actionData.getK());
                    commentIntent.setClass(context, CommentActivity.class);
                    ((Activity) context).startActivity(commentIntent);
                    break;
                case "share":
                    // Starts loading the share image into ImageCache, with no listener, before the
                    // share screen opens.
                    ImageCache.getInstance().loadImage(actionData.getImage(), null);
                    trackEvent(controller.getCurrentPage(), "分享");
                    Intent shareIntent = new Intent();
                    shareIntent.putExtra("web_action_json", url);
                    shareIntent.setClass(context, ShareActivity.class);
                    // handleResultIntent's share branch calls back only when the result intent
                    // carries a "fromJS" extra.
                    shareIntent.putExtra("fromJS", "");
                    context.startActivity(shareIntent);
                    break;

                case "upload":
                    Intent uploadIntent = new Intent();
                    uploadIntent.putExtra("web_action_json", url);
                    uploadIntent.setClass(context, OpenCameraAndUploadActivity.class);
                    ((Activity) context).startActivity(uploadIntent);
                    break;
                // "agree", "favorite" and "follow" share one pattern. Logged-in users are tracked,
                // then isDel chooses undo over do, or a toast appears when offline; logged-out
                // users go to the login screen with no tracking.
                case "agree":
                    if (LoginManager.getInstance().isLoggedIn()) {
                        trackEvent(controller.getCurrentPage(), "赞");
                        boolean isOnline = NetStatusReceiver.isConnected();
                        if (isOnline) {
                            if (actionData.isDel()) {
                                LikeUtils.unlikeAction(context, actionData);
                            } else {
                                LikeUtils.likeAction(context, actionData);
                            }
                        } else {
                            Toast.makeText(context, "当前无网络，请稍后重试", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Intent loginIntent = new Intent();
                        loginIntent.setClass(context, LoginActivity.class);
                        context.startActivity(loginIntent);
                    }
                    break;
                case "download":
                    Intent downloadIntent = new Intent();
                    // Only the url field is sent, under the key other branches use for the whole
                    // JSON message.
                    downloadIntent.putExtra("web_action_json", actionData.getUrl());
                    downloadIntent.setClass(context, DownloadService.class);
                    context.startService(downloadIntent);
                    break;
                case "favorite":
                    if (LoginManager.getInstance().isLoggedIn()) {
                        trackEvent(controller.getCurrentPage(), "收藏");
                        boolean isOnline = NetStatusReceiver.isConnected();
                        if (isOnline) {
                            if (actionData.isDel()) {
                                FavoriteUtils.removeFavoriteAction(context, actionData);
                            } else {
                                FavoriteUtils.addFavoriteAction(context, actionData);
                            }
                        } else {
                            Toast.makeText(context, "当前无网络，请稍后重试", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Intent loginIntent = new Intent();
                        loginIntent.setClass(context, LoginActivity.class);
                        context.startActivity(loginIntent);
                    }
                    break;
                case "follow":
                    if (LoginManager.getInstance().isLoggedIn()) {
                        trackEvent(controller.getCurrentPage(), "关注/取消关注");
                        boolean isOnline = NetStatusReceiver.isConnected();
                        if (isOnline) {
                            if (actionData.isDel()) {
                                FollowHelper.unfollow(context, actionData);
                            } else {
                                FollowHelper.follow(context, actionData);
                            }
                        } else {
                            Toast.makeText(context, "当前无网络，请稍后重试", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Intent loginIntent = new Intent();
                        loginIntent.setClass(context, LoginActivity.class);
                        context.startActivity(loginIntent);
                    }
                    break;

                // Starts no screen; it keeps the action for getShareData and preloads its image.
                case "share_detail":
                    shareData = actionData;
                    ImageCache.getInstance().loadImage(shareData.getImage(), null);
                    break;

                case "comment_callback":
                    handleCommentResult(actionData);
                    break;
                case "show_recommend":
                    // Passes the parsed ActionData object itself rather than the JSON string.
                    Intent recommendIntent = new Intent(context, RecommendActivity.class);
                    recommendIntent.putExtra("recommend_data", actionData);
                    recommendIntent.putExtra("from_where", "search_result");
                    context.startActivity(recommendIntent);
                    break;
                // Unknown types are ignored silently.
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fallback detail screen for "show_detail"; it receives the source page name and the raw JSON
     * message.
     */
    private void openDetailActivity(Context context, BabyWebView controller, String url) {
        Intent detailIntent = new Intent();
        detailIntent.putExtra("sourcePage", controller.getCurrentPage());
        detailIntent.setClass(context, ShowDetailActivity.class);
        detailIntent.putExtra("web_action_json", url);
        context.startActivity(detailIntent);
    }

    /**
     * Reacts to the page's report on a posted comment, using ret as a string code. "200"
     * broadcasts success with the comment key and shows a toast. "199" logs out the QQ session and
     * opens login with a "tokenError" extra. "410" shows the muted message. Any other non-empty
     * code counts as a failure, and an empty ret does nothing.
     */
    private void handleCommentResult(ActionData actionData) {
        if (!TextUtils.isEmpty(actionData.getRet())) {
            String ret = actionData.getRet();
            if ("200".equals(ret)) {
                KvEventTracker.getInstance().trackEvent("评论", "成功");
                Intent intent = new Intent();
                intent.setAction("action_comment_success");
                intent.putExtra("comment_key", actionData.getK());
                // The broadcast carries the comment key so listeners can tell which comment
                // succeeded.
                AndroidHelper.sendAppBroadcast(context, intent);
                Toast.makeText(context, "发布成功", Toast.LENGTH_SHORT).show();
            } else if ("199".equals(ret)) {
                KvEventTracker.getInstance().trackEvent("评论", "失败");
                LoginManager.getInstance().logoutQq();
                Intent intent = new Intent();
                intent.putExtra("tokenError", "");
                intent.setClass(context, LoginActivity.class);
                context.startActivity(intent);
            } else if ("410".equals(ret)) {
                KvEventTracker.getInstance().trackEvent("评论", "被禁言");
                Toast.makeText(context, "您已被粉妈禁止发布评论~", Toast.LENGTH_SHORT).show();
            } else {
                KvEventTracker.getInstance().trackEvent("评论", "失败");
                Toast.makeText(context, "发布失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Passes the result of a finished action back to the page's JavaScript callback.
     */
    public void handleResultIntent(Intent data) {
        // Also skips if onJump has not run yet or its last message had no usable type; the data
        // intent itself is not checked for null.
        if (webView == null || actionData == null || TextUtils.isEmpty(actionData.getType())) {
            return;
        }
        // The callback name goes into the javascript: URL as written; only its arguments pass
        // through jsString.
        String callback = actionData.getCallback();
        String type = actionData.getType();
        if ("upload".equals(type)) {
            // Both extras must be present or the page gets no callback.
            if (data.hasExtra("upload_pic_url")
                    && data.hasExtra("upload_pic_local_file")) {
                String pictureUrl = data.getStringExtra("upload_pic_url").trim();
                String localFilePath = data.getStringExtra("upload_pic_local_file").trim();
                if (!TextUtils.isEmpty(callback)) {
                    // Argument order is local path, then remote URL. For callback "onUp" with path
                    // p.jpg and remote u, the WebView runs javascript:onUp("p.jpg","u").
                    webView.loadUrl("javascript:" + callback + "(" + jsString(localFilePath) + "," + jsString(pictureUrl) + ")");
                }
            }
        } else if ("change_user_info".equals(type)) {
            // Needs no extras; the page is simply reloaded so it shows the changed user data.
            webView.reload();
        } else if ("share".equals(type)) {
            if (data.hasExtra("share_pid")
                    && data.hasExtra("share_result") && data.hasExtra("fromJS")) {
                String pid = data.getStringExtra("share_pid");
                String result = data.getStringExtra("share_result");
                if (!TextUtils.isEmpty(callback)) {
                    webView.loadUrl("javascript:" + callback + "(" + jsString(pid) + "," + jsString(result) + ")");
                }
            }
        } else if ("favorite".equals(type)) {
            if (data.hasExtra("action_favorite_result")
                    && data.hasExtra("favorite_pid")) {
                String result = data.getStringExtra("action_favorite_result");
                String pid = data.getStringExtra("favorite_pid");
                if (TextUtils.isEmpty(callback) == false) {
                    // The favorite, agree and follow branches URL-decode the id before passing it,
                    // while share and comment pass it unchanged.
                    pid = URLDecoder.decode(pid);
                    webView.loadUrl("javascript:" + callback + "(" + jsString(pid) + "," + jsString(result) + ")");
                }
            }
        } else if ("comment".equals(type)) {
            if (data.hasExtra("comment_pid")
                    && data.hasExtra("comment_result")) {
                String pid = data.getStringExtra("comment_pid");
                String result = data.getStringExtra("comment_result");
                if (!TextUtils.isEmpty(callback)) {
                    // The comment branch reloads the page before it queues the callback call.
                    webView.reload();
                    webView.loadUrl("javascript:" + callback + "(" + jsString(pid) + "," + jsString(result) + ")");
                }
            }
        } else if ("agree".equals(type)) {
            if (data.hasExtra("action_like_result")
                    && data.hasExtra("like_pid")) {
                String result = data.getStringExtra("action_like_result");
                String pid = data.getStringExtra("like_pid");
                if (!TextUtils.isEmpty(callback)) {
                    pid = URLDecoder.decode(pid);
                    webView.loadUrl("javascript:" + callback + "(" + jsString(pid) + "," + jsString(result) + ")");
                }
            }
        } else if ("follow".equals(type)) {
            if (data.hasExtra("action_follow_result")
                    && data.hasExtra("follow_userid")) {
                String result = data.getStringExtra("action_follow_result");
                // For follow, the first callback argument is the followed user's id, not an item
                // id.
                String pid = data.getStringExtra("follow_userid");
                if (!TextUtils.isEmpty(callback)) {
                    pid = URLDecoder.decode(pid);
                    webView.loadUrl("javascript:" + callback + "(" + jsString(pid) + "," + jsString(result) + ")");
                }
            }

        }
    }


    /**
     * Returns null until a "share_detail" action has arrived.
     */
    public ActionData getShareData() {
        return shareData;
    }

    @Override
    public void onClose(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    private static String jsString(String value) {
        return new Gson().toJson(String.valueOf(value));
    }

    /**
     * Sends the same pair to all three trackers. Callers pass the current page name as eventId and
     * an action label as paramValue.
     */
    private void trackEvent(String eventId, String paramValue) {
        KvEventTracker.getInstance().trackPageTrack(eventId, paramValue);
        UmengTracker.getInstance().trackPageTrack(eventId, paramValue);
        PingReporter.getInstance().reportPageTrack(eventId, paramValue);
    }

}
