/*
 * Turns a push message JSON string into a system notification. Both showNotification overloads
 * parse the JSON into a PushMsg and drop it when parsing yields null or the message says the
 * current app may not show it. Otherwise they build an auto-cancelling, top-priority notification
 * whose tap opens an activity carrying the raw JSON in the "push_json" extra. The two-argument
 * overload differs only in letting the caller choose MainActivity as that activity. The context
 * and NotificationManager set by the constructor are shared by every call.
 */
package com.evrovan.baby.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.evrovan.baby.R;
import com.evrovan.baby.activities.MainActivity;
import com.evrovan.baby.activities.ShowPushActivity;
import com.evrovan.baby.util.MobileIdUtils;

public class PushNotifier {
    //************ Fields *************//
    Context context;
    /**
     * Looked up once from the constructor's context and reused for every notification this
     * instance posts.
     */
    NotificationManager notificationManager;

    //************ Constructor ************//
    @SuppressWarnings("deprecation")
    public PushNotifier(Context ctx) {
        context = ctx;
        notificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    //************* Methods **************//
    @SuppressWarnings("deprecation")
    public void showNotification(final String msgJson) {
        // Null or empty input posts nothing.
        if(!TextUtils.isEmpty(msgJson)) {
            PushMsg pushMsg = new Gson().fromJson(msgJson, PushMsg.class);
            // Ends the call quietly both for JSON that Gson turns into null and for messages the
            // PushMsg itself rules out for this app.
            if(pushMsg == null || !pushMsg.isCurrentAppCanShowNotification()) return;

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
            mBuilder.setSmallIcon(R.drawable.ic_launcher);
            String contentTitle = pushMsg.getPushTitle();
            String contentText = pushMsg.getPushSummary();
            mBuilder.setContentTitle(contentTitle);
            mBuilder.setContentText(contentText);
            mBuilder.setAutoCancel(true);
            Notification notification = mBuilder.build();
            // Stamps the notification with the moment of posting, which is the time the shade
            // shows.
            notification.when = System.currentTimeMillis();
            Intent gotoIntent = new Intent(context, ShowPushActivity.class);
            // NEW_TASK is needed because the tap may start the activity from a non-activity
            // context such as a service. CLEAR_TOP removes activities above an existing instance
            // of the target.
            gotoIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            gotoIntent.putExtra("push_json", msgJson);
            // The request code is the summary's hash and FLAG_UPDATE_CURRENT is set. Two pushes
            // with the same summary therefore share one PendingIntent, and the later push's JSON
            // replaces the earlier one's extra for both notifications.
            PendingIntent pendingIntent = PendingIntent.getActivity(context.getApplicationContext(),
                    contentText.hashCode(), gotoIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            notification.contentIntent = pendingIntent;
            // The priority field only exists from Jelly Bean on. MAX ranks this notification above
            // others.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                notification.priority = Notification.PRIORITY_MAX;
            }
            try {
                // A fresh random id for each post gives every push its own notification instead of
                // replacing the previous one. A failure to post is only logged.
                notificationManager.notify(MobileIdUtils.randomUuidUpper().hashCode(), notification);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same flow as the one-argument overload. A firstStartMain of true routes the tap to
     * MainActivity and false routes it to ShowPushActivity; both receive the same push_json extra.
     */
    @SuppressWarnings("deprecation")
    public void showNotification(final String msgJson, boolean firstStartMain) {
        if(!TextUtils.isEmpty(msgJson)) {
            PushMsg pushMsg = new Gson().fromJson(msgJson, PushMsg.class);
            if(pushMsg == null || !pushMsg.isCurrentAppCanShowNotification()) return;

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
            mBuilder.setSmallIcon(R.drawable.ic_launcher);
            String contentTitle = pushMsg.getPushTitle();
            String contentText = pushMsg.getPushSummary();
            mBuilder.setContentTitle(contentTitle);
            mBuilder.setContentText(contentText);
            mBuilder.setAutoCancel(true);
            Notification notification = mBuilder.build();
            notification.when = System.currentTimeMillis();
            Intent gotoIntent;
            if(firstStartMain) {
                gotoIntent = new Intent(context, MainActivity.class);
            } else
                gotoIntent = new Intent(context, ShowPushActivity.class);
            gotoIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            gotoIntent.putExtra("push_json", msgJson);
            PendingIntent pendingIntent = PendingIntent.getActivity(context.getApplicationContext(),
                    contentText.hashCode(), gotoIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            notification.contentIntent = pendingIntent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                notification.priority = Notification.PRIORITY_MAX;
            }
            try {
                notificationManager.notify(MobileIdUtils.randomUuidUpper().hashCode(), notification);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
