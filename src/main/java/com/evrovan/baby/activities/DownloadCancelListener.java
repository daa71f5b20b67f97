/*
 * Handles the cancel button of the update-download dialog. It records the cancel click with both
 * statistics reporters, then finishes the DialogActivity without starting any download.
 */
package com.evrovan.baby.activities;

import android.view.View;

import com.evrovan.baby.statistics.KvEventTracker;
import com.evrovan.baby.statistics.PingReporter;

class DownloadCancelListener implements View.OnClickListener {
    final DialogActivity activity;

    DownloadCancelListener(DialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        KvEventTracker.getInstance().trackDownload("下载更新", "点击取消");
        PingReporter.getInstance().reportPageDownload("下载更新", "点击取消");
        activity.finish();
    }
}
