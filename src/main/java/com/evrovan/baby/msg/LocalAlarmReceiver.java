/*
 * Shows a randomly chosen promotional notification each time the reminder alarm fires, then
 * schedules the next reminder, so the alarm chain keeps itself going. onReceive picks a message
 * and showPromoNotification posts a notification that opens MainActivity. LocalAlarmScheduler then
 * sets the following alarm.
 */
package com.evrovan.baby.msg;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.evrovan.baby.R;
import com.evrovan.baby.activities.MainActivity;
import com.evrovan.baby.util.MobileIdUtils;

import java.util.Random;

/**
 * 客户端本地定时提示推荐组件
 */

public class LocalAlarmReceiver extends BroadcastReceiver {
    private PromoMessage[] promoMessages = new PromoMessage[] {
            new PromoMessage("您有一份免费福利未领取", "点击领取福利"),
            new PromoMessage("大波免费福利来袭", "点击领取福利"),
            new PromoMessage("你真的懂宝宝么?", "快看看宝宝真正想要什么"),
            new PromoMessage("给宝宝买了那么多，真的买对了?", "点击查看"),
            new PromoMessage("精挑细选，不如买这些", "点击查看"),
            new PromoMessage("母婴爆款来袭，再不来就晚啦", "点击查看"),
            new PromoMessage("宝妈们又爆料了n多好物，你入手了吗?", "去看看"),
            new PromoMessage("粉妈又为您找到几件育儿神器", "点击查看")
    };

    public LocalAlarmReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // nextInt(length) gives an index from 0 to 7, with equal odds for each of the eight
        // entries.
        PromoMessage msg = promoMessages[new Random().nextInt(promoMessages.length)];
        showPromoNotification(context, msg.getTitle(), msg.getSummary());
        // Schedule the next alarm.
        LocalAlarmScheduler.scheduleDailyReminder(context);
    }

    private void showPromoNotification(Context context, String title, String summary) {
        NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.drawable.ic_launcher);
        builder.setContentTitle(title);
        builder.setContentText(summary);
        builder.setAutoCancel(true);
        Notification notification = builder.build();
        notification.when = System.currentTimeMillis();
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The request code comes from the title, so the same title reuses one PendingIntent and
        // FLAG_UPDATE_CURRENT refreshes it.
        notification.contentIntent = PendingIntent.getActivity(context.getApplicationContext(),
                title.hashCode() /* request code */, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // The priority field only exists from API 16, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) { // 16
            notification.priority = Notification.PRIORITY_MAX;
        }
        try {
            // A fresh random ID on each call makes notifications pile up instead of replacing each
            // other. Errors are printed and swallowed, so onReceive still reschedules.
            manager.notify(MobileIdUtils.randomUuidUpper().hashCode(), notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
