/*
 * Drives ShowDetailActivity and the pages it starts (ShowDetailProActivity, ThirdWebActivity)
 * under Robolectric, and checks which screens open, what extras they carry and what the web view
 * loads. Web-page actions are injected as JSON through the WebActionTest helpers. js sends an
 * action into a page, next takes the Intent the page started for a given activity class, and web
 * gives the page's WebView. Several started intents are then built into real activities, so the
 * extras the source page wrote are exercised end to end. setUp brings up the stub server and
 * resets its routes before every test.
 */
package com.evrovan.baby.activities;

import static com.evrovan.baby.web.WebActionTest.ITEM;
import static com.evrovan.baby.web.WebActionTest.detail;
import static com.evrovan.baby.web.WebActionTest.js;
import static com.evrovan.baby.web.WebActionTest.next;
import static com.evrovan.baby.web.WebActionTest.web;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.evrovan.baby.R;
import com.evrovan.baby.TestSupport;
import com.evrovan.baby.fragment.MyFragmentTest;
import com.evrovan.baby.web.ActionData;
import com.evrovan.baby.web.WebActionTest;
import com.evrovan.baby.web.WebViewInterface;
import com.evrovan.baby.wxapi.WXEntryActivity;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.Routes;

@RunWith(RobolectricTestRunner.class)
public class ShowDetailActivityTest {

    /**
     * One article route serves as the show_detail target and the pro page target, so the loaded
     * URL and the shared URL can both be compared to it.
     */
    static final String ARTICLE = "http://web.example/babyapp3/#/article?id=7";

    @Before
    public void setUp() throws Exception {
        // The server must be running before its routes can be reset; the reset keeps one test's
        // recorded route state out of the next test.
        TestSupport.server();
        Routes.get().reset();
    }

    /**
     * Reads back the ActionData that a page packs as JSON under "web_action_json" when it starts
     * ShareActivity, so a test can check the shared url or title.
     */
    private static ActionData shared(Intent share) {
        return new Gson().fromJson(share.getStringExtra("web_action_json"), ActionData.class);
    }

    @Test
    public void productDetailHasShareBarAndRecommendButton() {
        ShowDetailActivity page = detail(ITEM);
        assertEquals(ITEM, shadowOf(web(page)).getLastLoadedUrl());
        // A product detail shows its bottom bar and keeps the title bar's share button hidden;
        // sharing goes through the bar instead.
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_activity_detail_new_view).getVisibility());
        assertEquals(View.GONE, page.titleView.shareButton.getVisibility());

        page.findViewById(R.id.iv_recommend).performClick();
        Intent rec = next(page, RecommendActivity.class);
        assertEquals(ITEM, rec.getStringExtra("url"));
        // The recommend screen learns where it was opened from through "from_where", here
        // "product_detail".
        assertEquals("product_detail", rec.getStringExtra("from_where"));

        // the page's share data goes to WeChat, and WeChat's answer back to the page's callback
        js(page, "{'type':'share_detail','url':'http://web.example/s1','callback':'shared'}");
        page.findViewById(R.id.iv_activity_detail_share_friend).performClick();
        assertEquals("http://web.example/s1", next(page, WXEntryActivity.class).getStringExtra("webpageUrl"));
        // The WeChat result comes back as a broadcast. Broadcasts are delivered on the main
        // looper, so the looper is idled before the callback URL is checked.
        page.sendBroadcast(new Intent("action_share_wx_result").putExtra("share_wx_result", "0"));
        shadowOf(Looper.getMainLooper()).idle();
        // The result "0" is passed as the argument of the callback the share action named, giving
        // "javascript:shared(0)".
        assertEquals("javascript:shared(0)", shadowOf(web(page)).getLastLoadedUrl());
    }

    @Test
    public void articleTitleBarSharesEditsAndCloses() {
        // The intent is built by hand to set the title-bar flags: hideShareBtn '1', showEditor
        // true and showBackOrClose '1'. With these flags the title share and edit buttons show,
        // close stays hidden and the bottom bar is gone.
        Intent intent = new Intent().putExtra("web_action_json", WebActionTest.j("{'type':'show_detail','url':'" + ARTICLE
                + "','title':'育儿文章','hideShareBtn':'1','showEditor':true,'showBackOrClose':'1'}"));
        ShowDetailActivity page = Robolectric.buildActivity(ShowDetailActivity.class, intent).setup().get();
        assertEquals("育儿文章", page.titleView.titleText.getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.rl_activity_detail_new_view).getVisibility());
        assertEquals(View.VISIBLE, page.titleView.shareButton.getVisibility());
        assertEquals(View.GONE, page.titleView.closeButton.getVisibility());
        // share at the bar's right end, edit left of it, both clear of back
        View bar = (View) page.titleView.shareButton.getParent();
        // setup() has laid the views out, so getWidth and getRight are real positions and the
        // order share, edit, back can be checked.
        assertEquals(bar.getWidth(), page.titleView.shareButton.getRight());
        assertEquals(page.titleView.shareButton.getLeft(), page.titleView.editButton.getRight());
        assertTrue(page.titleView.editButton.getLeft() >= page.titleView.backButton.getRight());

        page.titleView.shareButton.performClick();
        assertEquals(ARTICLE, shared(next(page, ShareActivity.class)).getUrl());
        page.titleView.editButton.performClick();
        assertTrue(next(page, UserStateActivity.class).hasExtra("change_user_info"));

        // a changed baby state reloads the page
        page.sendBroadcast(new Intent("action_finish_change_user_info"));
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one reload shows the receiver reloads the page once per broadcast.
        assertEquals(1, shadowOf(web(page)).getReloadInvocations());
        page.titleView.backButton.performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void proAndThirdPartyPages() throws Exception {
        // Logs in first, so the pro page's agree action runs as a logged-in user.
        MyFragmentTest.login();
        ShowDetailActivity from = detail(ITEM);
        js(from, "{'type':'show_detail_pro','url':'" + ARTICLE + "','title':'专题','shareUrl':'http://web.example/share',"
                + "'shareTitle':'专题分享'}");
        // The pro screen is built from the Intent the detail page started, so its title and URL
        // come from the extras the page actually wrote.
        ShowDetailProActivity pro = Robolectric.buildActivity(ShowDetailProActivity.class, next(from, ShowDetailProActivity.class)).setup().get();
        assertEquals("专题", pro.titleView.titleText.getText().toString());
        assertEquals(ARTICLE, shadowOf(web(pro)).getLastLoadedUrl());

        pro.titleView.shareButton.performClick();
        // The share uses shareTitle, not the page title.
        assertEquals("专题分享", shared(next(pro, ShareActivity.class)).getTitle());

        js(pro, "{'type':'agree','callback':'cb','url':'" + ITEM + "','k':'s1','authorid':'13800000001'}");
        // The agree answer arrives asynchronously, so awaitCb waits for the page's callback with
        // result "0" instead of asserting at once.
        WebActionTest.awaitCb(pro, ITEM, "0");

        // a third-party page, closed by the page
        js(from, "{'type':'show','url':'http://web.example/game','title':'小游戏'}");
        // The third-party page is opened from the first detail page, not from the pro page.
        ThirdWebActivity third = Robolectric.buildActivity(ThirdWebActivity.class, next(from, ThirdWebActivity.class)).setup().get();
        assertEquals("小游戏", ((TextView) third.findViewById(R.id.title)).getText().toString());
        assertEquals("http://web.example/game", shadowOf(web(third)).getLastLoadedUrl());
        ((WebViewInterface) shadowOf(web(third)).getJavascriptInterface("SogouBaby")).close();
        assertTrue(third.isFinishing());
    }
}
