/*
 * Lets the user pick a city, and optionally one of its districts, from a local city table, then
 * saves the choice to shared preferences and a recent-location record before leaving. initViews
 * and then initData build the screen: the stored city and county are shown, all level-2 cities are
 * pinyin-sorted into the main list, and recent records become tappable labels. A list tap or
 * record tap fills the shared fields cityName, city_code, parent_code and center, reloads the
 * districts, and hands off to backEventNew, which decides whether to save. come_from, read from
 * the launching intent, decides how the screen exits.
 */
package com.pelmerel.activity.locallife;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.studio.jframework.utils.LogUtils;
import com.pelmerel.R;
import com.pelmerel.activity.MainActivity;
import com.pelmerel.adapter.SortAdapter;
import com.pelmerel.application.FenreDorApplication;
import com.pelmerel.bean.LocationRecordBean;
import com.pelmerel.bean.localLife.city.SortModel;
import com.pelmerel.common.BaseActivity;
import com.pelmerel.db.CityDBManager;
import com.pelmerel.db.DBHelper;
import com.pelmerel.utils.CharacterParser;
import com.pelmerel.utils.GetLocationCoordinateUtil;
import com.pelmerel.utils.PinyinComparator;
import com.pelmerel.utils.SharedPreferencesUtil;
import com.pelmerel.views.ClearEditText;
import com.pelmerel.views.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Also acts as the click listener for the back icon and county label, and as the listener for both
 * the Baidu GeoCoder and the AMap GeocodeSearch callbacks.
 */
public class LocationActivity extends BaseActivity implements View.OnClickListener, OnGetGeoCoderResultListener, GeocodeSearch.OnGeocodeSearchListener {
	private ImageView ivBack;
	private TextView tvTitle, tvChooseCity, tvCounty;
	private ListView sortListView;
	private SideBar sideBar;
	private TextView dialog;
	private SortAdapter adapter;
	private ClearEditText mClearEditText;
	/**
	 * Reassigned by every query method; each query opens its own CityDBManager and closes it
	 * before returning, so these hold no open database between calls.
	 */
	private CityDBManager dbm;
	private SQLiteDatabase db;
	private CharacterParser characterParser;
	private List<SortModel> SourceDateList;
	private List<SortModel> countyList;
	private PinyinComparator pinyinComparator;
	private Intent intent;
	/**
	 * The current selection, written by list and record taps and read by backEventNew, addDateToDB
	 * and the geocode callbacks. center holds the coordinate text from column 6 of cn_city.
	 */
	private String cityName = "", city_code = "", parent_code = "", center = "";
	private String countyName = "";
	/**
	 * False only until the first getDistrictCityFromDB call, so the county shown at startup is
	 * kept; every later call replaces countyName with the new city's first district.
	 */
	private boolean isFirstTime = false;
	/**
	 * Set to false by a geocode callback; the delayed check in backEvent treats a value still true
	 * as a failed lookup.
	 */
	private boolean isBaiDu = true;
	private View popView;
	private PopupWindow pop;
	private ListView popListView;
	private GeoCoder mSearch;
	private GeocodeSearch geocoderSearch;
	private DBHelper dbHelper;
	private LinearLayout layoutCity;
	private List<LocationRecordBean> recordList;
	private LayoutInflater inflater;
	private boolean isClick = true;
	/**
	 * Name of the launching screen, compared against "HomeFragment", "WelcomeActivity" and
	 * "GuideActivity" to choose the exit path.
	 */
	private String come_from = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_location);
		come_from = getIntent().getStringExtra("come_from");
		initViews();
		initData();
	}

	private void initViews() {
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialog);
		intent = getIntent();
		ivBack = (ImageView) findViewById(R.id.iv_back_zzx);
		ivBack.setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.tv_title_zzx);
		tvTitle.setText("定位");
		tvChooseCity = (TextView) findViewById(R.id.tv_choose_city);
		tvCounty = (TextView) findViewById(R.id.tv_county);
		tvCounty.setOnClickListener(this);
		// Start from the values GetLocationCoordinateUtil returns; backEvent and backEventNew
		// compare the new choice against the same calls to detect that nothing changed.
		cityName = GetLocationCoordinateUtil.getCityName(this);
		city_code = GetLocationCoordinateUtil.getCityCode(this);
		countyName = GetLocationCoordinateUtil.getCountyName(this);
		tvChooseCity.setText(cityName);
		tvCounty.setText(countyName);
		// First call of getDistrictCityFromDB: isFirstTime is still false, so countyName keeps the
		// value just read unless the city has no districts, in which case it becomes the city
		// name.
		countyList = getDistrictCityFromDB(city_code);
		// getCityFromDB never returns null; an unknown code gives a model with no fields set.
		parent_code = getCityFromDB(city_code).getParent_code();
		layoutCity = (LinearLayout) findViewById(R.id.layout_recently_city);
		dbHelper = FenreDorApplication.getInstance().g_GlobalObject.mHelper;
		inflater = LayoutInflater.from(this);
		sortListView = (ListView) findViewById(R.id.country_lvcountry);
		// Each city gets its sort letter before sorting, so rows sharing a letter sit together for
		// the side bar.
		SourceDateList = filledData(getAllCityFromDB());
		Collections.sort(SourceDateList, pinyinComparator);
		adapter = new SortAdapter(this, SourceDateList);
		sortListView.setAdapter(adapter);
		mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
	}

	private void initData() {
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			public void onTouchingLetterChanged(String s) {
				// A result of -1 leaves the list where it is.
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					sortListView.setSelection(position);
				}
			}
		});

		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Cleared on the first tap so further taps are ignored. The delayed runnable in
				// onGeocodeSearched, or a failed selection in backEventNew, sets it back to true.
				if (isClick) {
					isClick = false;
					cityName = ((SortModel) adapter.getItem(position)).getName();
					city_code = ((SortModel) adapter.getItem(position)).getArea_code();
					parent_code = ((SortModel) adapter.getItem(position)).getParent_code();
					center = ((SortModel) adapter.getItem(position)).getCenter();
					tvChooseCity.setText(cityName);
					// Reloading districts also resets countyName to the first district, or to the
					// city name when there are none, before backEventNew compares it.
					countyList = getDistrictCityFromDB(city_code);
					backEventNew();
				}
			}
		});

		mClearEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Filters on every keystroke with the trimmed text; clearing the box restores the
				// full list.
				filterData(s.toString().trim());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// AMap geocoder used by getLatlon; its results arrive in onGeocodeSearched.
		geocoderSearch = new GeocodeSearch(this);
		geocoderSearch.setOnGeocodeSearchListener(this);
		initLocationRecord();
	}

	public void initLocationRecord() {
		// A null result leaves the recent-city row untouched; otherwise the row is emptied and
		// rebuilt, so calling this again does not duplicate labels.
		recordList = dbHelper.queryRecordFromDB();
		if (recordList != null) {
			layoutCity.removeAllViews();
			for (int i = 0; i < recordList.size(); i++) {
				LocationRecordBean bean = recordList.get(i);
				View view = inflater.inflate(R.layout.item_location_record, null);
				TextView tv = (TextView) view.findViewById(R.id.tv_record);
				// Names longer than three characters are cut to three plus an ellipsis.
				setTextLength(bean.getArea_name(), 3, tv);
				// Each label gets its own listener holding its record, so a tap replays that city
				// through backEventNew.
				tv.setOnClickListener(new MyOnClickListener(bean));
				layoutCity.addView(view);
			}
		}
	}


	/**
	 * Looks up one level-2 city by area code. Columns are read by position: 1 area code, 2 name, 3
	 * parent code, 6 center. With no match the returned model is new and unfilled rather than
	 * null.
	 */
	public SortModel getCityFromDB(String code) {
		SortModel city = null;
		dbm = new CityDBManager(this);
		dbm.openDatabase();
		db = dbm.getDatabase();
		city = new SortModel();
		String sql = "select * from cn_city where area_code =? and level='2'";
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(code) });
		cursor.moveToFirst();
		if (cursor.getCount() > 0) {
			String area_code = cursor.getString(1);
			String area_name = cursor.getString(2);
			String parent_code = cursor.getString(3);
			String center = cursor.getString(6);
			city.setArea_code(area_code);
			city.setName(area_name);
			city.setParent_code(parent_code);
			city.setCenter(center);
			cursor.moveToNext();
		}
		cursor.close();
		dbm.closeDatabase();
		db.close();
		return city;
	}

	/**
	 * Shows str in tv, cutting it to its first three characters plus "..." when it is longer than
	 * lenth; for example "ABCDE" with lenth 3 shows "ABC...". Null or empty text leaves the old
	 * text in place.
	 */
	public void setTextLength(String str, int lenth, TextView tv) {
		if (!TextUtils.isEmpty(str)) {
			if (str.length() <= lenth) {
				tv.setText(str);
			} else {
				tv.setText(str.subSequence(0, 3) + "...");
			}
		}
	}


	/**
	 * Loads the level-3 districts whose parent is pCode, keeping code, name and parent but not
	 * center. Besides returning them it updates countyName and tvCounty, depending on isFirstTime
	 * and on whether any rows came back.
	 */
	public List<SortModel> getDistrictCityFromDB(String pCode) {
		List<SortModel> list = null;
		dbm = new CityDBManager(this);
		dbm.openDatabase();
		db = dbm.getDatabase();
		list = new ArrayList<SortModel>();
		String sql = "select * from cn_city where parent_code=? and level='3'";
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(pCode) });
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			String area_code = cursor.getString(1);
			String area_name = cursor.getString(2);
			String parent_code = cursor.getString(3);
			SortModel mItem = new SortModel();
			mItem.setArea_code(area_code);
			mItem.setName(area_name);
			mItem.setParent_code(parent_code);
			list.add(mItem);
			cursor.moveToNext();
		}
		cursor.close();
		dbm.closeDatabase();
		db.close();
		if (list.size() > 0) {
			if (isFirstTime) {
				countyName = list.get(0).getName();
				tvCounty.setText(countyName);
			}

		} else {
			// A city with no districts uses its own name as the county, so the comparison in
			// backEventNew and the saved user_county still get a value.
			tvCounty.setText(cityName);
			countyName = cityName;
		}
		// Set after every call, so only the call from initViews skips the first-district default.
		isFirstTime = true;
		return list;
	}


	/**
	 * Loads every level-2 city, center included; the caller adds sort letters and sorts the list.
	 */
	public List<SortModel> getAllCityFromDB() {
		List<SortModel> list = null;
		dbm = new CityDBManager(this);
		dbm.openDatabase();
		db = dbm.getDatabase();
		list = new ArrayList<SortModel>();
		String sql = "select * from cn_city where level='2'";
		Cursor cursor = db.rawQuery(sql, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			String area_code = cursor.getString(1);
			String area_name = cursor.getString(2);
			String parent_code = cursor.getString(3);
			String center = cursor.getString(6);
			SortModel mListItem = new SortModel();
			mListItem.setArea_code(area_code);
			mListItem.setName(area_name);
			mListItem.setParent_code(parent_code);
			mListItem.setCenter(center);
			list.add(mListItem);
			cursor.moveToNext();
		}
		cursor.close();
		dbm.closeDatabase();
		db.close();
		return list;
	}


	/**
	 * Looks up the level-1 province by code. If several rows match, the last row's values remain;
	 * with none, a fresh model with no fields set is returned, never null.
	 */
	public SortModel getProvinceFromDB(String aCode) {
		dbm = new CityDBManager(this);
		dbm.openDatabase();
		db = dbm.getDatabase();
		String sql = "select * from cn_city where area_code =? and level='" + "1" + "'";
		SortModel provinde = new SortModel();
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(aCode) });
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			String area_code = cursor.getString(1);
			String area_name = cursor.getString(2);
			String parent_code = cursor.getString(3);
			Log.e("ddddddddd", (area_code + area_name));
			provinde.setArea_code(area_code);
			provinde.setName(area_name);
			provinde.setParent_code(parent_code);
			cursor.moveToNext();
		}
		cursor.close();
		dbm.closeDatabase();
		db.close();
		return provinde;
	}

	/**
	 * Builds a new model for each plain name, with the same sort-letter rule as the list overload
	 * below.
	 */
	private List<SortModel> filledData(String[] date) {
		List<SortModel> mSortList = new ArrayList<SortModel>();
		for (int i = 0; i < date.length; i++) {
			SortModel sortModel = new SortModel();
			sortModel.setName(date[i]);
			String sortString = characterParser.getSelling(date[i]).substring(0, 1).toUpperCase();
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}

			mSortList.add(sortModel);
		}
		return mSortList;

	}

	/**
	 * Sets each model's sort letter in place and returns the same list: the upper-case first
	 * pinyin letter, or "#" when it falls outside A to Z, so all such names group under one
	 * side-bar entry.
	 */
	private List<SortModel> filledData(List<SortModel> date) {
		for (int i = 0; i < date.size(); i++) {
			SortModel sortModel = date.get(i);
			String sortString = characterParser.getSelling(sortModel.getName()).substring(0, 1).toUpperCase();
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}
		}
		return date;

	}

	private void filterData(String filterStr) {
		List<SortModel> filterDateList = new ArrayList<SortModel>();

		// With empty text the adapter gets SourceDateList itself, so the sort below reorders the
		// master list in place.
		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = SourceDateList;
		} else {
			filterDateList.clear();
			for (SortModel sortModel : SourceDateList) {
				String name = sortModel.getName();
				// A city matches when its name contains the text anywhere or its pinyin starts
				// with it, so part of a written name and the start of its spelling both work.
				if (name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString())) {
					filterDateList.add(sortModel);
				}
			}
		}

		Collections.sort(filterDateList, pinyinComparator);
		adapter.updateListView(filterDateList);
	}

	/**
	 * Shows the current city's districts in a drop-down under the county label; with no districts
	 * nothing appears and the county stays as the city name.
	 */
	public void showDistrictChoose() {
		if (countyList != null && countyList.size() >= 1) {
			popView = View.inflate(this, R.layout.pop_location_district, null);
			pop = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			// A background drawable is set so the outside-touch setting can dismiss the popup on
			// older Android versions.
			pop.setBackgroundDrawable(new BitmapDrawable());
			pop.setOutsideTouchable(true);
			pop.setFocusable(true);
			popListView = (ListView) popView.findViewById(R.id.lv_district);
			MyAdapter mAdapter = new MyAdapter(this, countyList);
			popListView.setAdapter(mAdapter);
			popListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Picks by position from countyList because MyAdapter.getItem returns null.
					// Only the shown county changes here; nothing is saved.
					countyName = countyList.get(position).getName();
					tvCounty.setText(countyName);
					dismisspop();
				}
			});
			pop.showAsDropDown(tvCounty, 0, 0);
		}
	}

	/**
	 * A second call does nothing, since pop is cleared after dismissing.
	 */
	public void dismisspop() {
		if (pop != null) {
			pop.dismiss();
			pop = null;
		}
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
	}

	/**
	 * Result of the AMap lookup started by getLatlon. Only errorCode 0 with at least one address
	 * counts; the first address supplies the coordinates, saved with province, city, code and
	 * county before the record is stored and the screen returns result 1032.
	 */
	@Override
	public void onGeocodeSearched(GeocodeResult geocodeResult, int errorCode) {
		// re-enable list clicks after a short delay
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				isClick = true;
			}
		}, 2000);
		// For any other code only the delayed re-enable above runs, leaving the timer in backEvent
		// to report failure.
		if (errorCode == 0) {
			if (geocodeResult != null && geocodeResult.getGeocodeAddressList() != null && geocodeResult.getGeocodeAddressList().size() > 0) {
				// Cleared so the three-second check in backEvent does not also finish the screen
				// with 1033.
				isBaiDu = false;
				GeocodeAddress address = geocodeResult.getGeocodeAddressList().get(0);
				if (address != null) {
					LatLonPoint point = address.getLatLonPoint();
					Double lng = point.getLongitude();
					Double lat = point.getLatitude();
					// The province is looked up from the city's parent code.
					SortModel sModel = getProvinceFromDB(parent_code);
					if (sModel != null) {
						SharedPreferencesUtil.saveStringData(this, "user_province", sModel.getName());
					}
					SharedPreferencesUtil.saveStringData(this, "hand_longitude", "" + (lng));
					SharedPreferencesUtil.saveStringData(this, "hand_latitude", "" + (lat));
					SharedPreferencesUtil.saveStringData(this, "user_city", cityName);
					SharedPreferencesUtil.saveStringData(this, "citycode", city_code);
					SharedPreferencesUtil.saveStringData(this, "user_county", countyName);
					Log.e(">>>>>1", sModel.getName());
					Log.e(">>>>>2", lat + "," + lng);
					Log.e(">>>>>3", cityName);
					Log.e(">>>>>4", city_code);
					Log.e(">>>>>5", countyName);
					addDateToDB();
					setResult(1032, intent);
					finish();
				}
			}

		}


	}

	/**
	 * Starts a Baidu geocode of the county within the current city; the result comes back in
	 * onGetGeoCodeResult, and onDestroy releases this GeoCoder.
	 */
	private void getGPRSLatLon() {
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);
		mSearch.geocode(new GeoCodeOption().city(cityName).address(countyName));
	}

	/**
	 * Starts an AMap geocode of name within cityName; see onGeocodeSearched.
	 */
	public void getLatlon(String name) {
		GeocodeQuery query = new GeocodeQuery(name, cityName);
		geocoderSearch.getFromLocationNameAsyn(query);

	}

	/**
	 * Baidu counterpart of onGeocodeSearched: on NO_ERROR it saves the same preference keys with
	 * Baidu's coordinates, stores the record and returns 1032; a null or failed result only shows
	 * a toast and keeps the screen open.
	 */
	@Override
	public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
		isBaiDu = false;
		if (geoCodeResult != null && geoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
			Double lat = geoCodeResult.getLocation().latitude;
			Double lng = geoCodeResult.getLocation().longitude;
			if (!isBaiDu) {
				SortModel sModel = getProvinceFromDB(parent_code);
				if (sModel != null) {
					SharedPreferencesUtil.saveStringData(this, "user_province", sModel.getName());
				}
				SharedPreferencesUtil.saveStringData(this, "hand_longitude", "" + (lng));
				SharedPreferencesUtil.saveStringData(this, "hand_latitude", "" + (lat));
				SharedPreferencesUtil.saveStringData(this, "user_city", cityName);
				SharedPreferencesUtil.saveStringData(this, "citycode", city_code);
				SharedPreferencesUtil.saveStringData(this, "user_county", countyName);
				addDateToDB();
				setResult(1032, intent);
				finish();
			} else {
				Toast.makeText(this, "定位失败,默认" + GetLocationCoordinateUtil.getCityName(this), Toast.LENGTH_SHORT).show();
				finish();
			}
		} else {
			Toast.makeText(this, "无法获取您选择地区信息，请选择正确的地区", Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Shows the found address, or a not-found message for a null or failed result.
	 */
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
		if (reverseGeoCodeResult == null || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(this, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(this, reverseGeoCodeResult.getAddress(), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * List of district names for the popup; it keeps the list passed in and reads names by
	 * position.
	 */
	public class MyAdapter extends BaseAdapter {
		private Context context;
		private List<SortModel> data;
		private TextView view_item;

		public MyAdapter(Context context, List<SortModel> data) {
			this.context = context;
			this.data = data;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			// Always null; callers read countyList by position instead.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// No holder is kept: the text view is looked up again on every call, and view_item
			// only refers to the row bound last.
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.item_county_array, null);
				view_item = (TextView) convertView.findViewById(R.id.item_array);
			} else {
				view_item = (TextView) convertView.findViewById(R.id.item_array);
			}
			view_item.setText(data.get(position).getName());
			return convertView;
		}
	}
	
	/**
	 * Records the chosen city, not the county, with the current time in milliseconds as text;
	 * initLocationRecord reads these records back to build the recent-city labels.
	 */
	public void addDateToDB() {
		LocationRecordBean bean = new LocationRecordBean();
		bean.setArea_code(city_code);
		bean.setArea_name(cityName);
		bean.setParent_code(parent_code);
		bean.setLocation_time("" + System.currentTimeMillis());
		dbHelper.insertOrUpdata(bean);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Only getGPRSLatLon creates mSearch, so it may still be null here.
		if (mSearch != null) {
			mSearch.destroy();
		}
	}

	/**
	 * From the home screen this just closes the screen; for any other come_from the whole process
	 * is killed, so no screen behind it is shown.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (come_from.equals("HomeFragment")) {
			finish();
		} else {
			int pid = android.os.Process.myPid();
			android.os.Process.killProcess(pid);
			System.exit(1);
		}

	}

	/**
	 * Unchanged city and county return 1033 at once. Otherwise a three-second timer is posted
	 * first and then the AMap lookup starts; if no successful callback has cleared isBaiDu by
	 * then, the screen shows the default city and returns 1033.
	 */
	private void backEvent() {
		if (cityName.equals(GetLocationCoordinateUtil.getCityName(this)) && countyName.equals(GetLocationCoordinateUtil.getCountyName(this))) {
			setResult(1033, intent);
			finish();
		} else {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (isBaiDu) {
						Toast.makeText(LocationActivity.this, "定位失败,默认" + GetLocationCoordinateUtil.getCityName(LocationActivity.this), Toast.LENGTH_SHORT).show();
						setResult(1033, intent);
						finish();
					}
				}
			}, 3000);
			getLatlon(countyName);
		}

	}

	/**
	 * Exit path for list and record taps. An unchanged city and county leave without saving.
	 * Otherwise the coordinates come from the city's center text rather than a geocoder and the
	 * choice is saved; an empty center shows a failure toast, re-enables taps and keeps the screen
	 * open.
	 */
	private void backEventNew() {
		if (cityName.equals(GetLocationCoordinateUtil.getCityName(this)) && countyName.equals(GetLocationCoordinateUtil.getCountyName(this))) {
			goBack();
		} else {
			if (!TextUtils.isEmpty(center)) {
				// center is stored as "longitude,latitude"
				String[] point = center.split(",");
				if (point != null && 2 == point.length) {
					LogUtils.e("Location", point[0] + ">>>>>" + point[1]);
					// Zero marks a missing part; a non-numeric part makes parseDouble throw
					// NumberFormatException.
					Double lng = 0.00;
					Double lat = 0.00;
					if (!TextUtils.isEmpty(point[0])) {
						lng = Double.parseDouble(point[0]);
					}
					if (!TextUtils.isEmpty(point[1])) {
						lat = Double.parseDouble(point[1]);
					}
					// Coordinates are saved only when both parts are non-zero: "116.4,39.9" saves
					// both while ",39.9" saves neither. The city fields below are saved either
					// way.
					if (lng != 0.00 && lat != 0.00) {
						SharedPreferencesUtil.saveStringData(this, "hand_longitude", "" + (lng));
						SharedPreferencesUtil.saveStringData(this, "hand_latitude", "" + (lat));
						// Launches from the start-up screens also overwrite the plain longitude
						// and latitude keys, not just the hand_ ones.
						if (come_from.equals("WelcomeActivity")||come_from.equals("GuideActivity")) {
							SharedPreferencesUtil.saveStringData(this, "longitude", "" + (lng));
							SharedPreferencesUtil.saveStringData(this, "latitude", "" + (lat));
						}
					}
				}
				SortModel sModel = getProvinceFromDB(parent_code);
				if (sModel != null) {
					SharedPreferencesUtil.saveStringData(this, "user_province", sModel.getName());
				}
				SharedPreferencesUtil.saveStringData(this, "user_city", cityName);
				SharedPreferencesUtil.saveStringData(this, "citycode", city_code);
				SharedPreferencesUtil.saveStringData(this, "user_county", countyName);
				addDateToDB();
				goBack();
			} else {
				Toast.makeText(this, "定位失败,默认" + GetLocationCoordinateUtil.getCityName(this), Toast.LENGTH_SHORT).show();
				isClick = true;
			}
		}
	}

	/**
	 * Chooses the exit by come_from: the start-up screens open MainActivity, the home screen gets
	 * result 1032 with an empty intent (this local one, not the field), and any other value just
	 * closes.
	 */
	private void goBack() {
		Intent intent = new Intent();
		if (come_from.equals("WelcomeActivity") || come_from.equals("GuideActivity")) {
			intent.setClass(this, MainActivity.class);
			startActivity(intent);
		} else if (come_from.equals("HomeFragment")) {
			setResult(1032, intent);
		}
		finish();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back_zzx:
			onBackPressed();
			break;
		case R.id.tv_county:
			showDistrictChoose();
			break;
		default:
			break;
		}
	}

	/**
	 * Listener for one recent-city label: it loads the record's city into the selection fields and
	 * follows the same steps as a list tap, but without checking or clearing isClick. The record
	 * holds no center, so it is read from the city table.
	 */
	public class MyOnClickListener implements View.OnClickListener {
		private LocationRecordBean recordBean;

		public MyOnClickListener(LocationRecordBean recordBean) {
			this.recordBean = recordBean;
		}

		@Override
		public void onClick(View v) {
			if (recordBean != null) {
				cityName = recordBean.getArea_name();
				city_code = recordBean.getArea_code();
				parent_code = recordBean.getParent_code();
				center = getCityFromDB(city_code).getCenter();
				tvChooseCity.setText(cityName);
				countyList = getDistrictCityFromDB(city_code);
				backEventNew();
			}
		}
	}
}
