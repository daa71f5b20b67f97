/*
 * Receives a task's lifecycle by numeric id, so one implementation can follow many tasks.
 * ReportListenerAdapter calls only onStart, onProgress, onError, onPause and onComplete; it never
 * calls onQueued, onRemoved or onVerifying.
 */
package com.evrovan.baby.downloader.report.listener;

import java.io.File;

/**
 * Reports the states of a download task, identified by the id DownloadManager.addTask gave it.
 */
public interface ReportListener {
    void onQueued(long taskId);

    void onStart(long taskId);

    /**
     * @param percent 0-100
     * @param speed   bytes per second since the task started
     */
    void onProgress(long taskId, double percent, long speed);

    void onPause(long taskId);

    void onError(long taskId);

    void onRemoved(long taskId);

    void onVerifying(long taskId);

    void onComplete(long taskId, File file);
}
