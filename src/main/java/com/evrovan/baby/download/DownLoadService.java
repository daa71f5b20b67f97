package com.evrovan.baby.download;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class DownLoadService extends Service{
	/**
	 * Static, so every instance of the service shares one manager.
	 */
	private static DownloadManager manager;
	
	@Override
	public void onCreate() {
		super.onCreate();
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The default onStartCommand calls onStart, which makes the manager only when none is set,
		// so a later start keeps the running one.
		return super.onStartCommand(intent, flags, startId);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops every engine before the shared manager is dropped.
		manager.stopAll();
		manager = null;
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		if(manager == null){
			manager = new DownloadManager(DownLoadService.this);
		}
	}
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

}
