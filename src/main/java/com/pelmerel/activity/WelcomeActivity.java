/*
 * Shows a splash screen for three seconds while asking AMap for a location, then opens a guide,
 * the main screen or a location picker. onCreate starts the location request, and onResume picks
 * the splash image and schedules the navigation. A successful AMap fix writes coordinates, region
 * names and codes to SharedPreferences, records the city through the application's DB helper, and
 * sets isLocationSucceed. The delayed runnable reads that flag to pick the next screen. onPause
 * cancels the pending navigation and releases the location proxy.
 */
package com.pelmerel.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.fenredor.activity.GuideActivity;
import com.studio.jframework.utils.LogUtils;
import com.pelmerel.R;
import com.pelmerel.activity.locallife.LocationActivity;
import com.pelmerel.application.FenreDorApplication;
import com.pelmerel.bean.LocationRecordBean;
import com.pelmerel.bean.localLife.city.SortModel;
import com.pelmerel.db.CityDBManager;
import com.pelmerel.db.CityDBUtil;
import com.pelmerel.db.DBHelper;
import com.pelmerel.utils.GetLocationCoordinateUtil;
import com.pelmerel.utils.LocationManagerUtil;
import com.pelmerel.utils.SharedPreferencesUtil;
import com.pelmerel.utils.StoredData;
import com.pelmerel.utils.ToastUtil;
import com.pelmerel.utils.Utils;

import java.util.Date;

public class WelcomeActivity extends Activity implements
		AMapLocationListener {

	private ImageView mWelcomeImage;
	private MyLocationListener myLocationListener;
	/**
	 * Holds only the delayed navigation runnable, so onPause can clear it with
	 * removeCallbacksAndMessages(null).
	 */
	private final Handler mHandler = new Handler();

	/**
	 * dbm and db are opened and closed inside each getCityFromDB call.
	 */
	private CityDBManager dbm;
	private SQLiteDatabase db;
	private DBHelper dbHelper;

	/**
	 * 定位初始化
	 */
	private LocationManagerUtil lm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_welcome);
		myLocationListener = new MyLocationListener();

		init();

		mWelcomeImage = (ImageView) findViewById(R.id.welcome);

		// Shared helper from the application object; addDateToDB writes location records through
		// it.
		dbHelper = FenreDorApplication.getInstance().g_GlobalObject.mHelper;

	}

	private LocationManagerProxy mLocationManagerProxy;

	/**
	 * 初始化LocationManagerProxy。
	 */
	private void init() {

		mLocationManagerProxy = LocationManagerProxy.getInstance(this);

		/**
		 * 参数依次为定位provider、时间间隔、距离间隔（单位是米）、定位监听者
		 */
		mLocationManagerProxy.requestLocationData(
				"lbs", -1, 15, this);
		// init runs only from onCreate, so once onPause destroys the proxy, a later onResume does
		// not request location again.
		mLocationManagerProxy.setGpsEnable(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StoredData.getThis().markOpenApp(this);
		initWelcomePager();
		// The flag is read when the runnable fires, 3000 ms after each resume, so a fix that
		// arrives later does not change the route taken here.
		mHandler.postDelayed(new Runnable() {
			public void run() {
				if (StoredData.getThis().isFirstOpen()) {
					Intent guideIntent = new Intent(WelcomeActivity.this,
							GuideActivity.class);
					// On first open the guide is always shown, and the location result travels
					// with it as an extra.
					guideIntent.putExtra("isLocationSucceed",
							isLocationSucceed);
					guideIntent.putExtra("isStartGuide", true);
					startActivity(guideIntent);
					finish();
				} else {

					if (isLocationSucceed) {
						Intent intent = new Intent(WelcomeActivity.this,
								MainActivity.class);
						startActivity(intent);
						finish();
					} else {
						Intent intent = new Intent(WelcomeActivity.this,
								LocationActivity.class);
						// Tags the picker so it can tell it was opened from the splash screen.
						intent.putExtra("come_from", "WelcomeActivity");
						startActivity(intent);
						finish();

					}
				}
			}
		}, 3000);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Without this, the runnable could start another screen after the user leaves, and a
		// second resume would queue a second navigation.
		mHandler.removeCallbacksAndMessages(null);

		if (mLocationManagerProxy != null) {
			mLocationManagerProxy.removeUpdates(this);
			mLocationManagerProxy.destroy();
		}
		// Nulling the proxy makes a repeated onPause skip the teardown.
		mLocationManagerProxy = null;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Left empty so the back key cannot leave the splash screen before the routing runs.
	 */
	@Override
	public void onBackPressed() {

	}

	/**
	 * On first open the default image is always shown. Otherwise the stored ad file is used only
	 * while its end day has not passed; an expired or undated ad is deleted and its keys cleared.
	 */
	private void initWelcomePager() {
		if (StoredData.getThis().isFirstOpen()) {
			showDefaultPager();
		} else {
			String filename = SharedPreferencesUtil.getStringData(
					WelcomeActivity.this, "fileName", "");
			// With no stored name the empty default is passed, and a null bitmap falls back to the
			// default image.
			Bitmap bitmap = Utils.getBitmap(filename);

			if (bitmap == null) {
				showDefaultPager();
			} else {
				if (!isPicTimeout()) {
					Utils.delFile(filename);
					CleanSharepreferenceDatas();
					showDefaultPager();
				} else {
					showPic(bitmap);
				}
			}
		}
	}

	/**
	 * Returns true while the current time is still before 23:59 of the stored end date, and false
	 * when no date is stored.
	 */
	private boolean isPicTimeout() {
		boolean isTimeout = false;
		Date curDate = new Date(System.currentTimeMillis());
		String endTime = SharedPreferencesUtil.getStringData(
				WelcomeActivity.this, "adEndTime", "");
		if (endTime == null || endTime.equals("")) {
			isTimeout = false;
		} else {
			// A dashed value such as year-month-day becomes slash-separated plus " 23:59" for the
			// Date(String) parser, which keeps the ad valid through its whole last day; an
			// unparseable value makes that constructor throw IllegalArgumentException.
			endTime = endTime.replace("-", "/") + " 23:59";
			isTimeout = curDate.before(new Date(endTime));
		}

		return isTimeout;
	}

	/**
	 * Empty strings make the next start take the default-image path.
	 */
	private void CleanSharepreferenceDatas() {
		SharedPreferencesUtil.saveStringData(WelcomeActivity.this, "fileName",
				"");
		SharedPreferencesUtil.saveStringData(WelcomeActivity.this, "pointType",
				"");
		SharedPreferencesUtil.saveStringData(WelcomeActivity.this, "photoUrl",
				"");
		SharedPreferencesUtil.saveStringData(WelcomeActivity.this, "paramsId",
				"");
		SharedPreferencesUtil.saveStringData(WelcomeActivity.this, "adEndTime",
				"");
	}

	private void showDefaultPager() {
		showPic(null);
		getPicFromServer();
	}

	private void showPic(Bitmap bitmap) {
		if (bitmap == null) {
			mWelcomeImage.setImageResource(R.drawable.watermark);
		} else {
			mWelcomeImage.setImageBitmap(bitmap);
		}

		// Fades the image from 10% to full opacity over 500 ms, for either image source.
		AlphaAnimation animation = new AlphaAnimation(0.1f, 1.0f);
		animation.setDuration(500);
		mWelcomeImage.startAnimation(animation);

	}

	private void getPicFromServer() {
	}

	/**
	 * Set only by the AMap callback; the Baidu listener never changes it.
	 */
	private boolean isLocationSucceed = false;

	// 当定位信息发生变化的时候调用
	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {

		// An error code of 0 marks a successful fix.
		if (aMapLocation != null
				&& aMapLocation.getAMapException().getErrorCode() == 0) {
			Double currentLat = aMapLocation.getLatitude();
			Double currentLng = aMapLocation.getLongitude();
			String provinceString = aMapLocation.getProvince();
			cityString = aMapLocation.getCity();

			// The AMap path finds the area code by looking up the city name in the local city
			// data.
			SortModel cityFromLocal = CityDBUtil.getCityCodeFromLocal(this,
					cityString);
			cityCode = cityFromLocal.getArea_code();

			String district = aMapLocation.getDistrict();
			String address = aMapLocation.getAddress();
			String adCode = aMapLocation.getAdCode();
			LogUtils.e("location", currentLat + "," + currentLng);
			LogUtils.e("location", cityCode + ">>>>>" + adCode);
			LogUtils.e("location", address);
			// currentLat and currentLng are boxed Doubles, so != against the double constant
			// unboxes them and compares numbers, not references.
			if (currentLat != Double.MIN_VALUE
					&& currentLng != Double.MIN_VALUE
					&& !TextUtils.isEmpty(cityString)) {
				isLocationSucceed = true;
				ToastUtil.show(this, "定位成功");
				SharedPreferencesUtil.saveStringData(WelcomeActivity.this,
						"longitude", currentLng + "");
				SharedPreferencesUtil.saveStringData(WelcomeActivity.this,
						"latitude", currentLat + "");
				// 用户自己设置的经纬度
				SharedPreferencesUtil.saveStringData(WelcomeActivity.this,
						"hand_longitude", currentLng + "");
				SharedPreferencesUtil.saveStringData(WelcomeActivity.this,
						"hand_latitude", currentLat + "");

				SharedPreferencesUtil.saveStringData(WelcomeActivity.this,
						"user_province", provinceString);
				SharedPreferencesUtil.saveStringData(WelcomeActivity.this,
						"user_county", district);
				SharedPreferencesUtil.saveStringData(WelcomeActivity.this,
						"user_city", cityString);
				SharedPreferencesUtil.saveStringData(WelcomeActivity.this,
						"citycode", cityCode);
				SharedPreferencesUtil.saveStringData(WelcomeActivity.this,
						"user_address", address);
				SharedPreferencesUtil.saveStringData(WelcomeActivity.this,
						"user_city_no_chage", cityString);
				SharedPreferencesUtil.saveStringData(WelcomeActivity.this,
						"county_code", adCode);

				addDateToDB(cityFromLocal);

			} else {
				ToastUtil.show(this, "定位失败,默认"
						+ GetLocationCoordinateUtil.getCityName(this));
			}
		} else {
			Log.e("location_AmapErr", "Location ERR:"
					+ (aMapLocation == null ? "null" : String.valueOf(
							aMapLocation.getAMapException().getErrorCode())));

		}
		// Sent after every callback, whether or not the fix succeeded.
		FenreDorApplication.getInstance().handler
				.sendEmptyMessage(11);
	}

	/**
	 * cityCode and cityString are shared by the AMap callback and the Baidu listener, and
	 * whichever runs last wins.
	 */
	private String cityCode;

	private String cityString;

	/**
	 * The remaining empty callbacks only satisfy the listener interface.
	 */
	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	/**
	 * 定位监听
	 */
	private class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Unregistering first limits handling to one Baidu fix. lm must already be set by
			// defineMyLocation, or this line throws NullPointerException.
			lm.unRegisterLocationListener(myLocationListener);
			if (location == null) {
				ToastUtil.show(WelcomeActivity.this, "定位失败,默认"
						+ GetLocationCoordinateUtil
                                .getCityName(WelcomeActivity.this));
			} else {
				Double currentLat = location.getLatitude();
				Double currentLng = location.getLongitude();
				String provinceString = location.getProvince();
				cityString = location.getCity();
				// Baidu supplies the city code directly, which is then resolved through cn_city.
				// This path does not set isLocationSucceed and does not store district, address or
				// county code.
				cityCode = location.getCityCode();

				if (currentLat != Double.MIN_VALUE && currentLng != Double.MIN_VALUE
						&& !TextUtils.isEmpty(cityString)) {

					ToastUtil.show(WelcomeActivity.this, "定位成功");
					SharedPreferencesUtil.saveStringData(WelcomeActivity.this,
							"longitude", currentLng + "");
					SharedPreferencesUtil.saveStringData(WelcomeActivity.this,
							"latitude", currentLat + "");
					// 用户自己设置的经纬度
					SharedPreferencesUtil.saveStringData(WelcomeActivity.this,
							"hand_longitude", currentLng + "");
					SharedPreferencesUtil.saveStringData(WelcomeActivity.this,
							"hand_latitude", currentLat + "");

					SharedPreferencesUtil.saveStringData(WelcomeActivity.this,
							"user_province", provinceString);
					SharedPreferencesUtil.saveStringData(WelcomeActivity.this,
							"user_city", cityString);
					SharedPreferencesUtil.saveStringData(WelcomeActivity.this,
							"citycode", cityCode);

					SortModel cityFromDB = getCityFromDB(cityCode);

					addDateToDB(cityFromDB);

				} else {
					ToastUtil.show(WelcomeActivity.this, "定位失败,默认"
							+ GetLocationCoordinateUtil.getCityName(WelcomeActivity.this));
				}
			}
		}
	}

	/**
	 * Must run before any Baidu callback, because onReceiveLocation unregisters through lm.
	 */
	public void defineMyLocation() {

		lm = new LocationManagerUtil(getApplication());
		lm.registerLocationListener(myLocationListener, false);

	}

	/**
	 * 从数据库中获取当前城市
	 * */
	public SortModel getCityFromDB(String cityCode) {
		dbm = new CityDBManager(this);
		dbm.openDatabase();
		db = dbm.getDatabase();

		String area_code = null;
		String area_name = null;
		String parent_code = null;
		SortModel citymodel = new SortModel();

		String sql = "select * from cn_city where area_code =?"
				+ " and level='2'";
		Cursor cursor = db.rawQuery(sql,
				new String[] { String.valueOf(cityCode) });
		// Only the first matching row is read, and getCount guards the empty result.
		cursor.moveToFirst();
		if (cursor.getCount() > 0) {
			area_code = cursor.getString(1);
			area_name = cursor.getString(2);
			parent_code = cursor.getString(3);
			citymodel.setArea_code(area_code);
			citymodel.setName(area_name);
			citymodel.setParent_code(parent_code);
			cursor.moveToNext();
		}
		cursor.close();
		dbm.closeDatabase();
		db.close();
		return citymodel;
	}

	/**
	 * Stores the area fields and the current time as a decimal string of epoch milliseconds, such
	 * as "1700000000000".
	 */
	public void addDateToDB(SortModel sModel) {
		LocationRecordBean bean = new LocationRecordBean();

		bean.setArea_code(sModel.getArea_code());
		bean.setArea_name(sModel.getName());
		bean.setLocation_time(System.currentTimeMillis() + "");
		if (sModel != null) {
			bean.setParent_code(sModel.getParent_code());
		}

		dbHelper.insertOrUpdata(bean);
	}

}
