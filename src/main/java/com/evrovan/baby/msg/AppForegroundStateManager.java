/*
 * Tracks whether any activity of the app is showing and tells registered listeners when that
 * changes. Activities report themselves through attachActivity and detachActivity. The manager
 * keeps only a weak reference to the latest activity and derives the state from whether that
 * reference is still live. On each change it posts a message to a handler on the main looper,
 * which calls every listener on the main thread. Reporting a move to the background waits 30
 * seconds, so quick switches between activities produce no notification.
 */
package com.evrovan.baby.msg;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

public class AppForegroundStateManager {

    private static final String LOG_TAG = AppForegroundStateManager.class.getSimpleName();

    private Set<ForegroundStateListener> listeners;
    private Reference<Activity> activityRef;
    private AppForegroundState state;
    private ForegroundHandler handler;

    private AppForegroundStateManager() {
        listeners = new HashSet<ForegroundStateListener>();
        state = AppForegroundState.NOT_IN_FOREGROUND;
        handler = new ForegroundHandler(Looper.getMainLooper());
    }

    public static AppForegroundStateManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The holder class defers construction until the first getInstance call, and JVM class
     * initialization ensures only one instance is ever built.
     */
    private static class InstanceHolder {
        public static final AppForegroundStateManager instance = new AppForegroundStateManager();
    }

    public void attachActivity(Activity activity) {
        if (activityRef != null) {
            activityRef.clear();
        }

        activityRef = new WeakReference<Activity>(activity);
        updateForegroundState();
    }

    public void detachActivity(Activity activity) {
        // Only the currently attached activity can clear the reference; detaching an older one
        // still re-evaluates the state, but the newer activity stays counted as foreground.
        if (activityRef != null && activity == activityRef.get()) {
            activityRef.clear();
            activityRef = null;
        }
        updateForegroundState();
    }

    private void updateForegroundState() {
        AppForegroundState previousState = state;
        // A reference whose activity has been garbage collected counts as background, even if it
        // was never detached.
        boolean inForeground = activityRef != null && activityRef.get() != null;
        state = inForeground ? AppForegroundState.IN_FOREGROUND : AppForegroundState.NOT_IN_FOREGROUND;
        if (state != previousState){
            scheduleStateNotification();
        }
    }

    public void addListener(ForegroundStateListener listener) {
        listeners.add(listener);
    }

    private void notifyListeners(AppForegroundState state) {
        for (ForegroundStateListener listener : listeners) {
            listener.onAppForegroundStateChanged(state);
        }
    }

    // A pending notification is dropped when the state flips back; going to the background is reported after a delay.
    private void scheduleStateNotification() {
        // A pending message means the last change has just been undone, so removing it leaves
        // listeners unaware of both: going to the background at 0 s queues a 30 s message, and
        // attaching at 10 s cancels it.
        if (handler.hasMessages(ForegroundHandler.NOTIFY_LISTENERS)) {
            handler.removeMessages(ForegroundHandler.NOTIFY_LISTENERS);
        } else {
            if (state == AppForegroundState.IN_FOREGROUND) {
                handler.sendEmptyMessage(ForegroundHandler.NOTIFY_LISTENERS);
            } else {
                handler.sendEmptyMessageDelayed(ForegroundHandler.NOTIFY_LISTENERS, 30 * 1000);
            }
        }
    }

    public enum AppForegroundState {
        IN_FOREGROUND,
        NOT_IN_FOREGROUND,
    }

    public interface ForegroundStateListener {
        /**
         * Notifies the new state of the whole app foreground/background.
         * @param state The new state. Either AppForegroundState.IN_FOREGROUND, or AppForegroundState.NOT_IN_FOREGROUND
         */
        void onAppForegroundStateChanged(AppForegroundState state);
    }

    private class ForegroundHandler extends Handler {
        public static final int NOTIFY_LISTENERS = 0x01;

        private ForegroundHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case NOTIFY_LISTENERS:
                    // Passes the state at delivery time, not the state when the message was
                    // scheduled.
                    notifyListeners(state);
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }
}
