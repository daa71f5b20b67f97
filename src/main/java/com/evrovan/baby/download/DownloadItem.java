/*
 * Carries the state of one download between the engine and its listeners, which receive it in
 * every callback. Sizes are in bytes. The progress is derived from them on each call, not stored.
 */
package com.evrovan.baby.download;

import com.evrovan.baby.util.ErrorStatus;

/**
 * One download task: where it comes from, the file it is saved as, and how far it has got.
 */
public class DownloadItem {
	private String taskId;
	private String url;
	private String fileName;// 临时文件名
	private String filePath;// 完成后的文件路径
	private long fileSize;
	private long downloadedSize;
	private ErrorStatus errorStatus;

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public long getFileSize() {
		return fileSize;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public long getDownloadedSize() {
		return downloadedSize;
	}

	public void setDownloadedSize(long downloadedSize) {
		this.downloadedSize = downloadedSize;
	}

	public void setErrorStatus(ErrorStatus errorStatus) {
		this.errorStatus = errorStatus;
	}

	/**
	 * 下载进度，百分比（0-100）
	 */
	public float getProgress() {
		// An unknown or zero fileSize reports 0 instead of dividing by zero.
		if (fileSize <= 0) {
			return 0;
		}
		// The 100f makes the arithmetic float before the division: 512 of 2048 bytes gives 51200 /
		// 2048 = 25.0. The result is not capped, so a downloadedSize above fileSize reads above
		// 100.
		return downloadedSize * 100f / fileSize;
	}
}
