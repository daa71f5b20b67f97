/*
 * Handles the upgrade button of the update-download dialog. It records the click with both
 * reporters, starts the download service with the activity's URLs, then finishes the dialog.
 */
package com.evrovan.baby.activities;

import android.view.View;

import com.evrovan.baby.statistics.KvEventTracker;
import com.evrovan.baby.statistics.PingReporter;

class DownloadUpgradeListener implements View.OnClickListener {
    final DialogActivity activity;

    DownloadUpgradeListener(DialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        KvEventTracker.getInstance().trackDownload("下载更新", "点击升级");
        PingReporter.getInstance().reportPageDownload("下载更新", "点击升级");
        // A null or empty downloadUrls array skips the download, but the dialog still closes.
        if(activity.downloadUrls!=null&&activity.downloadUrls.length>0)
            activity.startDownloadService(activity.downloadUrls);
        activity.finish();
    }
}
