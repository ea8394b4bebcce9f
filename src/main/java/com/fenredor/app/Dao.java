/*
 * Keeps download segment rows in a SQLite table, one set of rows per URL, behind a single lazily
 * created instance. isHasInfors is true when a URL has no rows. saveInfos inserts segments,
 * getInfos reads them back, updataInfos overwrites one thread's completed size, and delete drops
 * all rows for a URL. Every data method is synchronized on that instance, so calls from several
 * threads run one at a time.
 */
package com.fenredor.app;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载分段记录的数据库操作，供断点续传使用
 */
public class Dao {
	private static final String DB_NAME = "download.db";
	private static final String TABLE = "download_info";
	private static Dao dao = null;
	private SQLiteDatabase db;

	private Dao(Context context) {
		// The application context keeps the singleton from holding on to the first caller's
		// context.
		SQLiteOpenHelper helper = new SQLiteOpenHelper(context.getApplicationContext(), DB_NAME, null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("create table " + TABLE + "(_id integer primary key autoincrement, thread_id integer, "
						+ "start_pos integer, end_pos integer, compelete_size integer, url varchar)");
			}

			// The schema version is 1 and onUpgrade does nothing, so a version bump would leave
			// the existing table as it is.
			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		db = helper.getWritableDatabase();
	}

	public static synchronized Dao getInstance(Context context) {
		// Only the first call's context is used; later calls return the same instance whatever
		// their argument.
		if (dao == null) {
			dao = new Dao(context);
		}
		return dao;
	}

	/**
	 * 该地址还没有下载记录时返回true（即需要重新开始下载）
	 */
	public synchronized boolean isHasInfors(String urlstr) {
		Cursor cursor = db.rawQuery("select count(*) from " + TABLE + " where url=?", new String[] { urlstr });
		int count = 0;
		if (cursor.moveToFirst()) {
			count = cursor.getInt(0);
		}
		cursor.close();
		return count == 0;
	}

	public synchronized void saveInfos(List<DownloadInfo> infos) {
		for (DownloadInfo info : infos) {
			ContentValues values = new ContentValues();
			values.put("thread_id", info.getThreadId());
			values.put("start_pos", info.getStartPos());
			values.put("end_pos", info.getEndPos());
			values.put("compelete_size", info.getCompeleteSize());
			values.put("url", info.getUrl());
			// Rows are inserted without checking for existing ones, so saving twice for the same
			// URL duplicates each thread's row.
			db.insert(TABLE, null, values);
		}
	}

	public synchronized List<DownloadInfo> getInfos(String urlstr) {
		List<DownloadInfo> list = new ArrayList<DownloadInfo>();
		Cursor cursor = db.rawQuery("select thread_id, start_pos, end_pos, compelete_size, url from " + TABLE
				+ " where url=?", new String[] { urlstr });
		while (cursor.moveToNext()) {
			list.add(new DownloadInfo(cursor.getInt(0), cursor.getLong(1), cursor.getLong(2), cursor.getInt(3),
					cursor.getString(4)));
		}
		cursor.close();
		return list;
	}

	public synchronized void updataInfos(int threadId, int compeleteSize, String urlstr) {
		ContentValues values = new ContentValues();
		values.put("compelete_size", compeleteSize);
		// The stored size is replaced, not added to; if no row matches both thread and URL,
		// nothing changes.
		db.update(TABLE, values, "thread_id=? and url=?", new String[] { String.valueOf(threadId), urlstr });
	}

	public synchronized void delete(String url) {
		db.delete(TABLE, "url=?", new String[] { url });
	}
}
