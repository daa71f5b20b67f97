/*
 * Sets and cancels the single alarm that triggers LocalAlarmReceiver at a configured hour, a
 * configured number of days ahead, in GMT+8.
 */
package com.evrovan.baby.msg;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.evrovan.baby.AppConfig;

import java.util.Calendar;
import java.util.TimeZone;

public class LocalAlarmScheduler {
    private static final String TAG = LocalAlarmScheduler.class.getSimpleName();

    public static void cancelDailyReminder(Context context) {
        // Request code 0 and the same receiver intent match the PendingIntent built in
        // scheduleDailyReminder, so this cancels that alarm.
        PendingIntent intent = PendingIntent.getBroadcast(context, 0,
                new Intent(context, LocalAlarmReceiver.class), 0);
        AlarmManager scheduler = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        scheduler.cancel(intent);
    }

    public static void scheduleDailyReminder(Context context) {
        PendingIntent intent = PendingIntent.getBroadcast(context, 0,
                new Intent(context, LocalAlarmReceiver.class), 0);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // The fields below are set in GMT+8 whatever the device zone is. With reminderDelayDays 1
        // and reminderHour 20 at 15:30 GMT+8, the target is 20:00:00.000 GMT+8 the next day.
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        calendar.add(Calendar.DAY_OF_MONTH, AppConfig.reminderDelayDays);
        calendar.set(Calendar.HOUR_OF_DAY, AppConfig.reminderHour);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        // Convert the wall-clock target into the elapsed-realtime base used by the alarm.
        final long elapsedTime = SystemClock.elapsedRealtime()
                + (calendar.getTimeInMillis() - System.currentTimeMillis());
        AlarmManager scheduler = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        // Setting the same PendingIntent again replaces any earlier alarm, which keeps a single
        // reminder pending; a target already in the past fires at once.
        scheduler.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, elapsedTime,
                intent);
    }
}
