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
     * @param serviceName service name
     */
    public static void startRepeatingService(Context ctx, int interval, Class<?> serviceName, String action) {
        ServiceAlarmScheduler.cancelService(ctx, serviceName, action);
        AlarmManager alarmManager = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent(ctx, serviceName);
        i.setAction(action);
        PendingIntent pi = PendingIntent.getService(ctx, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime(),
                1000 * interval, pi);
    }

    public static void cancelService(Context ctx, Class<?> serviceName, String action) {
        AlarmManager alarmManager = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent(ctx, serviceName);
        i.setAction(action);
        PendingIntent pi = PendingIntent.getService(ctx, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(pi);
        ctx.stopService(i);
        if (pi != null) {
            pi.cancel();
        }
    }
}
