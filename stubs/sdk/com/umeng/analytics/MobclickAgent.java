/*
 * Stand-in for the Umeng analytics SDK, under the short member names the app's callers use: no
 * analytics server here, nothing is sent. It keeps its settings, and logs page, session and event
 * calls when its debug switch (b(boolean)) is on.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    private static volatile a config;
    private static volatile boolean debug;
    private static volatile boolean flag;
    private static volatile long sessionContinueMillis;

    private MobclickAgent() {
    }

    /** Starts with the app key and channel. */
    public static void a(a config) {
        MobclickAgent.config = config;
    }

    /** Debug logging on or off. */
    public static void b(boolean enable) {
        debug = enable;
    }

    /** How long a session continues in the background, in millis. */
    public static void a(long millis) {
        sessionContinueMillis = millis;
    }

    /** A switch the app turns off; it has no effect on this stand-in. */
    public static void a(boolean enable) {
        flag = enable;
    }

    /** Page start. */
    public static void a(String pageName) {
        log("page start " + pageName);
    }

    /** Page end. */
    public static void b(String pageName) {
        log("page end " + pageName);
    }

    /** Session resume. */
    public static void a(Context context) {
        log("resume " + (context == null ? null : context.getClass().getSimpleName()));
    }

    /** Session pause. */
    public static void b(Context context) {
        log("pause " + (context == null ? null : context.getClass().getSimpleName()));
    }

    /** Event with its attributes. */
    public static void a(Context context, String eventId, Map<String, String> attributes) {
        log("event " + eventId + " " + attributes);
    }

    private static void log(String text) {
        if (debug) {
            Log.d(TAG, text);
        }
    }

    /** The start configuration: app key and channel. */
    public static class a {
        final String appKey;
        final String channel;

        public a(Context context, String appKey, String channel) {
            this.appKey = appKey;
            this.channel = channel;
        }
    }
}
