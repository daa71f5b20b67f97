/*
 * Checks that opening the login screen posts a page_show ping and that reportPageTrack posts a
 * page_track ping, both read back from the pings the stubserver routes recorded. The routes hold
 * state across tests, so the test resets them before starting the activity. Pings arrive
 * asynchronously, so each is polled with waitFor before its fields are checked.
 */
package com.evrovan.baby.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.evrovan.baby.TestSupport;
import com.evrovan.baby.activities.LoginActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.Routes;

@RunWith(RobolectricTestRunner.class)
public class PingReporterTest {

    /**
     * Returns the first recorded ping whose field holds value as a string, or null while none
     * matches. The has check skips pings without that field, so a show ping and a jump ping are
     * told apart by the field each carries.
     */
    private static JsonObject ping(String field, String value) {
        for (JsonObject p : Routes.get().pings()) {
            if (p.has(field) && p.get(field).getAsString().equals(value)) {
                return p;
            }
        }
        return null;
    }

    @Test
    public void aScreensShowAndAJumpArePosted() throws Exception {
        TestSupport.server();
        Routes.get().reset();
        Robolectric.buildActivity(LoginActivity.class).setup();
        TestSupport.waitFor("the show ping", () -> ping("pageName", "登陆页") != null);
        JsonObject show = ping("pageName", "登陆页");
        assertEquals("page_show", show.get("statType").getAsString());
        assertEquals("android", show.get("").getAsString());
        assertEquals("YOUR_PRODUCT_ID", show.get("uigs_productid").getAsString());

        PingReporter.getInstance().reportPageTrack("登陆页", "注册页");
        TestSupport.waitFor("the jump ping", () -> ping("targetPage", "注册页") != null);
        JsonObject jump = ping("targetPage", "注册页");
        assertEquals("page_track", jump.get("statType").getAsString());
        assertEquals("登陆页", jump.get("sourcePage").getAsString());
        // The jump carries no pageName, which is also why the earlier lookup by pageName could
        // only have matched the show ping.
        assertFalse(jump.has("pageName"));
    }
}
