/*
 * Stand-in for the Umeng analytics SDK, with the members the app calls: no analytics server here,
 * nothing is sent. It keeps its settings, and logs page, session and event calls when its debug
 * switch (setDebugMode) is on.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    private static volatile UMAnalyticsConfig config;
    private static volatile boolean debug;
    private static volatile boolean flag;
    private static volatile long sessionContinueMillis;

    private MobclickAgent() {
    }

    /** Starts with the app key and channel. */
    public static void startWithConfigure(UMAnalyticsConfig config) {
        MobclickAgent.config = config;
    }

    /** Debug logging on or off. */
    public static void setDebugMode(boolean enable) {
        debug = enable;
    }

    /** How long a session continues in the background, in millis. */
    public static void setSessionContinueMillis(long millis) {
        // The value is only stored and never read in this stub, whereas Umeng uses it as the time
        // in the background after which coming back to the app starts a new session.
        sessionContinueMillis = millis;
    }

    /** A switch the app turns off; it has no effect on this stand-in. */
    public static void openActivityDurationTrack(boolean enable) {
        flag = enable;
    }

    /** Page start. */
    public static void onPageStart(String pageName) {
        log("page start " + pageName);
    }

    /** Page end. */
    public static void onPageEnd(String pageName) {
        log("page end " + pageName);
    }

    /** Session resume. */
    public static void onResume(Context context) {
        log("resume " + (context == null ? null : context.getClass().getSimpleName()));
    }

    /** Session pause. */
    public static void onPause(Context context) {
        log("pause " + (context == null ? null : context.getClass().getSimpleName()));
    }

    /** Event with its attributes. */
    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
        log("event " + eventId + " " + attributes);
    }

    private static void log(String text) {
        if (debug) {
            Log.d(TAG, text);
        }
    }

    /** The start configuration: app key and channel. */
    public static class UMAnalyticsConfig {
        final String appKey;
        final String channel;

        public UMAnalyticsConfig(Context context, String appKey, String channel) {
            this.appKey = appKey;
            this.channel = channel;
        }
    }
}
