/*
 * Lets the user pick a city and county from a local cn_city SQLite table and, once that pair is
 * geocoded, saves it to preferences and a location history. Start-up reads the located province,
 * city code and county from LocationUtils, loads every area_type '2' row sorted by pinyin into the
 * main list, and caches the type '3' children of the located code for the county popup. Typing in
 * the search box filters the list through filterCities. Pressing back with a changed selection
 * geocodes the pair through Baidu's GeoCoder; a successful callback writes preferences, records
 * the choice, returns result 7777 and finishes.
 */
package com.pelmerel.pager.cityinfo;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.pelmerel.R;
import com.pelmerel.adapter.CityListAdapter;
import com.pelmerel.bean.LocationRecordBean;
import com.pelmerel.bean.localLife.city.SortModel;
import com.pelmerel.db.AppDataStore;
import com.pelmerel.db.CityDatabaseHelper;
import com.pelmerel.fragment.HomeFragment;
import com.pelmerel.pager.FoodPagerState;
import com.pelmerel.util.CharacterParser;
import com.pelmerel.util.LocationUtils;
import com.pelmerel.util.NetworkUtils;
import com.pelmerel.util.PinyinComparator;
import com.pelmerel.util.PrefUtil;
import com.pelmerel.view.ClearEditText;
import com.pelmerel.view.SideBar;
import com.fenredor.activity.PortalActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @des 该类的作用:城市选择
 */
public class LocationActivity extends Activity implements
		OnGetGeoCoderResultListener, View.OnClickListener {

	/*********** 建立变量 *************/
	private Intent intent;
	/**
	 * Shows either allCities or the filtered subset that filterCities passes in.
	 */
	CityListAdapter cityAdapter;
	/**
	 * Every area_type '2' row with sort letters filled, kept in pinyin order; filterCities uses it
	 * as its source.
	 */
	private List<SortModel> allCities;//所有城市
	/**
	 * Type '3' children of the current city code; showPopup returns early when this is null or
	 * empty.
	 */
	List<SortModel> popupCities;//弹窗
	private ListView popupListView;
	private View popupView;
	private PopupWindow popupWindow;
	ListView cityListView;
	private SideBar sideBar;
	private TextView letterOverlay;
	private ImageView backButton;
	private CharacterParser characterParser;
	private ClearEditText searchEdit;
	private PinyinComparator pinyinComparator;
	/**
	 * Reassigned by every query method, which opens and closes it within the same call.
	 */
	private SQLiteDatabase database;
	private GeoCoder geoCoder;
	private CityDatabaseHelper dbHelper;
	private List<LocationRecordBean> records;
	/*********** 建立变量 *************/

	TextView provinceTextView;//省份、直辖市
	String provinceName = "";//省份、直辖市
	/**
	 * Used as an area_code in the cn_city queries and saved as the code preference.
	 */
	String areaCode = "";//城市区域编码
	/**
	 * Parent of areaCode's row; looked up as an area_type '1' code once geocoding succeeds.
	 */
	String parentCode ="";//上级区域编码
	TextView cityTextView;//当前区县
	/**
	 * Sent as the geocode address; getDistrictsByParent may overwrite it.
	 */
	String countyName = "";//区县
	private LinearLayout recordLayout;//定位记录布局
	private AppDataStore recordDao;//定位记录操作
	private LayoutInflater inflater;
	/**
	 * False only during the first getDistrictsByParent call, so start-up keeps the located county
	 * instead of taking the first district.
	 */
	private boolean initialized = false;
	/**
	 * Cleared at the start of every geocode callback, before the branch that reads it.
	 */
	boolean locateFailed = true;//是否定位失败

	
	/**************系统自带方法区域*******************/

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window features requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_city_select);
		initViews();
	}
	/**
	 * @des 该方法作用:销毁
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// geoCoder exists only once geocodeCity has run at least once.
		if (geoCoder != null)
			geoCoder.destroy();
	}
	
	/**************系统自带方法区域*******************/

	/**
	 * @des 该方法作用:根据名称拼音首字母给ListView中的item分类
	 */
	private List<SortModel> fillSortLetters(List<SortModel> list) {
		for (int i = 0; i < list.size(); i++) {
			SortModel sortModel = list.get(i);
			// 汉字转换成拼音
			String pinyin = characterParser.convert(sortModel.getName());
			// Only the first pinyin character decides the group, e.g. a name converting to
			// "beijing" gets "B".
			String sortString = pinyin.substring(0, 1).toUpperCase();

			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				// Names whose pinyin starts with a digit or symbol are grouped under "#".
				sortModel.setSortLetters("#");
			}
		}
		// The same list is returned, with its items changed in place.
		return list;

	}

	/**
	 * @des 该方法作用:按输入内容过滤城市列表
	 */
	final void filterCities(String filterStr) {
		List<SortModel> filteredDateList = new ArrayList<SortModel>();

		// An empty filter shows the whole allCities list, so the sort below reorders allCities
		// itself.
		if (TextUtils.isEmpty(filterStr)) {
			filteredDateList = allCities;
		} else {
			filteredDateList.clear();
			for (SortModel sortModel : allCities) {
				String name = sortModel.getName();
				// A city matches if its name contains the text or its pinyin starts with the text
				// as typed, e.g. "bei" keeps names converting to "beijing".
				if (name.indexOf(filterStr.toString()) != -1
						|| characterParser.convert(name).startsWith(
								filterStr.toString())) {
					filteredDateList.add(sortModel);
				}
			}
		}

		// 根据a-z进行排序
		Collections.sort(filteredDateList, pinyinComparator);
		cityAdapter.setData(filteredDateList);
	}

	/**
	 * @des 该方法作用:各控件名初始化及相关监听
	 */
	private void initViews() {
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		letterOverlay = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(letterOverlay);

		intent = getIntent();
		backButton = (ImageView) findViewById(R.id.back_img);
		backButton.setOnClickListener(this);

		provinceTextView = (TextView) findViewById(R.id.province_tv);
		cityTextView = (TextView) findViewById(R.id.city_tv);
		cityTextView.setOnClickListener(this);
		/*********************获取定位的具体省 、市、区县 **********************/
		provinceName = LocationUtils.getProvince(PortalActivity.activityContext);
		areaCode = LocationUtils.getCityName();
		countyName = LocationUtils.getCounty(PortalActivity.activityContext);
		provinceTextView.setText(provinceName);
		cityTextView.setText(countyName);
		/******************点击后展示区县使用 *********************************/
		popupCities = getDistrictsByParent(areaCode);
		// parentCode is later used for the province lookup and stored in each saved record.
		parentCode = getCityByCode(areaCode).getParent_code();

		/**********************定位记录 *****************************************/
		recordLayout = (LinearLayout) findViewById(R.id.location_records_layout);
		recordDao = new AppDataStore(this);
		inflater = LayoutInflater.from(this);

		sideBar.setOnTouchingLetterChangedListener(new LetterTouchListener(
				LocationActivity.this));

		cityListView = (ListView) findViewById(R.id.country_lvcountry);
		cityListView.setOnItemClickListener(new CityItemClickListener(
				LocationActivity.this));
		allCities = fillSortLetters(getAllCities());
		Collections.sort(allCities, pinyinComparator);
		cityAdapter = new CityListAdapter(this, allCities);
		cityListView.setAdapter(cityAdapter);
		searchEdit = (ClearEditText) findViewById(R.id.filter_edit);
		searchEdit.addTextChangedListener(new SearchTextWatcher(
				LocationActivity.this));

		// Runs after recordDao and inflater are set, since it uses both.
		refreshRecords();

	}

	/**
	 * @des 该方法作用:监听点击选择，并判断网络状态
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.back_img:
			// If the selection still equals the located province and county, the activity closes
			// without geocoding.
			if (provinceName
					.equals(LocationUtils.getProvince(PortalActivity.activityContext))
					&& countyName
							.equals(LocationUtils.getCounty(PortalActivity.activityContext))) {
				finish();
			} else {
				//判断用户的网络是否连接
				if (!NetworkUtils.isNetworkAvailable(this)) {
					Toast.makeText(
							LocationActivity.this,
							"请检查您的网络设置是否打开",
							Toast.LENGTH_SHORT).show();
					// Leaves the activity open and skips the needRefresh reset below.
					break;
				} else {
					// The task is posted before the request and runs after 3 s; nothing in this
					// class removes it when the result arrives.
					new Handler().postDelayed(new GeocodeTimeoutTask(this), 3000);
					geocodeCity();
				}
			}
			FoodPagerState.needRefresh = false;
			break;

		case R.id.city_tv:
			showPopup();
			break;

			
		default:
			break;
		}

	}

	/**
	 * @des 该方法作用:按所选城市和区县发起地理编码
	 */
	private void geocodeCity() {
		// A new coder is created on each call after the previous one is destroyed; the latest is released in onDestroy.
		if (geoCoder != null)
			geoCoder.destroy();
		geoCoder = GeoCoder.newInstance();
		geoCoder.setOnGetGeoCodeResultListener(this);
		// The displayed province text is passed as the city and the county as the address.
		geoCoder.geocode(new GeoCodeOption().city(provinceName).address(countyName));
	}

	/**
	 * 点回退按键时按需恢复首页视图
	 * @des 该方法作用:
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Shows the home view again only when another screen asked for it, then clears the flag so
		// it is not reused.
		if(FoodPagerState.needRefresh){
			HomeFragment.homeView.setVisibility(View.VISIBLE);
		}
		FoodPagerState.needRefresh=false;
		LocationActivity.this.finish();
	}

	/**
	 * @des 该方法作用:添加定位记录
	 */
	public void saveLocationRecord() {

		LocationRecordBean record = new LocationRecordBean();
		record.setArea_code(areaCode);
		// area_name holds provinceName, the text that refreshRecords later shows for this record.
		record.setArea_name(provinceName);
		record.setParent_code(parentCode);
		// Stored as epoch milliseconds written as a decimal string.
		record.setLocation_time(System.currentTimeMillis() + "");
		recordDao.saveRecord(record);
	}

	/**
	 * 
	 * @des 该方法作用:填充定位记录
	 */
	public void refreshRecords() {
		records = recordDao.getRecords();
		// When the store returns null, the rows already shown stay untouched.
		if (records != null) {
			// Cleared first so repeated calls don't stack duplicate rows.
			recordLayout.removeAllViews();
			for (int i = 0; i < records.size(); i++) {
				final LocationRecordBean record = records.get(i);
				// 加载头部展示之前定位的地方
				final View view = inflater.inflate(
						R.layout.city_history_location_item, null);
				TextView recordTv = (TextView) view.findViewById(R.id.location_record_tv);
				// Names longer than three characters are cut to three plus "...".
				setTruncatedText(record.getArea_name(), 3, recordTv);
				recordTv.setOnClickListener(new RecordClickListener(
						LocationActivity.this, record));
				recordLayout.addView(view);
			}
		}
	}

	/**
	 * 
	 * @des 该方法作用:限制字数
	 * @param text
	 * @param limit
	 * @param targetTv
	 */
	public void setTruncatedText(String text, int limit, TextView targetTv) {
		// Null or empty text leaves the view's existing text; e.g. "ABCDE" with limit 3 becomes
		// "ABC...", while "ABC" is shown whole.
		if (!TextUtils.isEmpty(text)) {
			if (text.length() > limit) {
				targetTv.setText(text.subSequence(0, limit) + "...");
			} else {
				targetTv.setText(text);
			}
		}
	}

	/**
	 * @des 该方法作用:填充第一级城市信息
	 */
	public List<SortModel> getAllCities() {
		dbHelper = new CityDatabaseHelper(this);
		dbHelper.open();
		database = dbHelper.getDatabase();
		List<SortModel> citys = new ArrayList<SortModel>();
		// Columns are read by position: 1 is area_code, 2 the name and 3 parent_code.
		String sql = "select * from cn_city where area_type='2'";
		Cursor cursor = database.rawQuery(sql, null);
		// On an empty result the cursor is already past the end, so the loop is skipped and an
		// empty list is returned.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			String area_code = cursor.getString(1);
			String area_name = cursor.getString(2);
			String parent_code = cursor.getString(3);
			SortModel sortModel = new SortModel();
			sortModel.setArea_code(area_code);
			sortModel.setName(area_name);
			sortModel.setParent_code(parent_code);
			citys.add(sortModel);
			cursor.moveToNext();
		}
		cursor.close();
		dbHelper.close();
		database.close();
		return citys;
	}

	/**
	 * @des 该方法作用:获取areacode获取下级区县
	 */
	public List<SortModel> getDistrictsByParent(String parentCode) {
		dbHelper = new CityDatabaseHelper(this);
		dbHelper.open();
		database = dbHelper.getDatabase();
		List<SortModel> districts = new ArrayList<SortModel>();
		// The code is bound as a query argument rather than joined into the SQL string.
		String sql = "select * from cn_city where parent_code=? and area_type='3'";
		Cursor cursor = database.rawQuery(sql,
				new String[] { String.valueOf(parentCode) });
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			String area_code = cursor.getString(1);
			String area_name = cursor.getString(2);
			String parent_code = cursor.getString(3);
			SortModel sortModel = new SortModel();
			sortModel.setArea_code(area_code);
			sortModel.setName(area_name);
			sortModel.setParent_code(parent_code);
			districts.add(sortModel);
			cursor.moveToNext();
		}
		cursor.close();
		dbHelper.close();
		database.close();
		// After start-up, choosing a city with districts resets the county to its first district.
		if (districts.size() > 0) {
			if (initialized) {
				countyName = districts.get(0).getName();
				cityTextView.setText(countyName);
			}
		} else {
			// A city with no districts uses its own displayed name as the county, so the geocode
			// address is never left stale.
			cityTextView.setText(provinceName);
			countyName = provinceName;

		}

		initialized = true;

		return districts;
	}

	/**
	 * @des 该方法作用:通过code获取地区信息
	 */
	public SortModel getCityByCode(String cityCode) {
		dbHelper = new CityDatabaseHelper(this);
		dbHelper.open();
		database = dbHelper.getDatabase();
		String sql = "select * from cn_city where area_code =? and area_type='2'";
		SortModel sortModel = new SortModel();
		Cursor cursor = database.rawQuery(sql,
				new String[] { String.valueOf(cityCode) });
		cursor.moveToFirst();
		// Only the first matching row is read; with no match, the model comes back without fields
		// set here.
		if (cursor.getCount() > 0) {
			String area_code = cursor.getString(1);
			String area_name = cursor.getString(2);
			String parent_code = cursor.getString(3);
			sortModel.setArea_code(area_code);
			sortModel.setName(area_name);
			sortModel.setParent_code(parent_code);
			cursor.moveToNext();
		}
		cursor.close();
		dbHelper.close();
		database.close();
		return sortModel;
	}



	/**
	 * @des 该方法作用:获取areacode获取上级areaname
	 */
	public SortModel getProvinceByCode(String cityCode) {
		dbHelper = new CityDatabaseHelper(this);
		dbHelper.open();
		database = dbHelper.getDatabase();
		String sql = "select * from cn_city where area_code =? and area_type='1'";
		SortModel sortModel = new SortModel();
		Cursor cursor = database.rawQuery(sql,
				new String[] { String.valueOf(cityCode) });
		cursor.moveToFirst();
		// If several rows match, the last row's values win.
		while (!cursor.isAfterLast()) {
			String area_code = cursor.getString(1);
			String area_name = cursor.getString(2);
			String parent_code = cursor.getString(3);
			Log.e("ddddddddd", area_code + area_name);
			sortModel.setArea_code(area_code);
			sortModel.setName(area_name);
			sortModel.setParent_code(parent_code);
			cursor.moveToNext();
		}
		cursor.close();
		dbHelper.close();
		database.close();
		return sortModel;
	}
	
	/**************弹窗部分方法********************/

	/**
	 * @des 该方法作用:展示区县选择弹窗
	 */
	public void showPopup() {
		// With no districts cached, tapping the county does nothing.
		if (popupCities == null || popupCities.size() < 1)
			return;
		popupView = View.inflate(this, R.layout.city_spinner_item, null);
		// A new window is built on each call, sized to its content.
		popupWindow = new PopupWindow(popupView,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		// A background drawable, together with outside-touch mode, lets a tap outside the popup
		// dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		// Focusable so the list gets touches and the back key closes the popup first.
		popupWindow.setFocusable(true);
		popupListView = (ListView) popupView
				.findViewById(R.id.spinner_listview);
		PopupCityAdapter adapter = new PopupCityAdapter(this, this,
				popupCities);
		popupListView.setAdapter(adapter);
		popupListView.setOnItemClickListener(new PopupItemClickListener(
				this));
		popupWindow.showAsDropDown(cityTextView, 0, 0);

	}
	/**
	 * @des 该方法作用:关闭弹窗
	 */
	public void dismissPopup() {
		if (popupWindow != null) {
			popupWindow.dismiss();
			// Cleared so a repeat call does nothing until showPopup builds a new window.
			popupWindow = null;
		}
	}

	/**************弹窗部分方法********************/
	
	
	
	
	/**************百度地理编码********************/
	/**
	 * @des 该方法作用:地理编码结果回调
	 */
	@Override
	public void onGetGeoCodeResult(GeoCodeResult res) {
		// Set before the error check, so every callback, failed or not, clears the flag.
		locateFailed = false;
		if (res == null || res.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(LocationActivity.this,
					"无法获取您选择地区信息，请选择正确的地区", Toast.LENGTH_LONG).show();
			return;
		}
		double latitude = res.getLocation().latitude;
		double longitude = res.getLocation().longitude;
		if (!locateFailed) {
			// The stored user_province comes from the parent row of the chosen city.
			SortModel sortModel = getProvinceByCode(parentCode);
			if(sortModel!=null){
				PrefUtil.put(LocationActivity.this, "user_province", sortModel.getName());
			}
			PrefUtil.put(LocationActivity.this, "hand_longitude", longitude + "");
			PrefUtil.put(LocationActivity.this, "hand_latitude", latitude + "");
			// user_city receives provinceName, the text shown in the upper field.
			PrefUtil.put(LocationActivity.this, "user_city", provinceName);
			PrefUtil.put(LocationActivity.this, "code", areaCode);
			PrefUtil.put(LocationActivity.this, "user_county", countyName);
			// The record is saved before finishing, so it appears the next time this screen opens.
			saveLocationRecord();
			// Result code 7777 is returned with the launching intent.
			LocationActivity.this.setResult(7777, intent);
			LocationActivity.this.finish();
		} else {
			Toast.makeText(
					LocationActivity.this,
					"定位失败,默认" + LocationUtils.getProvince(LocationActivity.this),
					Toast.LENGTH_SHORT).show();
			LocationActivity.this.finish();
		}

	}

/**
 * @des 该方法作用:反地理编码结果回调
 */
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult res) {
		// On success the found address is shown only as a toast; no field or preference changes.
		if (res == null || res.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(LocationActivity.this, "抱歉，未能找到结果",
					Toast.LENGTH_LONG).show();
			return;
		} else {
			Toast.makeText(LocationActivity.this,
					res.getAddress(), Toast.LENGTH_LONG).show();
		}
	}
	/**************百度地理编码********************/
	
	
	
	
	
	
	
	
}
