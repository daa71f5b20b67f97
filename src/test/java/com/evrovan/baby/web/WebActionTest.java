/*
 * Exercises the JavaScript bridge of the app's web pages. Each test opens ShowDetailActivity with
 * a web action JSON and calls the SogouBaby interface's jumpTo as the page would. It then checks
 * the resulting activity, service, broadcast, toast or javascript callback. setUp resets the
 * stubserver routes and AppConfig.alibabaReady, because both are static state. The main looper is
 * idled after each bridge call so posted work has run. Actions that go over the network are polled
 * with TestSupport.waitFor instead.
 */
package com.evrovan.baby.web;

import static com.evrovan.baby.fragment.MyFragmentTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evrovan.baby.AppConfig;
import com.evrovan.baby.R;
import com.evrovan.baby.TestSupport;
import com.evrovan.baby.activities.*;
import com.evrovan.baby.login.LoginManager;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.Routes;

@RunWith(RobolectricTestRunner.class)
public class WebActionTest {

    public static final String ITEM = "http://wap.mall.example/babyapp3/#/detail?key=s1&pid=s1";

    @Before
    public void setUp() throws Exception {
        // The server is started before its routes are reset. The reset is what makes the first
        // like in a test answer 0 rather than 4.
        TestSupport.server();
        Routes.get().reset();
        // Each test starts with the trade route off, so a Tmall link opens a detail page until a
        // test turns the route on.
        AppConfig.alibabaReady = false;
    }

    /** JSON written with single quotes. */
    public static String j(String json) {
        // Every single quote becomes a double quote, so a value containing an apostrophe cannot be
        // written this way.
        return json.replace('\'', '"');
    }

    /** A detail page opened as the feeds open one. */
    public static ShowDetailActivity detail(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowDetailActivity.class)
                .putExtra("web_action_json", j("{'type':'show_detail','title':'详情','url':'" + url + "'}"))
                .putExtra("sourcePage", "精选");
        // setup drives the activity through resume, so its WebView and JavaScript interface exist
        // when this returns.
        return Robolectric.buildActivity(ShowDetailActivity.class, intent).setup().get();
    }

    /** The WebView of the activity's page (detail, pro, push or third-party layouts). */
    public static WebView web(Activity a) {
        View v = a.findViewById(R.id.show_web);
        // Tries show_web first, then show_third_web. A layout with neither id ends in a
        // NullPointerException here.
        return ((BabyWebView) (v != null ? v : a.findViewById(R.id.show_third_web))).getWebView();
    }

    /** The page calls SogouBaby.jumpTo(json). */
    public static void js(Activity a, String json) {
        ((WebViewInterface) shadowOf(web(a)).getJavascriptInterface("SogouBaby")).jumpTo(j(json));
        // Idling runs whatever jumpTo left on the main thread, so a started activity is recorded
        // before next() reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the page is handed javascript:cb(first, second), each a JS string. */
    public static void awaitCb(Activity a, String first, String second) {
        // Gson quotes and escapes each argument, so the expected string matches the page call
        // exactly, for example javascript:cb("13800000002","0"). Only the last loaded URL is
        // compared, so an earlier call overwritten by a later one is never seen.
        String call = "javascript:cb(" + new Gson().toJson(first) + "," + new Gson().toJson(second) + ")";
        TestSupport.waitFor(call, () -> call.equals(shadowOf(web(a)).getLastLoadedUrl()));
    }

    public static void offline() {
        // Clears the active network and both the Wi-Fi and the mobile entries, so neither way of
        // asking finds a connection. Nothing here restores them, so a test that goes back online
        // must keep its own NetworkInfo, as linksDownloadsAndReconnect does.
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
    }

    public static Intent next(Activity a, Class<?> expected) {
        // Takes the start rather than peeking at it, so repeated calls walk through the starts in
        // order. When nothing started, getComponent throws a NullPointerException.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void eachActionOpensItsScreen() {
        ShowDetailActivity page = detail(ITEM);
        js(page, "{'type':'change_user_info'}");
        assertTrue(next(page, UserStateActivity.class).hasExtra("change_user_info"));
        js(page, "{'type':'show','url':'http://web.example/a'}");
        assertTrue(next(page, ThirdWebActivity.class).getStringExtra("web_action_json").contains("web.example/a"));
        js(page, "{'type':'show_detail_pro','url':'http://web.example/p'}");
        // The pro page's source is this page's title, 详情, not the 精选 this page was opened with.
        assertEquals("详情", next(page, ShowDetailProActivity.class).getStringExtra("sourcePage"));
        js(page, "{'type':'show_detail','url':'http://web.example/d'}");
        next(page, ShowDetailActivity.class);
        js(page, "{'type':'show_userPage','userid':'13800000002'}");
        assertEquals("13800000002", next(page, HomePageActivity.class).getStringExtra("home_page_userid"));
        js(page, "{'type':'comment','url':'" + ITEM + "','k':'s1'}");
        assertEquals("s1", next(page, CommentActivity.class).getStringExtra("comment_key"));
        js(page, "{'type':'share','url':'" + ITEM + "'}");
        assertTrue(next(page, ShareActivity.class).hasExtra("fromJS"));
        js(page, "{'type':'upload'}");
        next(page, OpenCameraAndUploadActivity.class);
        js(page, "{'type':'show_recommend','recommendUrl':'http://wap.shop.example/item/p1.html','query':'奶瓶'}");
        Intent rec = next(page, RecommendActivity.class);
        assertEquals("奶瓶", ((ActionData) rec.getSerializableExtra("recommend_data")).getQuery());
        // No login has happened in this test, so agree, favorite and follow each open
        // LoginActivity.
        for (String type : new String[]{"agree", "favorite", "follow"}) {
            js(page, "{'type':'" + type + "','url':'" + ITEM + "','followingid':'13800000002'}");
            next(page, LoginActivity.class);
        }
        // A download starts a service and puts the URL in the web_action_json extra.
        js(page, "{'type':'download','url':'http://app.example/download/baby.apk'}");
        assertEquals("http://app.example/download/baby.apk",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getStringExtra("web_action_json"));
        // ret 200 broadcasts action_comment_success with the key, 410 only toasts the ban, and 199
        // opens login with tokenError.
        js(page, "{'type':'comment_callback','ret':'200','k':'s1'}");
        assertEquals("s1", shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "action_comment_success".equals(i.getAction())).findFirst().get().getStringExtra("comment_key"));
        js(page, "{'type':'comment_callback','ret':'410'}");
        assertEquals("您已被粉妈禁止发布评论~", ShadowToast.getTextOfLatestToast());
        js(page, "{'type':'comment_callback','ret':'199'}");
        assertTrue(next(page, LoginActivity.class).hasExtra("tokenError"));
        // no user id, no type, or no JSON: nothing opens
        js(page, "{'type':'show_userPage'}");
        js(page, "{'title':'x'}");
        js(page, "not json");
        // One null check covers all three calls: if any of them had started an activity, it would
        // be the next one here.
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void taobaoItemsOpenThroughTradeOnlyWhenOnlineAndReady() {
        ShowDetailActivity page = detail(ITEM);
        String tmall = "{'type':'show_detail','url':'https://detail.tmall.com/item.htm?id=1'}";
        js(page, tmall);
        // While the trade route is not ready, a Tmall item opens as an ordinary detail page.
        next(page, ShowDetailActivity.class);
        AppConfig.alibabaReady = true;
        js(page, tmall);
        // Ready and online, no screen starts: the item is not opened as a page.
        assertNull(shadowOf(page).getNextStartedActivity());
        offline();
        js(page, tmall);
        // Offline, it falls back to a detail page even though the route is ready.
        next(page, ShowDetailActivity.class);
    }

    @Test
    public void likeFavoriteAndFollowReportTheirCodesToThePage() throws Exception {
        // Logging in first lets these actions reach the server instead of opening login.
        login();
        ShowDetailActivity page = detail(ITEM);
        // Left without its closing brace, so a call can close it as it is or append ,'del':true
        // first.
        String like = "{'type':'agree','callback':'cb','url':'" + ITEM + "','k':'s1','authorid':'13800000001'";
        js(page, like + "}");
        // The callback gets the URL and a result code: 0 for a first like, 4 for a repeat and 2
        // for a del. The follow passes its followingid in place of the URL.
        awaitCb(page, ITEM, "0");
        js(page, like + "}");
        awaitCb(page, ITEM, "4");
        js(page, like + ",'del':true}");
        awaitCb(page, ITEM, "2");
        // replace turns the type into favorite. The first favorite of s1 also answers 0.
        js(page, like.replace("agree", "favorite") + "}");
        awaitCb(page, ITEM, "0");
        String follow = "{'type':'follow','callback':'cb','followingid':'13800000002'";
        js(page, follow + "}");
        awaitCb(page, "13800000002", "0");
        js(page, follow + ",'del':true}");
        awaitCb(page, "13800000002", "2");
        // Logging in with a token the server does not hold makes the next like answer 5.
        LoginManager.getInstance().loginWithPhone("13800000001", "spring01", "stale-token");
        js(page, like + "}");
        awaitCb(page, ITEM, "5");
        offline();
        js(page, like + "}");
        // Offline, the like only toasts, so no callback is awaited.
        assertEquals("当前无网络，请稍后重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void linksDownloadsAndReconnect() {
        ShowDetailActivity page = detail(ITEM);
        WebView web = web(page);
        // A link with a non-http scheme is handed to the system as ACTION_VIEW, with the link as
        // its data.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://dl/business");
        Intent out = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals("weixin://dl/business", out.getDataString());
        shadowOf(web).getDownloadListener().onDownloadStart("http://app.example/download/baby.apk", "", "", "", 1);
        // A download started inside the page opens its URL as the data of the next started
        // activity.
        assertEquals("http://app.example/download/baby.apk", shadowOf(page).getNextStartedActivity().getDataString());

        // a failed load keeps its error view when it finishes
        WebViewClient client = shadowOf(web).getWebViewClient();
        // errorView is read directly. It stays visible after a failed load finishes, and is hidden
        // after a later finish that had no error.
        View error = ((BabyWebView) page.findViewById(R.id.show_web)).errorView;
        client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "", ITEM);
        client.onPageFinished(web, ITEM);
        assertEquals(View.VISIBLE, error.getVisibility());

        // a page opened offline reads from the cache; an older page and the newest both reload
        // from the network when it comes back
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // The live NetworkInfo is kept here because offline() nulls it and restoring it needs the
        // original.
        NetworkInfo online = cm.getActiveNetworkInfo();
        offline();
        // This page opens while offline, which is why its cache mode is LOAD_CACHE_ELSE_NETWORK.
        WebView newest = web(detail("http://web.example/babyapp3/#/article?id=1"));
        assertEquals(WebSettings.LOAD_CACHE_ELSE_NETWORK, newest.getSettings().getCacheMode());
        shadowOf(cm).setActiveNetworkInfo(online);
        // Restoring the network and then broadcasting CONNECTIVITY_ACTION makes both open pages
        // reload once and switches the newest back to LOAD_DEFAULT.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(newest).getReloadInvocations());
        assertEquals(1, shadowOf(web).getReloadInvocations());
        assertEquals(WebSettings.LOAD_DEFAULT, newest.getSettings().getCacheMode());
        // This finish follows the reload with no new error, so the error view from before is
        // hidden.
        client.onPageFinished(web, ITEM);
        assertEquals(View.GONE, error.getVisibility());
    }
}
