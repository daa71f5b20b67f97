/*
 * Receives DownloadManager task events for DownloadService and mirrors them in the service's
 * notification and in analytics events sent to KvEventTracker and PingReporter. Errors advance the
 * service to its next fallback URL. Completion shows a tap-to-install notification for the
 * downloaded file and opens the installer directly. Task ids are ignored, so every event is taken
 * to belong to the service's current download.
 */
package com.evrovan.baby.services;

import com.evrovan.baby.downloader.report.listener.ReportListener;
import com.evrovan.baby.preferences.AppConfigPreferences;
import com.evrovan.baby.statistics.KvEventTracker;
import com.evrovan.baby.statistics.PingReporter;
import com.evrovan.baby.util.CommonUtils;

import java.io.File;

class DownloadServiceListener implements ReportListener{

    final DownloadService service;

    DownloadServiceListener(DownloadService service) {
        this.service = service;
    }

    @Override
    public void onQueued(long taskId) {

    }

    @Override
    public void onStart(long taskId) {
        service.updateNotification("开始下载", 0, null);
        KvEventTracker.getInstance().trackDownload("下载更新", "下载开始");
        PingReporter.getInstance().reportPageDownload("下载更新", "下载开始");
    }

    @Override
    public void onProgress(long taskId, double percentProgress, long speed) {
        int progress = (int) percentProgress;
        // The progress is truncated, then thinned like DownloadAPKListener's. For example 20.9
        // becomes 20 and is skipped, while 21 is drawn because it is divisible by 3 and 7. The
        // saved percent is updated every time.
        if (progress % 3 == 0 || progress % 7 == 0 || progress % 11 == 0) {
            service.updateNotification("正在下载", progress, null);
        }
        AppConfigPreferences.setUpdatePercent(progress);
    }

    @Override
    public void onPause(long taskId) {
        // A pause is only recorded; the notification keeps its last progress text.
        KvEventTracker.getInstance().trackDownload("下载更新", "下载暂停");
        PingReporter.getInstance().reportPageDownload("下载更新", "下载暂停");
    }

    @Override
    public void onError(long taskId) {
        service.updateNotification("下载失败,请检查网络重试", 100, null);
        KvEventTracker.getInstance().trackDownload("下载更新", "下载失败");
        PingReporter.getInstance().reportPageDownload("下载更新", "下载失败");
        service.urlIndex++;
        // Past the last URL nothing is restarted, and the failure notification stays.
        if(service.urlIndex < service.urls.length) {
            service.startDownload(service.urls[service.urlIndex]);
        }
    }

    @Override
    public void onRemoved(long taskId) {

    }

    @Override
    public void onVerifying(long taskId) {
        // A progress of 100 shows the verifying text without a percent.
        service.updateNotification("校验中,请稍候...", 100, null);
        KvEventTracker.getInstance().trackDownload("下载更新", "下载完成，待校验");
        PingReporter.getInstance().reportPageDownload("下载更新", "下载完成，待校验");
    }

    @Override
    public void onComplete(long taskId, File file) {
        KvEventTracker.getInstance().trackDownload("下载更新", "下载完成，拉起安装界面");
        PingReporter.getInstance().reportPageDownload("下载更新", "下载完成，拉起安装界面");
        service.updateNotification("下载完成,点击安装", 100, file.getAbsolutePath());
        // The service is not stopped here; it keeps running after handing off the install.
        CommonUtils.installApk(service, file);
    }

}
