/*
 * Static lookups over the cn_city region table. Each method opens the database through
 * CityDBManager and runs one parameterized query. It copies columns 1 to 3 of each row into
 * SortModel objects as area code, name and parent code, then closes everything before returning.
 * Rows form a hierarchy: level 1 rows are the provinces, and level 2 rows point to their province
 * through parent_code. No connection is kept between calls, so every call opens and closes the
 * database again.
 */
package com.pelmerel.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelmerel.bean.localLife.city.SortModel;

import java.util.ArrayList;
import java.util.List;

/** 
 * @ClassName: CityDBUtil 
 * @Description: 本地城市数据库查询
 */
public class CityDBUtil {


		
	/**
	 * 根据城市名获取城市code
	 * @param city
	 * @return
	 */
	public static SortModel getCityCodeFromLocal(Context mContext, String city) {
		// The manager is created, opened and closed within this call, so nothing is shared with
		// other lookups.
		CityDBManager dbManager = new CityDBManager(mContext);
		dbManager.openDatabase();
		SQLiteDatabase database = dbManager.getDatabase();
		String sql = "select * from cn_city where level='2'and area_name = ?";
		SortModel sorrModel = new SortModel();
		// String.valueOf turns a null city into the text "null", so a null argument is bound as
		// that word rather than as SQL NULL.
		Cursor cursor = database.rawQuery(sql, new String[] { String.valueOf(city) });
		cursor.moveToFirst();
		// Every matching row overwrites the same SortModel, so with duplicate names the last row
		// wins. With no match the loop never runs, and an empty SortModel with unset fields is
		// returned.
		while (cursor.isAfterLast() == false) {
			// Columns are read by position: index 0 is skipped and 1, 2, 3 are taken as area code,
			// name and parent code, so this depends on the cn_city column order.
			String area_code = cursor.getString(1);
			String area_name = cursor.getString(2);
			String parent_code = cursor.getString(3);
			sorrModel.setArea_code(area_code);
			sorrModel.setName(area_name);
			sorrModel.setParent_code(parent_code);
			cursor.moveToNext();
		}
		// The cursor is closed first, then the manager, and finally the connection it handed out.
		cursor.close();
		dbManager.closeDatabase();
		database.close();
		return sorrModel;
	}
	
	
	/**
	 * 查询省级
	 * @param mContext
	 * @return
	 */
	public static List<SortModel> getProvinceList(Context mContext) {
		
		List<SortModel> list = new ArrayList<SortModel>();
		CityDBManager dbManager = new CityDBManager(mContext);
		dbManager.openDatabase();
		SQLiteDatabase database = dbManager.getDatabase();
		// Level 1 rows are the provinces. No ORDER BY is given, so the list keeps whatever order
		// SQLite returns.
		String sql = "select * from cn_city where level='1'";
		Cursor cursor = database.rawQuery(sql, null);
		cursor.moveToFirst();
		while (cursor.isAfterLast() == false) {
			SortModel sorrModel = new SortModel();
			String area_code = cursor.getString(1);
			String area_name = cursor.getString(2);
			String parent_code = cursor.getString(3);
			sorrModel.setArea_code(area_code);
			sorrModel.setName(area_name);
			sorrModel.setParent_code(parent_code);
			list.add(sorrModel);
			cursor.moveToNext();
		}
		cursor.close();
		dbManager.closeDatabase();
		database.close();
		return list;
	}
	
	 
	
	
	/**
	 * 查询城市
	 * @param mContext
	 * @return
	 */
	public static List<SortModel> getCityList(Context mContext, String level, String parentCode) {
		
		List<SortModel> list = new ArrayList<SortModel>();
		CityDBManager dbManager = new CityDBManager(mContext);
		dbManager.openDatabase();
		SQLiteDatabase database = dbManager.getDatabase();
		// Both level and parentCode are bound as text; for example, level "2" with a province's
		// area code lists that province's cities.
		String sql = "select * from cn_city where level=? and parent_code" +
				" = ?";
		Cursor cursor = database.rawQuery(sql,
				new String[] { String.valueOf(level), String.valueOf(parentCode) });
		cursor.moveToFirst();
		while (cursor.isAfterLast() == false) {
			SortModel sorrModel = new SortModel();
			String area_code = cursor.getString(1);
			String area_name = cursor.getString(2);
			String parent_code = cursor.getString(3);
			sorrModel.setArea_code(area_code);
			sorrModel.setName(area_name);
			sorrModel.setParent_code(parent_code);
			list.add(sorrModel);
			cursor.moveToNext();
		}
		cursor.close();
		dbManager.closeDatabase();
		database.close();
		return list;
	}
	
	
	/**
	 * 根据省查找市
	 * @param mContext
	 * @param provinceName
	 * @return
	 */
	public static List<SortModel> getCityListByProvince(Context mContext, String provinceName) {
		
		List<SortModel> list = new ArrayList<SortModel>();
		CityDBManager dbManager = new CityDBManager(mContext);
		dbManager.openDatabase();
		SQLiteDatabase database = dbManager.getDatabase();
		// The subquery finds the area code of the level 1 row with the given name. If none matches
		// it yields NULL, parent_code = NULL is never true, and the list comes back empty.
		String sql = "select * from cn_city where parent_code = ( select area_code from cn_city where area_name" +
				" = ? and level =1) and level = 2";
		Cursor cursor = database.rawQuery(sql, new String[] { String.valueOf(provinceName) });
		cursor.moveToFirst();
		while (cursor.isAfterLast() == false) {
			SortModel sorrModel = new SortModel();
			String area_code = cursor.getString(1);
			String area_name = cursor.getString(2);
			String parent_code = cursor.getString(3);
			sorrModel.setArea_code(area_code);
			sorrModel.setName(area_name);
			sorrModel.setParent_code(parent_code);
			list.add(sorrModel);
			cursor.moveToNext();
		}
		cursor.close();
		dbManager.closeDatabase();
		database.close();
		return list;
	}
	
	
}
