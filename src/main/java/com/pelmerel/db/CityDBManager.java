/*
 * Opens the city database in the app's database directory. It rebuilds table cn_city from a
 * tab-separated asset whenever the stored version differs from Constant.CITY_DB_VERSION.
 * openDatabase must run before getDatabase returns a usable handle, and closeDatabase releases
 * that handle. The rebuild runs inside one transaction, so the rows and the new version are
 * committed together, or nothing changes.
 */
package com.pelmerel.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.pelmerel.common.Constant;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * @ClassName: CityDBManager
 * @Description: 本地城市库：首次打开（或CITY_DB_VERSION变化）时由assets/cn_city.tsv建表cn_city
 * 列：_id, area_code, area_name, parent_code, level, area_type, center("经度,纬度")
 */
public class CityDBManager {

	public static final String DB_NAME = "cn_city.db";
	private static final String ASSET_NAME = "cn_city.tsv";

	private Context mContext;
	private SQLiteDatabase database;

	public CityDBManager(Context context) {
		mContext = context;
	}

	public void openDatabase() {
		File file = mContext.getDatabasePath(DB_NAME);
		// Creates the databases directory if it is absent, so the database file can be created on
		// a fresh install.
		file.getParentFile().mkdirs();
		database = SQLiteDatabase.openOrCreateDatabase(file, null);
		// A newly created SQLite file reports version 0, so on a first open the asset is loaded
		// unless the constant also equals 0.
		if (database.getVersion() != Constant.CITY_DB_VERSION) {
			loadCities();
		}
	}

	public SQLiteDatabase getDatabase() {
		return database;
	}

	public void closeDatabase() {
		if (database != null) {
			database.close();
		}
	}

	private void loadCities() {
		database.beginTransaction();
		try {
			database.execSQL("drop table if exists cn_city");
			database.execSQL("create table cn_city (_id integer primary key autoincrement, area_code text,"
					+ " area_name text, parent_code text, level text, area_type text, center text)");
			SQLiteStatement insert = database.compileStatement("insert into cn_city (area_code, area_name,"
					+ " parent_code, level, area_type, center) values (?, ?, ?, ?, ?, ?)");
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					mContext.getAssets().open(ASSET_NAME), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				// area_code, area_name, parent_code, level, center; area_type同level
				String[] f = line.split("\t");
				// Lines with fewer than five tab-separated fields, such as blank lines, are
				// skipped instead of stopping the load.
				if (f.length < 5) {
					continue;
				}
				// For a line a\tb\tc\td\te this inserts area_code=a, area_name=b, parent_code=c,
				// level=d, area_type=d and center=e.
				insert.bindAllArgsAsStrings(new String[] { f[0], f[1], f[2], f[3], f[3], f[4] });
				insert.executeInsert();
			}
			reader.close();
			// The version is set inside the transaction, so after an IOException it rolls back
			// together with the rows, and the next open tries the load again.
			database.setVersion(Constant.CITY_DB_VERSION);
			database.setTransactionSuccessful();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			database.endTransaction();
		}
	}
}
