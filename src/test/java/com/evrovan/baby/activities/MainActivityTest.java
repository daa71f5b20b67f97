/*
 * Checks how the main screen switches its tab fragments, found by tag, and where a push payload
 * from the launch intent goes. A tab counts as shown when its fragment is added and not hidden.
 * Tab clicks, the return broadcast and Back all leave work on the main looper, which is idled
 * before each check. tearDown waits for background jobs so late answers stay in this test.
 */
package com.evrovan.baby.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.LinearLayout;

import com.evrovan.baby.BabyApplication;
import com.evrovan.baby.R;
import com.evrovan.baby.TestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static boolean shown(MainActivity activity, String tag) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        // Switched-away fragments can remain added, so being hidden is what separates them. A
        // fragment that is missing counts as not shown.
        return fragment != null && fragment.isAdded() && !fragment.isHidden();
    }

    /** The screens' late answers land in this test, not in the next one's start. */
    @After
    public void tearDown() {
        TestSupport.jobsDone(BabyApplication.getInstance().getJobManager());
    }

    @Test
    public void navigationBarAndBroadcastSwitchTabs() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(shown(activity, "MainFragment"));

        LinearLayout tabs = (LinearLayout) activity.navigationBar.findViewById(R.id.navigation_layout);
        tabs.getChildAt(1).performClick();
        // Idling the main looper runs the pending tab switch; without it the old fragment could
        // still be showing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity, "ListFragment"));
        assertTrue(!shown(activity, "MainFragment"));
        assertEquals(1, activity.navigationBar.getSelectedIndex());

        // The broadcast carries index 3 and the working flag; in response the activity shows the
        // tab at index 3 and selects it in the bar.
        Intent back = new Intent("back_to_fragment_from_activity");
        back.putExtra("login_back_fragment_index", 3);
        back.putExtra("login_back_is_working", true);
        activity.sendBroadcast(back);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity, "OverValueFragment"));
        assertEquals(3, activity.navigationBar.getSelectedIndex());

        // Back after the broadcast-driven switch returns to the tab shown before it, the list tab,
        // not the first tab.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity, "ListFragment"));
    }

    @Test
    public void pushJsonIsHandedToShowPushActivity() {
        // A push payload in the launch intent must be passed on unchanged to ShowPushActivity as
        // the activity starts.
        Intent intent = new Intent().putExtra("push_json", "{\"title\":\"t\"}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(ShowPushActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("{\"title\":\"t\"}", next.getStringExtra("push_json"));
    }
}
