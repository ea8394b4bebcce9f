/*
 * Wraps one writable SQLite connection, opened in the constructor through SqliteHelper, and maps
 * rows of the point, user, app, location, city circle and search tables to and from bean objects.
 * Reads walk a cursor row by row and pick columns by position, so they depend on the column order
 * set in SqliteHelper.onCreate. Several writes are upserts: they query by a key column, update the
 * matching rows when any exist and insert otherwise. Others replace a whole table by deleting
 * every row first. The connection stays open until close() is called, which closes both the
 * database and the helper.
 */
package com.pelmerel.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelmerel.beans.AppBean;
import com.pelmerel.beans.AppDeatail;
import com.pelmerel.beans.BuriedPointBase;
import com.pelmerel.beans.CityCircleItem;
import com.pelmerel.beans.CityCircleNine;
import com.pelmerel.bean.LocationRecordBean;
import com.pelmerel.beans.SearchRecordBean;
import com.pelmerel.beans.UserInfo;
import com.pelmerel.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/** 
 * @ClassName: DBHelper 
 * @Description: 数据库，通用操作都放在里面。
 */
public class DBHelper 
{
	// 定义一个SQLiteOpenHelper变量
	private SqliteHelper dbHelper;
	/**
	 * Opened once in the constructor and used by every method until close().
	 */
	private SQLiteDatabase db;

	/**
	 * Uses the default file name and version from SqliteHelper; getWritableDatabase creates the
	 * file, or upgrades it, before returning.
	 */
	public DBHelper(Context context)
	{
		dbHelper = new SqliteHelper(context, SqliteHelper.DATABASE_NAME, null,
				SqliteHelper.DB_VERSION);
		db = dbHelper.getWritableDatabase();
	}

	/**
	 * Lets a caller choose another file and version. A version higher than the file's runs
	 * SqliteHelper.onUpgrade, which drops and recreates every table.
	 */
	public DBHelper(Context context, String db_name, int db_version)
	{
		dbHelper = new SqliteHelper(context, db_name, null, db_version);
		db = dbHelper.getWritableDatabase();
	}

    
    /**
     * * 查询所有打点记录
     * @Title getBuriedPointFromDB
     * @return 
     * List<BuriedPointBase>
     */
    public List<BuriedPointBase> getBuriedPointFromDB()
    {
    	List<BuriedPointBase> pointList = new ArrayList<BuriedPointBase>();
		// Rows come back in _id order; columns 1 to 3 are contentid, type and count, as created in
		// SqliteHelper.
		Cursor cursor = db.query(SqliteHelper.POINT_TABLE_NAME, null, null, null, null, null,
				"_id asc");
    	cursor.moveToFirst();
    	while(!cursor.isAfterLast())
    	{
    		BuriedPointBase buriedPoint = new BuriedPointBase();
    		buriedPoint.setContentId(cursor.getString(1));
    		buriedPoint.setActionType(cursor.getString(2));
    		buriedPoint.setViewCount(cursor.getString(3));
    		pointList.add(buriedPoint);
    		cursor.moveToNext();
    	}
		cursor.close();

        return pointList;
    }



    public List<UserInfo> getUserInfo()
    {
        List<UserInfo> usersList = new ArrayList<UserInfo>();
        Cursor cursor = db.query(SqliteHelper.USER_TABLE_MANAGE, null, null, null, null, null, "_id asc");
        cursor.moveToFirst();
        while(!cursor.isAfterLast())
        {
            UserInfo userInfo = new UserInfo();
            // userId is stored as text, so it is parsed back here; a non-numeric value throws
            // NumberFormatException.
            userInfo.userId = Integer.parseInt(cursor.getString(1));
            userInfo.sessionId = cursor.getString(2);
            usersList.add(userInfo);
            cursor.moveToNext();
        }
        cursor.close();
        return usersList;
    }

    /**
     * * 新增用户，先清空已有用户
     * @Title addUser
     * @param userInfo void
     */
    public void addUser(UserInfo userInfo)
    {
        // Deleting first means that when users are only added through this method, the table holds
        // at most one row and getUserInfo returns zero or one entries.
        delAllUsers();
        ContentValues values = new ContentValues();
        values.put("userId", String.valueOf(userInfo.userId));
        values.put("sessionId", userInfo.sessionId);
        db.insert(SqliteHelper.USER_TABLE_MANAGE, null, values);
    }

    public void delAllUsers()
    {
        db.execSQL("delete from " + SqliteHelper.USER_TABLE_MANAGE);
    }

	/**
	 *
	 * 获取app表中所有的数据
	 * @Title getAppList
	 * @return
     * List<AppBean>
	 */
	public List<AppBean> getAppList()
	{
		List<AppBean> appList = new ArrayList<AppBean>();
		AppBean appInfo = null;
		// Each row yields one AppBean wrapped around an AppDeatail. The indices below follow the
		// app table's column order, from titlename at 1 to pushpic at 18.
		Cursor cursor = db.query(SqliteHelper.APP_TABLE_MANAGE, null, null, null, null, null,"_id asc");
		cursor.moveToFirst();
		while (!cursor.isAfterLast())
		{
			AppDeatail app = new AppDeatail();
			String titleName = cursor.getString(1);
			int appNum = cursor.getInt(2);
			int apptype = cursor.getInt(3);
			String status = cursor.getString(4);
			String downloadurl = cursor.getString(5);
			String buseVisible = cursor.getString(6);
			String time = cursor.getString(7);

			String appdetailsid = cursor.getString(8);
			String activationurl = cursor.getString(9);
			String version = cursor.getString(10);
			int size = cursor.getInt(11);
			String packagename = cursor.getString(12);
			String detaildownloadurl = cursor.getString(13);

			String APPID = cursor.getString(14);
			String APPNAME = cursor.getString(15);
			String APPLOGO= cursor.getString(16);
			String APPPUSHTITLE= cursor.getString(17);
			String APPPUSHPIC= cursor.getString(18);

			app.appId = APPID;
			app.appName = APPNAME;
			app.logo = APPLOGO;
			app.pushTitle = APPPUSHTITLE;
			app.pushPic = APPPUSHPIC;
			app.appDetailsId = appdetailsid;
			app.activationUrl = activationurl;
			app.version = version;
			app.size = size;
			app.packageName = packagename;
			app.downloadUrl = detaildownloadurl;

			// The row's downloadurl (column 5) goes to the AppBean constructor, while
			// detaildownloadurl (column 13) was put into the detail object's downloadUrl above.
			appInfo = new AppBean(app,downloadurl,status);
			appInfo.setType(apptype);
			appInfo.setAppNum(appNum);
			appInfo.time = time;
			appList.add(appInfo);
			cursor.moveToNext();
		}
		cursor.close();
		return appList;
	}

	/**
	 *
	 * 新增一条打点记录
	 * @Title addBuiredPoint
	 * @param point void
	 */

	public void addBuiredPoint(BuriedPointBase point){
		ContentValues mValues = new ContentValues();
		mValues.put("contentid", point.getContendId());
		mValues.put("type", point.getType());
		mValues.put("count", point.getCount());
		db.insert(SqliteHelper.POINT_TABLE_NAME, null, mValues);
	}

	/**
	 * 添加所有打点信息
	 * @Title addAllPoints
	 * @param Points void
	 */
	public void addAllPoints(List<BuriedPointBase> Points){
		// Replaces the whole point table: all rows are deleted, then each list entry is inserted.
		// An empty list leaves the table empty.
		delAllPoints();
		for (BuriedPointBase point : Points){
			ContentValues mValues = new ContentValues();
			mValues.put("contentid", point.getContendId());
			mValues.put("type", point.getType());
			mValues.put("count", point.getCount());
			db.insert(SqliteHelper.POINT_TABLE_NAME, null, mValues);
		}
	}

	/**
	 *  新增一条应用数据
	 * @Title addApp
	 * @param app void
	 */
	public void addApp(AppBean app){
		ContentValues mValues = new ContentValues();
		mValues.put("titlename", app.titleName);
		mValues.put("appnum", app.appNum);
		mValues.put("apptype", app.apptype);
		mValues.put("status", app.status);
		mValues.put("downloadurl", app.downloadurl);
		mValues.put("bVisible", app.bVisible);
		mValues.put("time", app.time);

		mValues.put("appdetailsid", app.app.appDetailsId);
		mValues.put("activationurl", app.app.activationUrl);
		mValues.put("version", app.app.version);
		mValues.put("size", app.app.size);
		mValues.put("packagename", app.app.packageName);
		mValues.put("detaildownloadurl", app.app.downloadUrl);

		mValues.put("appid", app.app.appId);
		mValues.put("appname", app.app.appName);
		mValues.put("logo", app.app.logo);
		mValues.put("pushtitle", app.app.pushTitle);
		mValues.put("pushpic", app.app.pushPic);

		db.insert(SqliteHelper.APP_TABLE_MANAGE, null, mValues);
	}

	/**
	 * 删除数据库中所有的打点信息
	 * @Title delAllPoints
	 */
	public void delAllPoints(){
		db.execSQL("delete from " + SqliteHelper.POINT_TABLE_NAME);
	}

	/**
	 *
	 * 按内容ID和类型将打点次数加一，不存在则新增
	 * @Title updatePointById
	 * @param piont void
	 */
	public void updatePointById(BuriedPointBase piont)
	{
		String contentid = String.valueOf(piont.getContendId());
		String type = String.valueOf(piont.getType());
		String[] whereArgs = { contentid ,type};
		// Both key parts are bound as text through String.valueOf, matching the varchar columns
		// they are compared with.
		Cursor cursor = db.query(SqliteHelper.POINT_TABLE_NAME, null,
				"contentid=? and type=?", whereArgs, null, null, "_id asc");

		if (cursor.getCount() > 0)
		{
			cursor.moveToFirst();
			ContentValues values = new ContentValues();
			// count is a varchar column, so the stored text is parsed and incremented; for
			// example, "4" becomes 5. The update writes that value to every row with the same
			// contentid and type, not only to the first row read.
			values.put("count", Integer.parseInt(cursor.getString(3)) + 1);
			db.update(SqliteHelper.POINT_TABLE_NAME, values, "contentid=? and type=?", whereArgs);
		}else{
			// With no row yet, the point is inserted with the count it carries.
			addBuiredPoint(piont);
		}
		cursor.close();
	}

	/**
	 *
	 *更新最新的应用数据信息
	 */
	public void updateApp(AppBean app)
	{
		String packagename = String.valueOf(app.app.packageName);
		String[] whereArgs = { packagename };
		// Rows are keyed by package name; a null package name is bound as the text "null".
		Cursor cursor = db.query(SqliteHelper.APP_TABLE_MANAGE, null,
				"packagename=? ", whereArgs, null, null, "_id asc");

		if (cursor.getCount() > 0)
		{
			cursor.moveToFirst();
			ContentValues values = new ContentValues();

			values.put("titlename", app.titleName);
			values.put("appnum", app.appNum);
			values.put("apptype", app.apptype);
			values.put("status", app.status);
			values.put("downloadurl", app.downloadurl);
			values.put("bVisible", app.bVisible);
			values.put("time", app.time);

			values.put("appdetailsid", app.app.appDetailsId);
			values.put("activationurl", app.app.activationUrl);
			values.put("version", app.app.version);
			values.put("size", app.app.size);
			values.put("packagename", app.app.packageName);
			values.put("detaildownloadurl", app.app.downloadUrl);

			values.put("appid", app.app.appId);
			values.put("appname", app.app.appName);
			values.put("logo", app.app.logo);
			values.put("pushtitle", app.app.pushTitle);
			values.put("pushpic", app.app.pushPic);

			// All columns are overwritten from the bean, including packagename itself with the
			// same value.
			db.update(SqliteHelper.APP_TABLE_MANAGE, values, "packagename=?", whereArgs);
		}else{
			addApp(app);
		}
		cursor.close();
	}

	/**
	 *
	 *根据包名删除应用数据
	 */
	public void removeApp(AppBean app)
	{
		String packagename = String.valueOf(app.app.packageName);
		String[] whereArgs = { packagename };
		db.delete(SqliteHelper.APP_TABLE_MANAGE, " packagename=?", whereArgs);
	}




	/**
	 * 删除所有位置记录数据
	 */
	public void deleteAllRecordDB()
	{
		db.execSQL("delete from " + SqliteHelper.LOCATION_RECORD_NAME);
	}

	/**
	 * 根据位置ID删除位置记录数据库中的数据
	 */
	public int deleteRecordDB(LocationRecordBean bean)
	{
		// The id is bound as text; because _id is an integer primary key, SQLite converts the text
		// for the comparison. The method returns the number of rows deleted, which is 0 when the
		// id is absent.
		String _id = String.valueOf(bean.get_id());

		String[] whereArgs = { _id };
		return db.delete(SqliteHelper.LOCATION_RECORD_NAME, "_id=?", whereArgs);
	}


	/**
	 * 插入一条位置记录
	 */
	public long insertRecordToDB(LocationRecordBean bean)
	{
		ContentValues mValues = new ContentValues();
		mValues.put("area_code", bean.getArea_code());
		mValues.put("area_name", bean.getArea_name());
		mValues.put("location_time", bean.getLocation_time());
		mValues.put("parent_code", bean.getParent_code());
		// Returns the new row id, or -1 if the insert fails.
		return db.insert(SqliteHelper.LOCATION_RECORD_NAME, null, mValues);
	}

	/**
	 * 根据位置编码更新数据库中数据，不存在则插入
	 */
	public void insertOrUpdata(LocationRecordBean bean)
	{
		String area_code = String.valueOf(bean.getArea_code());
		String[] whereArgs = { area_code };
		// This upsert is keyed by area_code. An existing entry only gets its location_time and
		// parent_code refreshed, and area_name keeps its stored value.
		Cursor cursor = db.query(SqliteHelper.LOCATION_RECORD_NAME, null,
				"area_code=?", whereArgs, null, null, "_id asc");

		if (cursor.getCount() > 0)
		{
			cursor.moveToFirst();
			ContentValues values = new ContentValues();
			values.put("location_time", bean.getLocation_time());
			values.put("parent_code", bean.getParent_code());
			db.update(SqliteHelper.LOCATION_RECORD_NAME, values, "area_code=?", whereArgs);
		}else{
			insertRecordToDB(bean);
		}
		cursor.close();
	}

	/**
	 * 按定位时间倒序查询最近4条位置记录
	 */
	public List<LocationRecordBean> queryRecordFromDB()
	{
		List<LocationRecordBean> recordList = new ArrayList<LocationRecordBean>();
		Cursor cursor = db.query(SqliteHelper.LOCATION_RECORD_NAME, null, null, null, null, null,
				"location_time desc","4");
		cursor.moveToFirst();
		while(!cursor.isAfterLast())
		{
			LocationRecordBean lRecord= new LocationRecordBean();
			lRecord.set_id(cursor.getString(0));
			lRecord.setArea_code(cursor.getString(1));
			lRecord.setArea_name(cursor.getString(2));
			lRecord.setLocation_time(cursor.getString(3));
			lRecord.setParent_code(cursor.getString(4));
			recordList.add(lRecord);
			cursor.moveToNext();
		}
		cursor.close();
		return recordList;
	}

	
	
	/**
	 * @Title addCityCircleRecord 
	 * @Description 添加城市圈记录
	 * @param record 
	 * void
	 */
	public void addCityCircleRecord(CityCircleItem record)
	{
		ContentValues values = new ContentValues();
		values.put("idComAppUser", record.createdUser);
		values.put("nickName", record.nickName);
		
        // The creation date is stored through Utils.getDateTimesToSecond as a string.
        // deleteCityCircleRecord converts it the same way, so a record is found again by this
        // exact value.
        String time = String.valueOf(Utils.getDateTimesToSecond(record.dateCreated));
        values.put("dateCreated", time);
		values.put("photoUrl", record.photoUrl);
		values.put("content", record.content);
		values.put("provice", record.provice);
		values.put("city", record.city);
		values.put("town", record.town);
		
		// Both picture lists are flattened into '#'-joined strings by the generators below.
		values.put("picList", generatePicListStrings(record));
		values.put("smallPicList", generateSmallPicListStrings(record));
				
		db.insert(SqliteHelper.CITYCIRCLE_RECORD_TABLE_NAME, null, values);
	}
	/**
	 * @Title deleteCityCircleRecord 
	 * @Description 删除城市圈记录
	 * @param record 
	 * void
	 */
	public void deleteCityCircleRecord(CityCircleItem record)
	{
	    String date = String.valueOf(Utils.getDateTimesToSecond(record.dateCreated));
        String[] whereArgs = { date };
		// Every row with the same stored creation value is deleted, so two records with equal
		// times are removed together.
		db.delete(SqliteHelper.CITYCIRCLE_RECORD_TABLE_NAME, "dateCreated=?", whereArgs);
	}
	
	/**
	 * @Title getCityCircleRecords 
	 * @Description 获取所有城市圈记录
	 * @return 
	 * List<CityCircleItem>
	 */
	public List<CityCircleItem> getCityCircleRecords()
	{
		List<CityCircleItem> tmpList = new ArrayList<CityCircleItem>();
		Cursor cursor = db.query(SqliteHelper.CITYCIRCLE_RECORD_TABLE_NAME, null, null, null, null, null,
				"_id asc");
		cursor.moveToFirst();
		while(!cursor.isAfterLast())
		{
			CityCircleItem temp = new CityCircleItem();
			temp.createdUser = cursor.getString(1);
			temp.nickName = cursor.getString(2);
			
			String strTime = cursor.getString(3);
			// The stored value is turned back into a date string through the reverse Utils
			// conversions.
			temp.dateCreated = Utils.getDateToString(Utils.getSecondTimeToDate(strTime));

			temp.photoUrl = cursor.getString(4);
			temp.content = cursor.getString(5);
			temp.provice = cursor.getString(6);
			temp.city = cursor.getString(7);
			temp.town = cursor.getString(8);
			
			String picList = cursor.getString(9);
			String smallPicList = cursor.getString(10);
			
			// At most nine picture pairs are read; index i is looked up in both strings through
			// Utils.GetImagePath.
			String Pic[] = new String[9];
			String smallPic[] = new String[9];
			for(int i=0;i<9;i++)
			{
			    Pic[i] = Utils.GetImagePath(picList,i);
			    smallPic[i] = Utils.GetImagePath(smallPicList,i);
			    // A pair is kept only when both lookups return a value. The first index where
			    // either one is null ends the loop, so the shorter of the two lists limits the
			    // result.
			    if(null != Pic[i] && null != smallPic[i])
			    {
			        CityCircleNine nine = new CityCircleNine();
			        nine.picture = Pic[i];
			        nine.smallPicture = smallPic[i];
			        temp.circlePicList.add(nine);
			    }
			    else
			        break;

			}
			
			tmpList.add(temp);
			cursor.moveToNext();
		}
		cursor.close();
		return tmpList;
		
	}

	/**
	 * Appends each picture followed by '#'; for example, pictures a and b give "a#b#". An empty
	 * list gives the empty string, and a null picture is written as the text null.
	 */
	private String generatePicListStrings(CityCircleItem item)
    {
        int count = item.circlePicList.size();
        StringBuilder tmpPicList = new StringBuilder();
        for (int i = 0; i < count; i++) 
        {
            tmpPicList.append(item.circlePicList.get(i).picture + "#");
        }
        return tmpPicList.toString();
    }
	/**
	 * Uses the same format for the small pictures, so index i in both strings refers to the same
	 * item.
	 */
	private String generateSmallPicListStrings(CityCircleItem item)
    {
        int count = item.circlePicList.size();
        StringBuilder tmpPicList = new StringBuilder();
        for (int i = 0; i < count; i++) 
        {
            tmpPicList.append(item.circlePicList.get(i).smallPicture + "#");
        }
        return tmpPicList.toString();
    }
	
	/**
	 * 获取搜索多条记录
	 * @Title querySearchRecords
	 * @return
    * List<SearchRecordBean>
	 */
	public List<SearchRecordBean> querySearchRecords()
	{
		List<SearchRecordBean> recordList = new ArrayList<SearchRecordBean>();
		Cursor cursor = db.query(SqliteHelper.SEARCH_RECORD_NAME, null, null, null, null, null,
				"search_time desc",null);
		cursor.moveToFirst();
		while(!cursor.isAfterLast())
		{
			SearchRecordBean sRecord= new SearchRecordBean();
			sRecord.set_id(cursor.getString(0));
			sRecord.setSearch_content(cursor.getString(1));
			sRecord.setSearch_time(cursor.getString(2));
			recordList.add(sRecord);
			cursor.moveToNext();
		}
		cursor.close();
		return recordList;
	}

	
	
	public long insertRecentRecordToDB(SearchRecordBean bean)
	{
		ContentValues mValues = new ContentValues();
		mValues.put("content", bean.getSearch_content());
		mValues.put("search_time", bean.getSearch_time());
		return db.insert(SqliteHelper.SEARCH_RECORD_NAME, null, mValues);
	}
	
	public void insertOrUpdateRecentRecords(SearchRecordBean bean)
	{
		String content = String.valueOf(bean.getSearch_content());
		String[] whereArgs = { content };
		// This upsert is keyed by the search text, so repeating a search refreshes search_time on
		// the existing row instead of adding another.
		Cursor cursor = db.query(SqliteHelper.SEARCH_RECORD_NAME, null,
				"content=?", whereArgs, null, null, "search_time desc");
		if (cursor.getCount() > 0)
		{
			cursor.moveToFirst();
			ContentValues values = new ContentValues();
			values.put("content", bean.getSearch_content());
			values.put("search_time", bean.getSearch_time());
			db.update(SqliteHelper.SEARCH_RECORD_NAME, values, "content=?", whereArgs);
		}else{
			insertRecentRecordToDB(bean);
		}
		cursor.close();
	}
	
	
	public void deleteAllSearchRecords()
	{
		db.execSQL("delete from " + SqliteHelper.SEARCH_RECORD_NAME);
	}
	
	
	public void close()
	{
		// The connection is closed before the helper. db is never reopened, so this instance
		// cannot be used afterwards.
		if (db != null && db.isOpen())
			db.close();
		if (dbHelper != null)
			dbHelper.close();
	}
	
	
	
}
