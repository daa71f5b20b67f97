/*
 * Reports download events for DownloadAPKService. Each callback updates the service's single
 * download notification, and start, pause, failure and finish also record an analytics event
 * through KvEventTracker and PingReporter. On failure the listener advances the service's urlIndex
 * and starts the next URL in urls. On finish it opens the installer for the APK and stops the
 * service.
 */
package com.evrovan.baby.services;

import com.evrovan.baby.AppConfig;
import com.evrovan.baby.download.DownloadItem;
import com.evrovan.baby.download.DownloadTaskListener;
import com.evrovan.baby.preferences.AppConfigPreferences;
import com.evrovan.baby.statistics.KvEventTracker;
import com.evrovan.baby.statistics.PingReporter;
import com.evrovan.baby.util.CommonUtils;
import com.evrovan.baby.util.StoragePaths;

import java.io.File;

class DownloadAPKListener implements DownloadTaskListener {

    final DownloadAPKService service;

    DownloadAPKListener(DownloadAPKService service) {
        this.service = service;
    }

    @Override
    public void onStart(DownloadItem item) {
        service.updateNotification("开始下载", 0, null);
        KvEventTracker.getInstance().trackDownload("下载更新", "下载开始");
        PingReporter.getInstance().reportPageDownload("下载更新", "下载开始");
    }

    @Override
    public void onProgress(DownloadItem item, boolean retry) {
        int percentProgress = (int) item.getProgress();
        // Throttles redraws to progress values divisible by 3, 7 or 11: 12, 14 and 22 are drawn,
        // while 13, 17 and 19 are skipped. The saved percent is still updated on every call.
        if (percentProgress % 3 == 0 || percentProgress % 7 == 0 || percentProgress % 11 == 0) {
            service.updateNotification("正在下载", percentProgress, null);
        }
        AppConfigPreferences.setUpdatePercent(percentProgress);
    }

    @Override
    public void onPaused(DownloadItem item, boolean retry) {
        service.updateNotification("已暂停", (int) item.getProgress(), null);
        KvEventTracker.getInstance().trackDownload("下载更新", "下载暂停");
        PingReporter.getInstance().reportPageDownload("下载更新", "下载暂停");
    }

    @Override
    public void onFailure(DownloadItem item) {
        // A progress of 100 makes updateNotification show the status text without a percent.
        service.updateNotification("下载失败,请检查网络重试", 100, null);
        KvEventTracker.getInstance().trackDownload("下载更新", "下载失败");
        PingReporter.getInstance().reportPageDownload("下载更新", "下载失败");
        // Moves on to the next fallback URL. Once the last URL has failed, nothing further is
        // started and the failure notification stays.
        service.urlIndex++;
        if(service.urlIndex < service.urls.length) {
            try {
                service.startDownload(service.urls[service.urlIndex]);
            } catch (RuntimeException e) {
                // not an http(s) .apk url: go on to the next one
                onFailure(item);
            }
        }
    }

    @Override
    public void onFinish(DownloadItem item) {
        KvEventTracker.getInstance().trackDownload("下载更新", "下载完成，拉起安装界面");
        PingReporter.getInstance().reportPageDownload("下载更新", "下载完成，拉起安装界面");
        service.updateNotification("下载完成,点击安装", 100,
                StoragePaths.getApkDir() + AppConfig.apkName);
        // Same path the notification's tap action points at.
        File apkFile = new File(StoragePaths.getApkDir() + AppConfig.apkName);
        CommonUtils.installApk(service, apkFile);
        // The service stops once the install screen has been requested.
        service.stopSelf();
    }
}
