/*
 * Starts a service on a fixed repeating alarm and cancels it again, keying both steps on the same
 * component, action and request code.
 */
package com.evrovan.baby.msg;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

/**
 * 客户端本地服务延拉组件
 */
public class ServiceAlarmScheduler {

    /**
     * start/restart a service after an specific interval
     *
     * @param ctx         context
     * @param interval    the specific interval
     * @param serviceClass service class
     */
    public static void startRepeatingService(Context ctx, int interval, Class<?> serviceClass, String action) {
        // Cancelling first means repeated calls leave one alarm rather than a stack of them.
        ServiceAlarmScheduler.cancelService(ctx, serviceClass, action);
        AlarmManager alarmManager = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(ctx, serviceClass);
        intent.setAction(action);
        PendingIntent pendingIntent = PendingIntent.getService(ctx, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // The alarm fires right away and then every interval seconds, so 30 gives 30000 ms; being
        // non-wakeup, it does not wake a sleeping device.
        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime(),
                1000 * interval, pendingIntent);
    }

    public static void cancelService(Context ctx, Class<?> serviceClass, String action) {
        AlarmManager alarmManager = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(ctx, serviceClass);
        intent.setAction(action);
        PendingIntent pendingIntent = PendingIntent.getService(ctx, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(pendingIntent);
        // Besides cancelling the alarm, this stops a running instance and cancels the
        // PendingIntent itself.
        ctx.stopService(intent);
        if (pendingIntent != null) {
            pendingIntent.cancel();
        }
    }
}
