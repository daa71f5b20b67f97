/*
 * Bridges the engine's DownloadTaskListener to a ReportListener for one task. It tags every event
 * with the long id fixed at construction and turns byte counts into a speed. onStart must come
 * first, because it records the start time and the bytes already present, which onProgress
 * measures from. The retry flag is not passed on.
 */
package com.evrovan.baby.download;

import com.evrovan.baby.downloader.report.listener.ReportListener;

import java.io.File;

/**
 * Passes an engine's events for one task on to a ReportListener.
 */
class ReportListenerAdapter implements DownloadTaskListener {
	private final long taskId;
	private final ReportListener listener;
	private long startTime;
	private long startSize;

	ReportListenerAdapter(long taskId, ReportListener listener) {
		this.taskId = taskId;
		this.listener = listener;
	}

	@Override
	public void onStart(DownloadItem item) {
		startTime = System.currentTimeMillis();
		startSize = item.getDownloadedSize();
		listener.onStart(taskId);
	}

	@Override
	public void onProgress(DownloadItem item, boolean retry) {
		long millis = System.currentTimeMillis() - startTime;
		// Average speed since onStart, counting only the bytes fetched in this run. Going from
		// 1000 to 6000 bytes in 2500 ms gives 5000 * 1000 / 2500 = 2000 bytes per second. A zero
		// interval gives 0 instead of dividing by zero.
		long speed = millis > 0 ? (item.getDownloadedSize() - startSize) * 1000 / millis : 0;
		listener.onProgress(taskId, item.getProgress(), speed);
	}

	@Override
	public void onFailure(DownloadItem item) {
		listener.onError(taskId);
	}

	@Override
	public void onPaused(DownloadItem item, boolean retry) {
		listener.onPause(taskId);
	}

	@Override
	public void onFinish(DownloadItem item) {
		// The file is reported by filePath, not by the temporary fileName.
		listener.onComplete(taskId, new File(item.getFilePath()));
	}
}
