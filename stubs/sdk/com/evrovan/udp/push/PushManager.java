/*
 * Stand-in for the UDP push client SDK: its push server is not rebuilt and it opens no socket.
 * Once init has run, it hands a message it receives to the app the way the client does: a
 * service intent with action ACTION_MESSAGE_RECEIVE and the extras payload, app_id and
 * message_id, sent to the app's own package (the app's push receive service declares that action
 * in the manifest).
 */
package com.evrovan.udp.push;

import android.content.Context;
import android.content.Intent;

import java.util.HashSet;
import java.util.Set;

public class PushManager {

    public static final String ACTION_MESSAGE_RECEIVE = "com.evrovan.pushservice.action.message.RECEIVE";
    public static final String EXTRA_PAYLOAD = "payload";
    public static final String EXTRA_APP_ID = "app_id";
    public static final String EXTRA_MESSAGE_ID = "message_id";

    private static Context appContext;
    private static final Set<String> receivedMessageIds = new HashSet<String>();

    private PushManager() {
    }

    public static synchronized void init(Context context, String channel) {
        appContext = context;
    }

    /** The client would hold its connection while a screen is shown; there is none here. */
    public static void onActivityStart(Context context) {
    }

    public static void onActivityStop(Context context) {
    }

    /**
     * Hands a received message to the app. Nothing is handed on before init, nor a message the
     * app has already acknowledged through reportMessageReceived. Returns whether the app got it.
     */
    public static boolean deliverMessage(String appId, String messageId, String payload) {
        Context context;
        synchronized (PushManager.class) {
            context = appContext;
            if (context == null || (messageId != null && receivedMessageIds.contains(messageId))) {
                return false;
            }
        }
        Intent intent = new Intent(ACTION_MESSAGE_RECEIVE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_PAYLOAD, payload);
        intent.putExtra(EXTRA_APP_ID, appId);
        intent.putExtra(EXTRA_MESSAGE_ID, messageId);
        return context.startService(intent) != null;
    }

    /** The app acknowledges a message; with no server, the client only remembers it. */
    public static synchronized void reportMessageReceived(Context context, String appId, String messageId) {
        if (messageId != null) {
            receivedMessageIds.add(messageId);
        }
    }
}
