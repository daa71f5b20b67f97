/*
 * Persists one row per download task id in the downloadinfo table, opening a writable database for
 * each call and closing it afterwards.
 */
package com.evrovan.baby.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DownloadInfoStore {
	private SQLiteDatabase database;
	private DownloadDbHelper dbHelper;// 自定义的数据库操作帮助类
	private int failCount = 0;//记录重复尝试插入数据库的次数
	// 指定参数的构造函数
	public DownloadInfoStore(Context context) {
		dbHelper = new DownloadDbHelper(context);
	}

	public void save(DownloadItem mData) {
		Cursor cursor = null;
		ContentValues values = new ContentValues();
		values.put("taskID", mData.getTaskId());
		values.put("downLoadSize", mData.getDownloadedSize());
		values.put("fileName", mData.getFileName());
		values.put("filePath", mData.getFilePath());
		values.put("fileSize", mData.getFileSize());
		values.put("url", mData.getUrl());
		try {
			database = dbHelper.getWritableDatabase();
			cursor = database.rawQuery(
					"SELECT * from downloadinfo WHERE taskID = ? ",
					new String[] { mData.getTaskId() });
			// Upsert by taskID: an existing row is updated, otherwise a new one is inserted.
			if (cursor.moveToNext()) {
				database.update("downloadinfo", values, "taskID = ? ",
						new String[] { mData.getTaskId() });
			} else {
				database.insert("downloadinfo", null, values);
			}
			cursor.close();
			database.close();
		} catch (Exception e) {
			// 失败以后，不能中断下载线程，所以手动捕捉异常
			failCount++;
			// Retries by calling itself, up to five attempts in all: the fifth failure raises the
			// count to 5, resets it and gives up without throwing.
			if(failCount < 5){
				// 调用自身再一次尝试写入
				save(mData);
			}else {
				failCount = 0;
			}
			if (cursor != null) {
				cursor.close();
			}
			if(database != null){
				database.close();
			}
		}
		// Reset after every call so each save starts with a fresh budget of attempts.
		failCount = 0;
	}

	public void delete(String taskID) {
		database = dbHelper.getWritableDatabase();
		database.delete("downloadinfo", "taskID = ? ", new String[] { taskID });
		database.close();
	}

}
