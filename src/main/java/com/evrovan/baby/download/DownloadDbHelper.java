package com.evrovan.baby.download;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DownloadDbHelper extends SQLiteOpenHelper {
	private static SQLiteDatabase.CursorFactory cursorFactory = null;

	/**
	 * 数据库名 babyDownloader，版本号 1
	 */
	public DownloadDbHelper(Context context) {
		// Version 1; onUpgrade is empty, so raising this number leaves the existing table
		// unchanged.
		super(context, "babyDownloader", cursorFactory, 1);

	}

	/**
	 * @param db
	 *            数据库
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Sizes are stored as VARCHAR. taskID has no unique constraint; save keeps one row per
		// task by looking it up first.
		db.execSQL("CREATE TABLE IF NOT EXISTS downloadinfo (" + "id" // ID
				+ " INTEGER PRIMARY KEY " + " AUTOINCREMENT " + " NOT NULL ,"
				+ " taskID" // 唯一的任务ID
				+ " VARCHAR," + " url" // 下载网址
				+ " VARCHAR," + " filePath" // 文件路径
				+ " VARCHAR," + " fileName" // 文件名
				+ " VARCHAR," + " fileSize" // 文件大小(字节)
				+ " VARCHAR," + " downLoadSize" // 已下载文件大小(字节)
				+ " VARCHAR )");
	}

	/**
	 * @param db
	 *            数据库
	 * @param oldVersion
	 *            老版本
	 * @param newVersion
	 *            新版本
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * @param db
	 *            数据库
	 */
	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
	}

}
