/*
 * Drives the campaign dialog ADActivity from the JSON in its activity_info extra. The first test
 * checks the titles shown, the ActionData JSON the button hands to ShowDetailActivity, and that
 * the detail page loads the link and fetches the share picture from the server. The second covers
 * the fallback link field, the toast for a dialog with no link at all, and closing by tapping the
 * background.
 */
package com.evrovan.baby.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.evrovan.baby.R;
import com.evrovan.baby.TestSupport;
import com.evrovan.baby.web.ActionData;
import com.evrovan.baby.web.BabyWebView;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ADActivityTest {

    /**
     * setup() runs the whole create, start and resume cycle, so the views are filled when it
     * returns.
     */
    private static ADActivity open(String info) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ADActivity.class);
        intent.putExtra("activity_info", info);
        return Robolectric.buildActivity(ADActivity.class, intent).setup().get();
    }

    /** Taps the button; returns the page it opens, or null. */
    private static Intent clickButton(ADActivity ad) {
        // Tapping finishes the dialog whether or not a link exists, which is checked before
        // looking for a started page.
        ad.findViewById(R.id.iv_activity_dialog2_btn).performClick();
        assertTrue(ad.isFinishing());
        Intent next = shadowOf(ad).getNextStartedActivity();
        if (next != null) {
            assertEquals(ShowDetailActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("活动弹窗", next.getStringExtra("sourcePage"));
        }
        return next;
    }

    private static ActionData action(Intent next) {
        return new Gson().fromJson(next.getStringExtra("web_action_json"), ActionData.class);
    }

    @Test
    public void buttonOpensTheCampaignPageAndFetchesItsSharePicture() {
        StubServer server = TestSupport.server();
        String pic = "http://img.babyapp.example/campaign/spring.png";
        ADActivity ad = open("{\"maintitle\":\"春季特卖\",\"subtitle\":\"全场五折\","
                + "\"applinks\":\"http://mama.events.example/spring.html\",\"sharePicUrl\":\"" + pic + "\"}");
        assertEquals("春季特卖", ((TextView) ad.findViewById(R.id.tv_activity_dialog2_main_title)).getText().toString());
        assertEquals("全场五折", ((TextView) ad.findViewById(R.id.tv_activity_dialog2_sub_title)).getText().toString());

        Intent next = clickButton(ad);
        ActionData data = action(next);
        assertEquals("show_detail", data.getType());
        assertEquals(pic, data.getImage());
        assertTrue(data.needHideShareBtn());

        // Building the next page from the very intent proves its extras alone are enough to load
        // the link.
        ShowDetailActivity page = Robolectric.buildActivity(ShowDetailActivity.class, next).setup().get();
        WebView web = ((BabyWebView) page.findViewById(R.id.show_web)).getWebView();
        assertEquals("http://mama.events.example/spring.html", shadowOf(web).getLastLoadedUrl());
        // The picture is fetched in the background, so the test polls the recorded server calls,
        // matched by host and path, while the looper runs.
        TestSupport.waitFor("share picture fetch", () -> server.calls().stream()
                .anyMatch(c -> c.host.equals("img.babyapp.example") && c.path.equals("/campaign/spring.png")));
    }

    @Test
    public void linkFallsBackToThirdPartyAndRootTapCloses() {
        ActionData data = action(clickButton(open("{\"thirdpartylinks\":\"http://wap.shop.example/p/1\"}")));
        assertEquals("http://wap.shop.example/p/1", data.getUrl());
        // The fallback link comes with a one-space special title.
        assertEquals(" ", data.getSpecialTitle());

        // A dialog with a title but no link starts nothing and shows a toast instead.
        assertNull(clickButton(open("{\"maintitle\":\"x\"}")));
        assertEquals("链接不能为空！", ShadowToast.getTextOfLatestToast());

        ADActivity ad = open("{\"maintitle\":\"x\"}");
        ad.findViewById(R.id.rl_acitivity_dialog2_root).performClick();
        assertTrue(ad.isFinishing());
    }
}
