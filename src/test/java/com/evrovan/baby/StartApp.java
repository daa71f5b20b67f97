/*
 * Boots the app in Robolectric as a launcher would, then follows the chain of activities it
 * starts, building and setting up each started intent as the new current activity. The loop runs
 * the main looper in 200 ms steps for up to 30 seconds. Once a next activity appears, the deadline
 * moves to at most 8 seconds after that start, so the run ends soon after the last hand-over. The
 * outcome is printed, not asserted.
 */
package com.evrovan.baby;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import stubserver.StubServer;

/**
 * Starts the app as Android does (run only by `mvn -B test -Pstart`): the server stand-in, the
 * manifest's application and launcher activity, then the main looper until the splash has handed
 * over and the first loads are done; prints the activity reached and the texts it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer.start();
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Resolves the launcher activity declared in the app's manifest; this is null if the
        // package declares none.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                ActivityController<? extends Activity> c = Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
                activity = c.setup().get();
                // Math.min keeps the overall 30-second cap, since each new activity can only bring
                // the end closer.
                end = Math.min(end, System.currentTimeMillis() + 8000);
            }
            // A real pause gives background threads time to post their results to the main looper.
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Activity reached: " + activity.getClass().getName());
        StringBuilder texts = new StringBuilder();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println("Texts shown:" + texts);
    }

    private static void collect(View v, StringBuilder out) {
        // Hidden subtrees are skipped entirely, so only text actually on screen is printed.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) {
                out.append("\n  ").append(t);
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }
}
