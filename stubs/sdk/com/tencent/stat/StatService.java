/*
 * Stand-in for the Tencent MTA statistics SDK: no statistics server here, nothing is sent. Events
 * and page visits are logged when StatConfig's debug switch is on.
 */
package com.tencent.stat;

import android.content.Context;
import android.util.Log;

import java.util.Properties;

public class StatService {
    private static final String TAG = "StatService";

    private StatService() {
    }

    public static void setContext(Context context) {
    }

    /**
     * Only logs. MTA queues the event and sends it to its server.
     */
    public static void trackCustomKVEvent(Context context, String eventId, Properties properties) {
        if (StatConfig.debugEnable) {
            Log.d(TAG, "event " + eventId + " " + properties);
        }
    }

    public static void onResume(Context context) {
        if (StatConfig.debugEnable && context != null) {
            Log.d(TAG, "resume " + context.getClass().getSimpleName());
        }
    }

    public static void onPause(Context context) {
        if (StatConfig.debugEnable && context != null) {
            Log.d(TAG, "pause " + context.getClass().getSimpleName());
        }
    }
}
