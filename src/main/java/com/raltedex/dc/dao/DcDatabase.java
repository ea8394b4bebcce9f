/*
 * Lazily creates one SQLiteOpenHelper on the application context and hands its writable database
 * to the DAOs in this package.
 */
package com.raltedex.dc.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pelmerel.application.FenreDorApplication;

/**
 * 外卖的本地数据：搜索关键字和购物车
 */
class DcDatabase extends SQLiteOpenHelper
{
	private static DcDatabase sInstance;

	private DcDatabase(Context context)
	{
		super(context, "raltedex_dc.db", null, 1);
	}

	/**
	 * Synchronized so that two threads cannot each create an instance.
	 */
	static synchronized SQLiteDatabase get()
	{
		if (sInstance == null)
		{
			sInstance = new DcDatabase(FenreDorApplication.getInstance());
		}
		return sInstance.getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		db.execSQL("CREATE TABLE keyword (content TEXT PRIMARY KEY)");
		// The composite key lets the same food id appear once per merchant lid.
		db.execSQL("CREATE TABLE cart_food (id INTEGER, lid INTEGER, cate_id INTEGER, name TEXT, price REAL, number INTEGER, PRIMARY KEY (id, lid))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
	}
}
