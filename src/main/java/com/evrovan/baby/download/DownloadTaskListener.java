/*
 * Engine-side callbacks for one DownloadItem, each carrying its current sizes and paths;
 * ReportListenerAdapter turns them into ReportListener calls.
 */
package com.evrovan.baby.download;

/**
 * Called on the engine handler's thread. retry carries the engine's retryEnabled.
 */
public interface DownloadTaskListener {
	void onStart(DownloadItem item);
	
	void onProgress(DownloadItem item,boolean retry);
	
	void onFailure(DownloadItem item);

	void onPaused(DownloadItem item,boolean retry);
	
	void onFinish(DownloadItem item);
}
