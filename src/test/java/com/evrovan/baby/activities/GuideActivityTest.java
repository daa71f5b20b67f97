/*
 * Drives the intro pager with synthesized swipes and checks the exits. A leftward fling off the
 * last of its three pages must finish the guide, store start tag 261 and start the main screen
 * with a clear-top flag. A leftward fling on the first page and a rightward one on the last must
 * leave the guide running, start nothing and leave the tag alone.
 */
package com.evrovan.baby.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.evrovan.baby.preferences.AppConfigPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    /** A quick horizontal swipe from fromX to toX across the middle of the screen. */
    private static void fling(GuideActivity guide, float fromX, float toX) {
        // All events share down time t, so the pager reads them as one gesture. Four moves 10 ms
        // apart carry x in fifths: 400 to 100 passes 340, 280, 220 and 160, then the up lands at
        // 100 after 50 ms.
        long t = SystemClock.uptimeMillis();
        guide.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 400, 0));
        for (int i = 1; i <= 4; i++) {
            guide.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * i / 5, 400, 0));
        }
        guide.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, toX, 400, 0));
    }

    @Test
    public void flingPastTheLastPageOpensMain() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        assertEquals(3, guide.pager.getAdapter().getCount());
        // Jumping to the last page without smooth scrolling puts the pager there at once, so the
        // fling is judged from page 2.
        guide.pager.setCurrentItem(2, false);
        fling(guide, 400, 100);

        assertTrue(guide.isFinishing());
        assertEquals(261, AppConfigPreferences.getAppStartTag());
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, next.getFlags());
    }

    @Test
    public void otherFlingsStayInTheGuide() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // Page 0 is left on page 1 here; the jump below still puts the rightward fling on the last
        // page.
        fling(guide, 400, 100); // leftward on the first page
        guide.pager.setCurrentItem(2, false);
        fling(guide, 100, 400); // rightward on the last page

        assertFalse(guide.isFinishing());
        assertNull(shadowOf(guide).getNextStartedActivity());
        // A tag other than 261 shows that neither fling reached the code that stores it.
        assertNotEquals(261, AppConfigPreferences.getAppStartTag());
    }
}
