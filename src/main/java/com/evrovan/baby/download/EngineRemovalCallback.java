/*
 * Removes a finished engine from its manager's list by task id.
 */
package com.evrovan.baby.download;

//自定义的回调类，用于移除下载引擎
class EngineRemovalCallback implements DownloadEngin.FinishCallback {

	final DownloadManager manager;

	/**
	 * 从下载引擎管理器中移除下载引擎
	 * 
	 * @param downloadManager
	 *            下载引擎管理器
	 */
	EngineRemovalCallback(DownloadManager downloadManager) {
		this.manager = downloadManager;
	}

	@Override
	public void onFinished(String taskID) {
		int size = manager.engines.size();
		for (int i = 0; i < size; i++) {
			DownloadEngin engin = manager.engines.get(i);
			if (engin.getTaskId().equals(taskID)) {
				// Returning right after the removal keeps the loop from reading past the shortened
				// list.
				manager.engines.remove(engin);
				return;
			}
		}
	}
}
