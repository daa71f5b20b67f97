/*
 * Starts SplashActivity, lets its delay run out on the main looper, and checks that it finishes
 * and starts MainActivity. The test also checks whether the start carries
 * "intent_key_cover_update" set to "cover", which depends on the start tag stored through
 * AppConfigPreferences.
 */
package com.evrovan.baby.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.evrovan.baby.preferences.AppConfigPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private Intent startFromSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advances the looper's clock by 1100 ms instead of sleeping. The splash's delay must fit
        // in that time for the finish check to pass.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstInstallOpensMainActivity() {
        Intent next = startFromSplash();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // With no tag stored the start has no cover extra.
        assertNull(next.getStringExtra("intent_key_cover_update"));
    }

    @Test
    public void startTagTellsUpgradeFromNormalStart() {
        // Each call builds a new splash, so the tag is read afresh. A stored 250 gives the "cover"
        // extra; 261 gives a plain start to MainActivity.
        AppConfigPreferences.setAppStartTag(250);
        assertEquals("cover", startFromSplash().getStringExtra("intent_key_cover_update"));

        AppConfigPreferences.setAppStartTag(261);
        Intent normal = startFromSplash();
        assertEquals(MainActivity.class.getName(), normal.getComponent().getClassName());
        assertNull(normal.getStringExtra("intent_key_cover_update"));
    }
}
