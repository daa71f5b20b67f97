/*
 * Creates one DownloadEngin per started download, keeps it in the engines list until its finish
 * callback removes it, and routes listener registration to the engine with the matching task id.
 * Tasks can also be recorded with addTask and started later by index, which reuses the same start
 * path and wraps a ReportListener for that task.
 */
package com.evrovan.baby.download;

import android.content.Context;

import com.evrovan.baby.AppConfig;
import com.evrovan.baby.downloader.report.listener.ReportListener;
import com.evrovan.baby.util.StoragePaths;

import java.util.ArrayList;

//	用户调用入口
public class DownloadManager {
	ArrayList<DownloadEngin> engines = new ArrayList<DownloadEngin>();// 下载引擎列表
	private DownloadEngin.FinishCallback finishCallback = null;// 引擎完成回调对象,用于从引擎列表中移除当前完成的下载引擎
	private DownloadTaskListener listener;
	private boolean retryEnabled = false;// 失败是否需要重试
	private Context context;
	private String taskDir;// addTask的任务保存目录
	private ReportListener reportListener;
	private ArrayList<String[]> tasks = new ArrayList<String[]>();// addTask的任务: {taskID, url}

	private DownloadManager() {
	}

	public DownloadManager(Context context) {
		super();
		this.context = context;
		initCallback(context);
	}

	private void initCallback(Context mContext) {
		finishCallback = new EngineRemovalCallback(this);
	}

	public int startDownload(String taskID, String url, String fileName) {
		return startDownloadToDir(taskID, url, fileName, null);
	}

	/**
	 * @param filePath
	 *            不包含文件名的路径
	 */
	public int startDownloadToDir(String taskID, String url, String fileName,
			String filePath) {
		// A null id falls back to the file name, so the file name then identifies the task for
		// attachListener and the finish callback.
		if (taskID == null) {
			taskID = fileName;
		}
		DownloadItem item = new DownloadItem();
		item.setDownloadedSize(0);
		item.setFileSize(0);
		item.setTaskId(taskID);
		item.setFileName(fileName);
		item.setUrl(url);

		// The final path is always a directory plus AppConfig.apkName; fileName only names the
		// temporary file.
		if (filePath == null) {
			item.setFilePath(StoragePaths.getApkDir() + AppConfig.apkName);
		} else {
			item.setFilePath(filePath + AppConfig.apkName);
		}

		DownloadEngin tempEngin = new DownloadEngin(context, item,
				retryEnabled, true);
		tempEngin.setFinishCallback(finishCallback);
		if (retryEnabled) {
			tempEngin.setRetryEnabled(true);
		} else {
			tempEngin.setRetryEnabled(false);
		}
		// 开始下载
		tempEngin.start();
		// Added after start, yet before the queued start message is handled on this thread, so
		// this listener still receives onStart.
		tempEngin.addListener("public", listener);
		engines.add(tempEngin);
		return 1;
	}

	/**
	 * Sets the directory (ending with a separator) that tasks added with addTask are saved in, and
	 * the listener that gets their events. Each task runs in its own engine.
	 */
	public void configure(String dir, int maxTasks, ReportListener listener) {
		this.taskDir = dir;
		this.reportListener = listener;
	}

	/**
	 * Records a task to be started with startTask and returns its id. The engine's own retry
	 * setting applies.
	 */
	public int addTask(String taskID, String url, boolean retry, boolean resume) {
		// The returned id is the list index, e.g. the third added task gets 2; startTask uses the
		// task id as the file name too.
		tasks.add(new String[] { taskID, url });
		if (reportListener != null) {
			reportListener.onQueued(tasks.size() - 1);
		}
		return tasks.size() - 1;
	}

	public void startTask(int id) {
		String[] task = tasks.get(id);
		startDownloadToDir(task[0], task[1], task[0], taskDir);
		if (reportListener != null) {
			attachListener(task[0], new ReportListenerAdapter(id, reportListener));
		}
	}

	public void stopAll() {
		int size = engines.size();
		// Stops each engine but keeps it in the list; only a finish removes engines.
		for (int i = 0; i < size; i++) {
			engines.get(i).stop();
		}
	}

	public void attachListener(String taskID, DownloadTaskListener listener) {
		int size = engines.size();
		for (int i = 0; i < size; i++) {
			DownloadEngin engin = engines.get(i);
			// Only the first engine with the id gets the listener, under the key "private",
			// replacing any earlier one there.
			if (engin.getTaskId().equals(taskID)) {
				engin.addListener("private", listener);
				return;
			}
		}

	}

}
