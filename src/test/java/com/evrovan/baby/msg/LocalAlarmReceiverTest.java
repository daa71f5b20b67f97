/*
 * Checks the weekly reminder alarm. Bringing the app back to the foreground after 31 s in the
 * background schedules LocalAlarmReceiver for 20:00 China time seven days later. When it fires, it
 * shows one notification that opens MainActivity and sets the next alarm. The firing is imitated
 * by cancelling the alarm and sending its saved broadcast by hand.
 */
package com.evrovan.baby.msg;

import static com.evrovan.baby.msg.PullMessageServiceTest.alarmFor;
import static com.evrovan.baby.msg.PullMessageServiceTest.notifications;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.evrovan.baby.activities.AboutActivity;
import com.evrovan.baby.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.time.Duration;
import java.util.Calendar;
import java.util.Map;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class LocalAlarmReceiverTest {

    @Test
    public void eachReturnToTheForegroundSchedulesTheReminderWhichNotifiesAndReschedules() {
        Context app = RuntimeEnvironment.getApplication();
        // setup drives the screen to resumed, so the pause and stop below count as leaving the
        // foreground.
        ActivityController<AboutActivity> screen = Robolectric.buildActivity(AboutActivity.class).setup();
        screen.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31)); // the app is in the background
        screen.start().resume();
        // Runs the work that the return to the foreground posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();

        // in 7 days at 20:00 China time
        ScheduledAlarm alarm = alarmFor(app, LocalAlarmReceiver.class);
        // An elapsed-realtime alarm, so triggerAtTime counts from boot and must be shifted to wall
        // time before it is compared.
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.type);
        Calendar at = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        at.add(Calendar.DAY_OF_MONTH, 7);
        // Sets 20:00:00 on that day but keeps the milliseconds of the current time, up to 999,
        // which the 1000 ms tolerance below absorbs.
        at.set(at.get(Calendar.YEAR), at.get(Calendar.MONTH), at.get(Calendar.DAY_OF_MONTH), 20, 0, 0);
        // The trigger's wall time is the current time plus how far ahead the alarm lies in elapsed
        // realtime, that is triggerAtTime minus elapsedRealtime.
        assertEquals(at.getTimeInMillis(), System.currentTimeMillis() + alarm.triggerAtTime - SystemClock.elapsedRealtime(), 1000);

        // the alarm fires (and is gone): the system sends its broadcast to the manifest's receiver
        ((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).cancel(alarm.operation);
        assertNull(alarmFor(app, LocalAlarmReceiver.class));
        // The saved intent of the alarm's PendingIntent is the broadcast the alarm would send.
        app.sendBroadcast(shadowOf(alarm.operation).getSavedIntent());
        shadowOf(Looper.getMainLooper()).idle();
        Map<String, Intent> shown = notifications(app);
        // Exactly one notification, so the reminder shows once per firing.
        assertEquals(1, shown.size());
        assertEquals(MainActivity.class.getName(), shown.values().iterator().next().getComponent().getClassName());
        assertNotNull(alarmFor(app, LocalAlarmReceiver.class)); // rescheduled
    }
}
