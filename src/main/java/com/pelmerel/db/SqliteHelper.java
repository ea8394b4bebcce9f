/*
 * Defines the local database file, its table names and its schema version, and creates the tables
 * when SQLiteOpenHelper opens a database that has none. DBHelper opens it through
 * getWritableDatabase and reads columns by position, so the column order in each CREATE statement
 * here must match what that class reads. Raising DB_VERSION makes onUpgrade drop every created
 * table and build them again, discarding stored data.
 */
package com.pelmerel.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/** 
 * @ClassName: SqliteHelper 
 * @Description: 创建数据库
 */
public class SqliteHelper extends SQLiteOpenHelper
{
	/**
	 * Default file name, used by DBHelper's single-argument constructor.
	 */
	public static final String DATABASE_NAME = "db_zzx";
	// 打点记录表
	public static final String POINT_TABLE_NAME = "tb_point";
	// app应用表名
	public static final String APP_TABLE_MANAGE = "tb_app";
	public static final String LOCATION_RECORD_NAME = "location_record";
	public static final String CITYCIRCLE_RECORD_TABLE_NAME = "citycirle_record";
	public static final String SEARCH_RECORD_NAME = "search_record";
	public static final String SHOPS_RECORD_TABLE_NAME = "shops_record";
	public static final String USER_TABLE_MANAGE = "tb_user";


	/**
	 * Raising this on an installed database runs onUpgrade, which wipes all local tables.
	 */
	public static final int DB_VERSION = 5;

	public SqliteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version)
	{
		super(context, name, factory, version);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db)
	{


		/**
		 *
		 * 创建打点记录表
		 */

		String sql = "CREATE TABLE IF NOT EXISTS " + POINT_TABLE_NAME
				+ "(_id integer primary key,contentid varchar(100),"
				+ "type varchar(100)," + "count varchar(100))";
		// Every table uses _id integer primary key, which SQLite fills in automatically when an
		// insert leaves it out. count is varchar, so DBHelper keeps hit counts as text and parses
		// them.
		db.execSQL(sql);

		/**
		 * 创建app应用数据表
		 */
		String applist = "CREATE TABLE IF NOT EXISTS " + APP_TABLE_MANAGE
				+ "(_id integer primary key,titlename varchar(100),"
				+ "appnum integer,apptype integer,status varchar(100),downloadurl varchar(100),bVisible varchar(100),time varchar(100)," +
				"appdetailsid varchar(100),activationurl varchar(100),version varchar(100),size integer," +
				"packagename varchar(100),detaildownloadurl varchar(100)," +
				"appid varchar(100),appname varchar(100),logo varchar(100),pushtitle varchar(100),pushpic varchar(100))";
		// The column order here matches indices 1 to 18 as read in DBHelper.getAppList.
		db.execSQL(applist);

        /**
         * create location_record table
         */
        String recordSql = "CREATE TABLE IF NOT EXISTS " + LOCATION_RECORD_NAME
				+ "(_id integer primary key,area_code varchar(100),"
				+ "area_name varchar(100),"
				+ "location_time varchar(200),"
				+ "parent_code varchar(100))";
		// location_time is text, so DBHelper's newest-first query compares it as a string.
		db.execSQL(recordSql);
		
		
        /**
         * create citycirle_record table
         */
        String sql_citycircle_record = "CREATE TABLE IF NOT EXISTS " + CITYCIRCLE_RECORD_TABLE_NAME
                                    + "(_id integer primary key,"
                                    + "idComAppUser varchar(100),"
                                    + "nickName varchar(100),"
                                    + "dateCreated varchar(20),"
                                    + "photoUrl varchar(200),"
                                    + "content varchar(1000),"
                                    + "provice varchar(50),"
                                    + "city varchar(20),"
                                    + "town varchar(20),"
                                    + "picList varchar(2000),"
                                    + "smallPicList varchar(2000))";
        // picList and smallPicList hold the '#'-joined picture strings, and dateCreated holds the
        // converted creation time that deletes match on.
        db.execSQL(sql_citycircle_record);
        
        // 创建搜索表
        String sql_search_record = "CREATE TABLE IF NOT EXISTS " + SEARCH_RECORD_NAME
				+ "(_id integer primary key,content varchar(100),"
                + "search_time varchar(100))";
        db.execSQL(sql_search_record);
        

		/**
		 *
		 * 创建存储用户信息
		 */

		String usersql = "CREATE TABLE IF NOT EXISTS " + USER_TABLE_MANAGE
				+ "(_id integer primary key,userId varchar(100),"
				+ "sessionId varchar(100))";
		// userId is text here; DBHelper parses it back to an int when reading.
		db.execSQL(usersql);

        Log.e("Database", "onCreate");
    }

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		// Tables are dropped whatever oldVersion is, so every upgrade starts from an empty schema.
		db.execSQL("DROP TABLE IF EXISTS "+POINT_TABLE_NAME);
		db.execSQL("DROP TABLE IF EXISTS "+APP_TABLE_MANAGE);
		db.execSQL("DROP TABLE IF EXISTS "+LOCATION_RECORD_NAME);
		db.execSQL("DROP TABLE IF EXISTS "+CITYCIRCLE_RECORD_TABLE_NAME);
		db.execSQL("DROP TABLE IF EXISTS "+SEARCH_RECORD_NAME);
		db.execSQL("DROP TABLE IF EXISTS "+USER_TABLE_MANAGE);

		// Recreates all tables with the current layout.
		onCreate(db);
	}

}
