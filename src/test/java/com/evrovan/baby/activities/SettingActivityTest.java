/*
 * Tests the settings screen, opened from the My tab with MyFragmentTest's helpers (login,
 * fromMyTab, started, text). Clearing the cache must delete files in the cache dir, in the files
 * dir's webcache folder and in the Fresco image dir. The rate item opens the market page, and
 * About shows the version. Feedback needs content, reaches the stub server with the signed-in
 * account, and is refused offline.
 */
package com.evrovan.baby.activities;

import static com.evrovan.baby.fragment.MyFragmentTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.evrovan.baby.R;
import com.evrovan.baby.TestSupport;
import com.evrovan.baby.util.StoragePaths;
import com.evrovan.baby.view.TitleView;
import com.evrovan.baby.web.WebActionTest;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import stubserver.Routes;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
        // Reset empties the server's feedback list, so exactly one entry is expected after a
        // submit.
        Routes.get().reset();
    }

    private static FeedbackActivity feedback(SettingActivity settings) {
        settings.findViewById(R.id.ll_fragment3_feedback).performClick();
        // Clicks the feedback item and returns the FeedbackActivity the settings screen started.
        return started(settings, FeedbackActivity.class);
    }

    private static void submit(FeedbackActivity f, String content, String contact) {
        f.contentEditText.setText(content);
        f.contactEditText.setText(contact);
        ((TitleView) f.findViewById(R.id.tv_activity_feedback)).rightText.performClick();
    }

    @Test
    public void clearCachesRateAndAbout() throws IOException {
        login();
        SettingActivity settings = fromMyTab(R.id.iv_fragment3_setting, SettingActivity.class);
        // One file in a nested folder and one at the top of the cache dir, plus one in webcache
        // and one in the Fresco dir, so every location the clear step covers is checked.
        File[] cached = {new File(settings.getCacheDir(), "2.6.1/page.html"), new File(settings.getCacheDir(), "a.tmp"),
                new File(settings.getFilesDir(), "webcache/page.js"), new File(StoragePaths.getFrescoImageDir(), "p.cnt")};
        for (File file : cached) {
            // mkdirs is needed for the nested paths before createNewFile can succeed.
            file.getParentFile().mkdirs();
            file.createNewFile();
        }
        settings.findViewById(R.id.ll_activity_setting_clear_cache).performClick();
        // The toast appears at once, but the files are deleted in the background, so wait for
        // them.
        assertEquals("清除成功！", ShadowToast.getTextOfLatestToast());
        TestSupport.waitFor("the caches cleared", () -> Arrays.stream(cached).noneMatch(File::exists));

        settings.findViewById(R.id.ll_fragment3_commitment).performClick();
        Intent market = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        // The rating link names the app's own package in a market URI.
        assertEquals("market://details?id=com.evrovan.baby", market.getDataString());

        settings.findViewById(R.id.ll_activity_setting_about).performClick();
        AboutActivity about = started(settings, AboutActivity.class);
        assertEquals("Version 2.6.1", text(about, R.id.tv_activity_version));
    }

    @Test
    public void feedbackNeedsContentAndANetworkAndReachesTheServer() {
        login();
        SettingActivity settings = fromMyTab(R.id.iv_fragment3_setting, SettingActivity.class);
        FeedbackActivity f = feedback(settings);
        submit(f, "", "qq 12345");
        assertEquals("请填写反馈内容", ShadowToast.getTextOfLatestToast());
        submit(f, "希望能按月龄筛选", "13800000001");
        assertEquals("反馈提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(f.isFinishing());
        // The activity finishes before the request completes, so wait until the server has stored
        // the entry.
        TestSupport.waitFor("the feedback", () -> Routes.get().feedback().size() == 1);
        JsonObject kept = Routes.get().feedback().get(0);
        assertEquals("希望能按月龄筛选", kept.get("content").getAsString());
        assertEquals("13800000001", kept.get("contact").getAsString());
        // The account comes from the signed-in user, not from the contact field; both are
        // 13800000001 here.
        assertEquals("13800000001", kept.get("account").getAsString());

        // Network state is checked before sending: the refusal toast shows at once and the form
        // stays open.
        WebActionTest.offline();
        FeedbackActivity g = feedback(settings);
        submit(g, "闪退了", "");
        assertEquals("当前无网络，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertFalse(g.isFinishing());
    }
}
