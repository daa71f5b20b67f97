/*
 * Stand-in for the Tencent Bugly crash-report SDK: no crash server here, nothing is uploaded.
 * It keeps the settings it is given; the app's own crash handler is unaffected.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {
    private static volatile String appId;
    private static volatile UserStrategy strategy;
    private static volatile String userId;

    private CrashReport() {
    }

    /**
     * Only stores the id and strategy; context and debug are ignored. Bugly installs its own crash
     * handler here and starts reporting.
     */
    public static void initCrashReport(Context context, String appId, boolean debug, UserStrategy strategy) {
        CrashReport.appId = appId;
        CrashReport.strategy = strategy;
    }

    public static void setUserId(String userId) {
        CrashReport.userId = userId;
    }

    /** The app's channel and version as reports would carry them. */
    public static class UserStrategy {
        private String appChannel;
        private String appVersion;

        public UserStrategy(Context context) {
        }

        public void setAppChannel(String appChannel) {
            this.appChannel = appChannel;
        }

        public void setAppVersion(String appVersion) {
            this.appVersion = appVersion;
        }
    }
}
