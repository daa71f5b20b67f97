/*
 * Downloads an APK from a list of fallback URLs and shows its progress in one custom notification.
 * onStartCommand takes the URL array from the "web_action_json" extra, resets urlIndex to 0 and
 * starts the first URL. DownloadAPKListener later calls back into updateNotification, and on
 * failure calls startDownload with the next index. urls and urlIndex are therefore state shared
 * between the two classes.
 */
package com.evrovan.baby.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.webkit.URLUtil;
import android.widget.RemoteViews;

import com.evrovan.baby.AppConfig;
import com.evrovan.baby.BabyApplication;
import com.evrovan.baby.R;
import com.evrovan.baby.download.DownloadManager;

import java.io.File;

public class DownloadAPKService extends Service {

    //********************** Fields ***********************//
    private DownloadManager downloadManager;
    /**
     * Package-private so that DownloadAPKListener can read it and pick the next fallback.
     */
    String[] urls;
    int urlIndex = 0;
    NotificationManager notificationManager = null;

	//********************** Methods *********************//
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.hasExtra("web_action_json")) {
            try {
                urls = intent.getStringArrayExtra("web_action_json");
                if(urls != null && urls.length > 0) {
                    urlIndex = 0;
                    // If the first URL fails the format check, the exception is caught below and
                    // only logged. Fallback URLs are tried from the listener's onFailure, not from
                    // here.
                    startDownload(urls[urlIndex]);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return Service.START_STICKY;
    }

    final void startDownload(String downloadUrl) {
        // Accepts only http or https URLs ending exactly in ".apk" (case-sensitive). Anything else
        // throws, so the caller can move on to another URL.
        if ((URLUtil.isHttpsUrl(downloadUrl) || URLUtil.isHttpUrl(downloadUrl)) && downloadUrl.endsWith(".apk")) {
            // Created on the first valid URL and reused for later fallbacks.
            if (downloadManager == null) {
                downloadManager = new DownloadManager(this);
            }

            int downloadId = downloadManager.startDownload(downloadUrl, downloadUrl, AppConfig.apkName);
            // The listener is attached only when startDownload returns 1. Any other return leaves
            // that download without callbacks from this class.
            if (downloadId == 1) {
                downloadManager.attachListener(downloadUrl, new DownloadAPKListener(this));
            }
        } else {
            throw new RuntimeException("URL格式有误");
        }
    }

    /**
     * Rebuilds the whole notification from the layout on every call rather than editing a previous
     * one.
     */
    final void updateNotification(String status, int progress, String apkPath) {
        RemoteViews rv = new RemoteViews(getPackageName(), R.layout.layout_notify_download);
        rv.setImageViewResource(R.id.custom_progress_icon, R.drawable.ic_launcher);
        rv.setTextViewText(R.id.tv_custom_progress_title, "亲妈粉");
        NotificationCompat.Builder notiBuilder = new NotificationCompat.Builder(this);
        notiBuilder.setContent(rv).setWhen(System.currentTimeMillis()).
                setTicker("亲妈粉新版本更新").setPriority(NotificationCompat.PRIORITY_DEFAULT).
                setOngoing(false).setAutoCancel(true).setSmallIcon(R.drawable.ic_launcher);
        // A percent is appended below 100. For example "正在下载" at 42 reads "正在下载42%", while at 100
        // the status text stands alone.
        rv.setTextViewText(R.id.tv_custom_progress_status, status
                + (progress < 100 ? String.valueOf(progress) + "%" : ""));

        // Only the finish callback passes a path. Tapping then opens the APK file through
        // ACTION_VIEW with the package-archive MIME type.
        if (!TextUtils.isEmpty(apkPath)) {
            Intent notificationIntent = new Intent();
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            notificationIntent.setAction(android.content.Intent.ACTION_VIEW);
            notificationIntent.setDataAndType(Uri.fromFile(new File(apkPath)),
                    "application/vnd.android.package-archive");
            PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
            notiBuilder.setContentIntent(contentIntent);
        }
        Notification noti = notiBuilder.build();
        noti.contentView = rv;
        notificationManager = (NotificationManager) BabyApplication.getInstance().getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 4096 makes each update replace the previous one. DownloadService posts
        // under the same id, so the two services share one slot.
        notificationManager.notify(4096, noti);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only drops the references; the notification is not cancelled and no download is stopped
        // here.
        if (downloadManager != null) {
            downloadManager = null;
        }
        if (notificationManager != null) {
            notificationManager = null;
        }
    }

}
