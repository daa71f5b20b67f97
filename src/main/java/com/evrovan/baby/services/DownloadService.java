/*
 * Downloads an APK through a DownloadManager task queue, trying a list of fallback URLs in order.
 * onCreate clears any earlier APK directory and configures the downloader with
 * DownloadServiceListener. That listener draws progress through updateNotification and, on error,
 * advances urlIndex and calls startDownload again. onStartCommand accepts either a string array or
 * a single string in "web_action_json". urls and urlIndex are shared with the listener.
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
import android.widget.RemoteViews;

import com.evrovan.baby.BabyApplication;
import com.evrovan.baby.R;
import com.evrovan.baby.download.DownloadManager;
import com.evrovan.baby.util.CommonUtils;
import com.evrovan.baby.util.StoragePaths;

import java.io.File;

public class DownloadService extends Service {

    //************************ Fields *************************//
    String [] urls;
    /**
     * Set in onCreate, which runs before any onStartCommand, so startDownload normally finds it
     * ready.
     */
    DownloadManager downloader = null;
    NotificationManager notificationManager = null;
    int urlIndex = 0;

    //************************ Methods ************************//
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Same notification as DownloadAPKService's. The fixed id 4096 means each call replaces the
     * previous one and shares that service's slot.
     */
    final void updateNotification(String status, int progress, String apkPath) {
        RemoteViews rv = new RemoteViews(getPackageName(), R.layout.layout_notify_download);
        rv.setImageViewResource(R.id.custom_progress_icon, R.drawable.ic_launcher);
        rv.setTextViewText(R.id.tv_custom_progress_title, "亲妈粉");
        NotificationCompat.Builder notiBuilder = new NotificationCompat.Builder(this);
        notiBuilder.setContent(rv).setWhen(System.currentTimeMillis()).
                setTicker("亲妈粉新版本更新").setPriority(NotificationCompat.PRIORITY_DEFAULT).
                setOngoing(false).setAutoCancel(true).setSmallIcon(R.drawable.ic_launcher);
        // For example "正在下载" with 30 reads "正在下载30%", while at 100 only the status is shown.
        rv.setTextViewText(R.id.tv_custom_progress_status, status
                + (progress < 100 ? String.valueOf(progress) + "%" : ""));

        if (!TextUtils.isEmpty(apkPath)) {
            Intent notificationIntent = new Intent();
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            notificationIntent.setAction(android.content.Intent.ACTION_VIEW);
            notificationIntent.setDataAndType(Uri.fromFile(new File(apkPath)),
                    "application/vnd.android.package-archive");
            // Only passed when apkPath is non-empty, which happens on completion. Tapping then
            // shows the downloaded APK with the package-archive MIME type.
            PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
            notiBuilder.setContentIntent(contentIntent);
        }
        Notification noti = notiBuilder.build();
        noti.contentView = rv;
        notificationManager = (NotificationManager) BabyApplication.getInstance().getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(4096, noti);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        //clear tmp dir
        File file = new File(StoragePaths.getApkDir());
        if(file != null) {
            // The APK directory is moved to the temp path and the temp path is deleted, so files
            // from earlier downloads are removed. renameTo's result is not checked.
            File tmpFile = new File(StoragePaths.getApkTempDir());
            file.renameTo(tmpFile);
            StoragePaths.deleteRecursively(tmpFile);
        }
        //init downloader
        downloader = new DownloadManager(this);
        // Every task this downloader runs reports to DownloadServiceListener, which holds this
        // service.
        downloader.configure(StoragePaths.getApkDir(), 1, new DownloadServiceListener(this));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.hasExtra("web_action_json")) {
            try {
                urls = intent.getStringArrayExtra("web_action_json");
                // getStringArrayExtra gives null when the extra holds a single String, so that
                // case is wrapped into a one-element array.
                if (urls == null && intent.getStringExtra("web_action_json") != null) {
                    // the web page's download action passes a single url
                    urls = new String[]{intent.getStringExtra("web_action_json")};
                }
                if(urls != null && urls.length > 0) {
                    // A new request restarts the fallback chain from the first URL.
                    urlIndex = 0;
                    startDownload(urls[urlIndex]);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return Service.START_STICKY;
    }

    final void startDownload(String downloadUrl) {
        // Lower-casing lets ".APK" through. A null or non-.apk URL is ignored without advancing to
        // the next fallback.
        if(downloader != null && downloadUrl != null && downloadUrl.toLowerCase().endsWith(".apk")) {
            try {
                // The task is keyed by CommonUtils.hashDefault of the URL.
                int taskId = downloader.addTask(CommonUtils.hashDefault(downloadUrl), downloadUrl, true, true);
                downloader.startTask(taskId);
            } catch (Exception e) {
                // A synchronous failure to add or start the task moves straight to the next URL by
                // recursion. Failures after the task starts arrive through the listener's onError
                // instead.
                urlIndex++;
                if(urlIndex < urls.length) {
                    startDownload(urls[urlIndex]);
                }
                e.printStackTrace();
            }
        }
    }
}
