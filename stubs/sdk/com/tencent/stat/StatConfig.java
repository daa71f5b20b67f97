/*
 * Stand-in for the Tencent MTA statistics SDK's settings: no statistics server here; the settings
 * are kept, and only the debug switch has an effect (StatService then logs its events).
 */
package com.tencent.stat;

import android.content.Context;

public class StatConfig {
    static volatile boolean debugEnable;
    static volatile boolean autoExceptionCaught;
    static volatile int sessionTimeoutMillis;
    static volatile String appKey;
    static volatile String installChannel;
    static volatile String customUserId;

    private StatConfig() {
    }

    public static void setDebugEnable(boolean enable) {
        debugEnable = enable;
    }

    /**
     * Only stores the flag. With it on, MTA catches uncaught exceptions itself.
     */
    public static void setAutoExceptionCaught(boolean enable) {
        autoExceptionCaught = enable;
    }

    public static void setSessionTimoutMillis(int millis) {
        sessionTimeoutMillis = millis;
    }

    public static void setAppKey(Context context, String key) {
        appKey = key;
    }

    public static void setInstallChannel(Context context, String channel) {
        installChannel = channel;
    }

    public static void setCustomUserId(Context context, String userId) {
        customUserId = userId;
    }
}
