/*
 * Hosts the portal screen: it builds the home fragment and drives a pager stack through the static
 * pagerManager, which must be set before any pager call here runs. Much of its state (contexts,
 * coordinates, Wi-Fi identifiers, app lists, the relogin dialog) is kept in static fields that
 * other pages read. onCreate sets appContext first, then starts image loading, the network
 * receiver, the local app store, the location listener and two worker threads. It then sends
 * message 11, which shows the home page. Every setLocation call sends message 7, which asks the
 * area service for the district and then for the city's districts. Photos come back through
 * onActivityResult with request codes 1 and 2 and are decoded into selectedBitmap.
 */
package com.fenredor.activity;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.analytics.core.StatsAgent;
import com.analytics.core.StatsConfig;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.util.LogUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.pelmerel.R;
import com.pelmerel.apprun.AppRunManager;
import com.pelmerel.bean.AreaBean;
import com.pelmerel.bean.AreaDetailBean;
import com.pelmerel.bean.Mall.MallListBean;
import com.pelmerel.activity.login.LoginActivity;
import com.pelmerel.application.FenreDorApplication;
import com.pelmerel.beans.AppBean;
import com.pelmerel.beans.AppComm;
import com.pelmerel.beans.AppDeatail;
import com.pelmerel.beans.AppManage;
import com.pelmerel.common.GsonUtils;
import com.pelmerel.config.CityConfig;
import com.pelmerel.core.BasePager;
import com.pelmerel.db.CityDBManager;
import com.pelmerel.db.DBHelper;
import com.pelmerel.home.HomeFragment;
import com.pelmerel.network.NetworkTask;
import com.pelmerel.pager.FoodPagerState;
import com.pelmerel.pager.MapPage;
import com.pelmerel.pager.appMarket.AppMarketListPager;
import com.pelmerel.pager.appMarket.AppMarketPager;
import com.pelmerel.pager.localLife.citycircle.CityCircleHolder;
import com.pelmerel.pager.localLife.employ.EmployPublishPager;
import com.pelmerel.pager.localLife.food.FoodDetailPager;
import com.pelmerel.pager.localLife.food.FoodHelper;
import com.pelmerel.pager.localLife.food.FoodListPager;
import com.pelmerel.pager.localLife.food.FoodPublishPager;
import com.pelmerel.pager.localLife.misc.LifePublishPager;
import com.pelmerel.pager.mall.MallDataLoader;
import com.pelmerel.pager.mall.MallPager;
import com.pelmerel.pager.person.CityCircleListPager;
import com.pelmerel.pager.person.CityCircleLoginPage;
import com.pelmerel.pager.person.PersonLoginPager;
import com.pelmerel.pager.person.PersonUnloginPager;
import com.pelmerel.sensor.SensorHelper;
import com.pelmerel.service.AppNotifyService;
import com.pelmerel.service.PublicValiAppRunService;
import com.pelmerel.service.ValiAppRunService;
import com.pelmerel.util.ActivityStatsTracker;
import com.pelmerel.util.DeviceUtil;
import com.pelmerel.util.HostUtil;
import com.pelmerel.util.ImageUtil;
import com.pelmerel.util.RequestCallback;
import com.pelmerel.util.ScreenUtil;
import com.pelmerel.utils.DialogHintView;
import com.pelmerel.utils.GetLocationCoordinateUtil;
import com.pelmerel.utils.LocationManagerUtil;
import com.pelmerel.utils.SharedPreferencesUtil;
import com.pelmerel.utils.ToastUtil;
import com.fenredor.config.AppConfig;
import com.fenredor.map.MapApplication;
import com.fenredor.server.LocalServer;
import com.fenredor.state.PageState;
import com.fenredor.state.SettingHelper;
import com.fenredor.stats.StatsReporter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PortalActivity extends FragmentActivity implements HostActivity {
	/**
	 * synchronizedList makes each single add or get atomic; iterating over the list still needs a
	 * lock on the list itself.
	 */
	public static List<AppComm> appCommList = Collections.synchronizedList(new ArrayList<AppComm>());
	public static List<MallListBean.shop> shopList = Collections.synchronizedList(new ArrayList<MallListBean.shop>());
	/**
	 * Created in onCreate before restoreAppBeans, which reads every stored entry and writes each
	 * one back.
	 */
	public static DBHelper appDataStore; // 存储小应用数据
	/**
	 * Upper-cased by WifiInfoTask on a worker thread; updateWifiInfo sets it to empty when there
	 * is no usable BSSID.
	 */
	public static String bssid;
	public static CityCircleHolder cityCircleData = new CityCircleHolder();

	public static String defaultCity = "深圳市";
	public static String defaultProvince = "广东省";
	/**
	 * Set to this activity in onCreate and handed to HostUtil again by refreshDecorView.
	 */
	private static HostActivity callback;
	/**
	 * Window decor view captured in onCreate; refreshDecorView binds it through HostUtil.
	 */
	private static View decorView;
	/**
	 * Written by loadBitmapFromUri and then overwritten by handlePhotoResult with the same return
	 * value, so it is null after a failed load.
	 */
	public static Bitmap selectedBitmap = null;
	public static HomeFragment homeFragment = null;

	public static boolean isResumed = false;

	public static PauseOnScrollListener pauseOnScrollListener; // 图片缓存监听

	// Until the portal is created, the old pages opened on their own read the application's context.
	public static Context appContext = MapApplication.getInstance();
	/**
	 * Written only by setLocation; UiHandler reads both coordinates when message 7 builds the area
	 * request.
	 */
	public static double latitude; // 经纬度信息
	public static double longitude; // 经纬度信息
	/**
	 * Upper-case MAC from updateWifiInfo, or empty when the reported address is missing or all
	 * zeros.
	 */
	public static String macAddress; // 当前device MAC地址
	// For Pager Stack
	public static PagerManager pagerManager; // pager堆栈管理者

	/**
	 * Assigned in onCreate; updateWifiInfo needs it, and both callers of updateWifiInfo are
	 * started from onCreate after this assignment.
	 */
	public static WifiManager wifiManager; // wifi管理器
	/**
	 * Read from the global object when the class loads; restoreAppBeans adds the restored
	 * downloads to it.
	 */
	public static AppManage appManage = FenreDorApplication.g_GlobalObject.getAppManage();
	/**
	 * Shared by showReloginDialog and both click listeners, so the listeners dismiss whichever
	 * dialog was shown last.
	 */
	static DialogHintView dialog = null;

	/**
	 * Created near the end of onCreate and released in onDestroy.
	 */
	public static AppRunManager appRunManager;
	/**
	 * Starts as the application object and is replaced by this activity in onCreate, before the
	 * app store and getAppFilePath use it.
	 */
	public static Context activityContext = MapApplication.getInstance(); // 当前activity的上下文
	public static ContentResolver contentResolver;
	private BitmapUtils bitmapUtils; // 图片缓存加载扩展
	private NetworkReceiver networkReceiver;// 监听网络变化
	/**
	 * Created 800 ms after the home page is shown, through delayedInit and DelayedInitTask.
	 */
	public static StatsReporter statsReporter; // 统计器
	public static String pendingName = null;
	public static String pendingText = "";
	LocationClient locationClient;
	LocationManagerUtil locationHelper;

	/**
	 * Row inserted into the external images table in onCreate; the camera writes into it and
	 * request code 1 reads it back. It stays null if the insert throws.
	 */
	public Uri photoUri;
	private SensorHelper sensorHelper; // 传感器代理器
	/**
	 * Every fix reported to locationListener goes through setLocation, so fixes pass the same
	 * acceptance rules as the stored position.
	 */
	private void initLocation() {
		
		locationHelper = new LocationManagerUtil(getApplicationContext());
		locationHelper.registerLocationListener(locationListener, false);
	}

	/**
	 * The flag is only ever set here, never cleared; both DeviceUtil checks must pass.
	 */
	private void checkAutoInstall() {
		if(DeviceUtil.isAutoInstallSupported() && DeviceUtil.isAutoInstallPath(appContext.getPackageCodePath())) {
			SharedPreferencesUtil.saveBooleanData(appContext, "auto_install", true);
		}
	}

	/**
	 * Replaces the current pager instead of pushing, so the home page takes the top slot of the
	 * stack.
	 */
	final void showHomePager(){
		replacePager(new HomePager(this,false));
	}
	
	final void logSetLink(){
		BasePager.LOG.log("setLink");
	}
	
	/**
	 * A fresh SensorHelper is created on each onResume and stopped in onPause; shakes reach
	 * SensorCallback, which schedules a refresh.
	 */
	private void startSensor() {
		sensorHelper = new SensorHelper(this);
		sensorHelper.setCallback(new SensorCallback(this));
		sensorHelper.start();
	}

	/**
	 * Relies on startSensor having run in onResume; otherwise sensorHelper is still null here.
	 */
	private void stopSensor() {
		sensorHelper.stop();
	}

	/**
	 * Looks up a type-3 area with the given name under parentCode in the local city table and
	 * returns column 1 of the last matching row. With no match the preset "1611" comes back; with
	 * two matching rows, the second row's code wins.
	 */
	public String queryAreaCode(String parentCode, String areaName) {
		CityDBManager queryDBHelper = new CityDBManager(this);
		queryDBHelper.openDatabase();
		SQLiteDatabase database = queryDBHelper.getDatabase();
		String areaCode = "1611";
		String sql = "select * from cn_city where parent_code =? and area_type='3' and area_name=?";
		Cursor cursor = database.rawQuery(sql,
				new String[] { String.valueOf(parentCode), String.valueOf(areaName) });
		// On an empty result moveToFirst leaves the cursor after the last row, so the loop body
		// never runs and the preset code is kept.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			areaCode = cursor.getString(1);
			cursor.moveToNext();
		}
		cursor.close();
		queryDBHelper.closeDatabase();
		database.close();
		return areaCode;
	}

	/**
	 * Steps the stack back one pager, then shows the bottom bar only if the new top is one of the
	 * five tab pagers. goBack and popFromStack both route through here, so both of them go back.
	 */
	@Override
	public void updatePagerBar() {
		pagerManager.back();

		if ((pagerManager.getCurrentPager() instanceof FoodPagerState)
				|| (pagerManager.getCurrentPager() instanceof MallPager)
				|| (pagerManager.getCurrentPager() instanceof AppMarketPager)
				|| (pagerManager.getCurrentPager() instanceof PersonLoginPager)
				|| (pagerManager.getCurrentPager() instanceof PersonUnloginPager)) {
			HomeFragment.bottomBar.setVisibility(View.VISIBLE);
		} else {
			HomeFragment.bottomBar.setVisibility(View.GONE);
		}
	}

	/**
	 * Deletes only direct children; File.delete fails on non-empty subdirectories, so those remain
	 * along with their contents.
	 */
	public static void clearDirectory(File directory) {
		if (directory == null || !directory.exists()) {
			return;
		}

		if (!directory.isDirectory()) {
			return;
		}

		File[] files = directory.listFiles();
		for (File item : files) {
			item.delete();
		}
	}

	/**
	 * The dialog is created on appContext and kept in the static field, so the two listeners can
	 * dismiss it. currentPager is passed to the confirm listener, which does not keep it.
	 */
	public static void showReloginDialog(String message, final BasePager currentPager) {
		dialog = new DialogHintView(appContext, message,
				"重新登录", "取消");
		dialog.show();
		dialog.btnConfirm.setOnClickListener(new ReloginClickListener(currentPager));
		dialog.btnCancel.setOnClickListener(new CancelClickListener());
	}

	public void setLocation(double longitude, double latitude) {
		// New coordinates are taken only if neither is 0 or Double.MIN_VALUE, and only if no fix
		// is stored yet or no area has been loaded. In every other case the values from
		// the stored location (GetLocationCoordinateUtil) replace the stored pair. Message 7 is always
		// sent afterwards.
		if (longitude != 0 && latitude != 0 && longitude != Double.MIN_VALUE
				&& latitude != Double.MIN_VALUE
				&& (PortalActivity.longitude == 0 && PortalActivity.latitude == 0
						|| area == null || area.data == null)) {
			// Example: the first fix at lng 113.9, lat 22.5 with the stored pair still (0, 0) is
			// taken. A later fix that arrives after area data has loaded falls to the else branch.
			PortalActivity.longitude = longitude;
			PortalActivity.latitude = latitude;
		}else{
			PortalActivity.longitude = GetLocationCoordinateUtil.getLongitude(this);
			PortalActivity.latitude = GetLocationCoordinateUtil.getlatitude(this);
		}
		// uiHandler was created with the activity on the main thread, so the area request runs
		// there even when setLocation is called from LocationTask's thread.
		uiHandler.sendEmptyMessage(7);
	}

	/**
	 * Accepts exactly 11 digits starting with 1. "13800138000" matches; "+8613800138000" and a
	 * 10-digit number do not. A null argument makes matcher throw NullPointerException, which is
	 * caught and yields false.
	 */
	public static boolean isValidPhone(String mobiles) {
		boolean flag = false;
		try {
			Pattern p = Pattern.compile("^((1))\\d{10}$");
			Matcher m = p.matcher(mobiles);
			flag = m.matches();
		} catch (Exception e) {
			flag = false;
		}
		return flag;
	}

	/**
	 * Prefers the local server when it reports itself available with a non-empty host and
	 * AppConfig finds the built URL reachable. Otherwise it falls back to AppConfig's real URL for
	 * the app's own download URL.
	 */
	public static String getDownloadUrl(AppDeatail app) {
		String customizeUrl = null;
		if (LocalServer.isAvailable()
				&& !LocalServer.getHost().equals("")) {
			String customized = "";
			customized = "http://" + LocalServer.getHost() + ":8000/"
					+ app.appId + "/"
					+ app.packageName + ".apk";
			if (AppConfig.isUrlAvailable(customized)) {
				customizeUrl = customized;
			}
		}
		if (customizeUrl == null) {
			customizeUrl = AppConfig
					.getRealUrl(app.downloadUrl);
		}

		return customizeUrl;
	}

	/**
	 * Each call builds and starts a new reporter and replaces the static reference.
	 */
	public static void initStatsReporter() {
		statsReporter = new StatsReporter(appContext);
		statsReporter.start();
	}

	public static void runNetworkTask() {
		new NetworkTask(appContext, null).execute();
	}

	public static void noOp() {
	}

	/**
	 * 0 opens the gallery; any other value opens the camera.
	 */
	@Override
	public void onPhotoSourceSelected(int selection) {
		if (selection == 0) {
			openGallery();
		} else {
			openCamera();
		}

	}

	/**
	 * A camera result passes photoUri; a gallery result passes null and the picked URI is taken
	 * from data. After a successful decode the five publish and list pages are told to refresh
	 * their photo.
	 */
	public void handlePhotoResult(ImageView imageView, Uri uri, Intent data) {
		if (uri == null) {
			selectedBitmap = loadBitmapFromUri(data.getData());
		} else {
			selectedBitmap = loadBitmapFromUri(uri);
		}
		if (selectedBitmap != null) {
			FoodHelper.refreshPhoto();
			FoodPublishPager.refreshPhoto();
			LifePublishPager.refreshPhoto();
			CityCircleListPager.refreshPhoto();
			EmployPublishPager.refreshPhoto();
		}

	}

	AreaBean area;
	AreaDetailBean areaDetail;

	@Override
	public void setArea(AreaBean area) {
		this.area = area;
	}

	@Override
	public void setAreaDetail(AreaDetailBean detail) {
		this.areaDetail = detail;
	}

	/**
	 * Resolves the image's file path from the media DATA column and writes a compressed copy named
	 * after the image with ".jpg" added. It then decodes the original path. It returns null, with
	 * a toast, when the query gives no cursor or compression throws. appContext is cast to
	 * PortalActivity, so this only works after onCreate has run.
	 */
	private Bitmap loadBitmapFromUri(Uri srcUri) {
		Bitmap bitmap = null;
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = ((PortalActivity) appContext).getContentResolver()
				.query(srcUri, proj, null, null, null);
		if (cursor == null)
			ToastUtil.show(appContext, "图片格式错误");
		else {
			cursor.moveToFirst();
			String imgPath = cursor
					.getString(cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			cursor.close();
			Log.e("MainActivity", imgPath);
			// The compressed copy's name comes from ImageUtil, and the decode below still reads
			// imgPath, not this copy.
			String imageName = ImageUtil.getImageName(imgPath) + ".jpg";
			try {
				ImageUtil
						.compressImage(imgPath,
								imageName,
								200.0F);
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtil.show(appContext, "无法加载此图片");
				return bitmap;
			}
			Log.e("login", imgPath);
			selectedBitmap = ImageUtil.decodeBitmap(imgPath, 480);
			bitmap = selectedBitmap;
		}
		return bitmap;
	}

	/**
	 * Pushes, then sets bottom-bar visibility by the same five-type rule as updatePagerBar and
	 * replacePager.
	 */
	@Override
	public void pushPager(BasePager currentPager) {
		pagerManager.push(currentPager);
		if ((pagerManager.getCurrentPager() instanceof FoodPagerState)
				|| (pagerManager.getCurrentPager() instanceof MallPager)
				|| (pagerManager.getCurrentPager() instanceof AppMarketPager)
				|| (pagerManager.getCurrentPager() instanceof PersonLoginPager)
				|| (pagerManager.getCurrentPager() instanceof PersonUnloginPager)) {
			HomeFragment.bottomBar.setVisibility(View.VISIBLE);
		} else {
			HomeFragment.bottomBar.setVisibility(View.GONE);
		}
	}

	public static String getAppFilePath(AppDeatail appDeatail) {

		String filePath = "";

		// both operands are constants, so this branch always runs
		if ("" == null
				|| "".equals("")) {

			// The path is built from the package, the download URL and an apk name derived from
			// the app name. A non-empty result is also saved under the package name.
			filePath = AppConfig.getFilePath(activityContext,
					appDeatail.packageName, appDeatail.downloadUrl,
					AppConfig.toApkName(appDeatail.appName));
			if (!filePath.equals(""))
				AppConfig.savePath(appDeatail.packageName,
						filePath);
		}
		return filePath;
	}

	/**
	 * Builds a notification service on the shared context for this bean and type on every call.
	 */
	public static void notifyAppBean(AppBean appBean, int type) {
		new AppNotifyService(appContext).getNotification(appBean, type);
	}

	@Override
	public PageState getPageState() {
		return pageState;
	}

	/**
	 * A failure inside replace is swallowed, so the bottom bar is still updated for whatever pager
	 * is on top afterwards.
	 */
	@Override
	public void replacePager(BasePager currentPager) {
		try {
			pagerManager.replace(currentPager);
		} catch (Exception e) {

		}
		if ((pagerManager.getCurrentPager() instanceof FoodPagerState)
				|| (pagerManager.getCurrentPager() instanceof MallPager)
				|| (pagerManager.getCurrentPager() instanceof AppMarketPager)
				|| (pagerManager.getCurrentPager() instanceof PersonLoginPager)
				|| (pagerManager.getCurrentPager() instanceof PersonUnloginPager)) {
			HomeFragment.bottomBar.setVisibility(View.VISIBLE);
		} else {
			HomeFragment.bottomBar.setVisibility(View.GONE);
		}

	}

	/**
	 * Unlike push, replace and back, this does not update the bottom bar.
	 */
	@Override
	public void popPager() {
		pagerManager.pop();
	}

	/**
	 * Same path as popFromStack: one step back plus the bottom-bar update.
	 */
	@Override
	public void goBack() {
		updatePagerBar();
	}

	@Override
	public void popFromStack() {
		updatePagerBar();
	}

	@Override
	public void resetPortal() {
		clearPagerStack();
	}

	@Override
	public void loadPortal() {
		showHomePager();
	}

	@Override
	public void showPage(MapPage page) {
		pushPager(page);
	}

	/** Opens a portal web page in the in-app browser. */
	public void jumpWeb(String url) {
		startActivity(new Intent(this, WebBrowserActivity.class).putExtra("url", url));
	}

	@Override
	public void clearPagerStack() {
		pagerManager.clear();
	}

	@Override
	public BitmapUtils getBitmapUtils() {
		return bitmapUtils;
	}

	@Override
	public AreaBean getArea() {
		return area;
	}

	@Override
	public AreaDetailBean getAreaDetail() {
		return areaDetail;
	}

	/**
	 * UiHandler is a static class holding the activity directly. The field is initialised when the
	 * activity is constructed on the main thread, so messages are handled on the main looper.
	 */
	@SuppressLint("HandlerLeak")
	public final Handler uiHandler = new UiHandler(this);

	@Override
	public BasePager getCurrentPager() {
		return pagerManager.getCurrentPager();
	}

	/**
	 * The 800 ms delay defers the stats reporter until after the home page is queued to show.
	 */
	public void delayedInit() {
		new Handler().postDelayed(new DelayedInitTask(this), 800L);
	}

	/**
	 * Acts only while needsRefresh is set, which SensorCallback does right before calling. The
	 * spinner stops at once, and 3000 ms later DelayedRefreshTask clears the flag and sends
	 * message 7.
	 */
	public void refreshAfterDelay() {
		if (!needsRefresh) {
			return;
		}
		HomeFragment.refreshLayout.setRefreshing(false);
		// Several shakes within 3 s each post a task, but isWaiting lets only one area request run
		// at a time.
		new Handler().postDelayed(new DelayedRefreshTask(this), 3000L);
	}


	/**
	 * The order of steps matters: appContext and activityContext must be this activity before the
	 * casts and the store creation below. appDataStore must exist before restoreAppBeans. Message
	 * 11 is queued last, so the home pager is shown from the main loop after onCreate returns.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Later code casts appContext to PortalActivity, so it must point at this instance before
		// anything else runs.
		appContext = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 设置activity_portal作为界面
		setContentView(R.layout.activity_portal);
		getWindow().getDecorView().setBackgroundColor(Color.rgb(244, 244, 244));
		wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
		// The Wi-Fi MAC is handed to CityConfig here; updateWifiInfo keeps its own upper-cased
		// copy in macAddress.
		CityConfig.getInstance().setMacAddress(wifiManager.getConnectionInfo().getMacAddress());
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();

		StatsAgent.init(this);
		StatsConfig.setEnabled(true);

		decorView = getWindow().getDecorView();
		activityContext = this;
		contentResolver = getContentResolver();
		getPackageManager();

		// 图片缓存加载加载组件初始化
		bitmapUtils = new BitmapUtils(this);
		// The home fragment is committed into R.id.container and also kept in the static field for
		// other pages.
		homeFragment = new HomeFragment();
		FragmentManager fragmentManager = getSupportFragmentManager();
		fragmentManager.beginTransaction()
				.replace(R.id.container, homeFragment, "HOME").commit();
		callback = this;
		HostUtil.setHost(callback);
		try {
			ContentValues values = new ContentValues();
			// Inserting empty values creates a new image row whose URI becomes the camera output;
			// if this throws, photoUri stays null and request code 1 shows a toast instead.
			photoUri = appContext.getContentResolver().insert(
					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					values);
		} catch (Exception e) {
		}
		
		// 图片加载缓存组件初始化
		ImageLoader.getInstance().init(ScreenUtil.getInstance(this).getImageLoaderConfig());
		// The two true flags pause image loading both while scrolling and while flinging.
		pauseOnScrollListener = new PauseOnScrollListener(ImageLoader.getInstance(), true, true);

		// Listens for connectivity changes to reread the Wi-Fi; it is unregistered in onDestroy.
		networkReceiver = new NetworkReceiver(this);
		// 注册网络监听代理器
		registerReceiver(networkReceiver, networkReceiver.filter);
		BasePager.LOG.log("MAC=" + wifiInfo.getBSSID());
		SettingHelper.isEnabled(this).booleanValue();
		BasePager.uuid = LocalServer.getUuid(this);
		TelephonyManager phoneMgr = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		String userPhone = phoneMgr.getLine1Number();
		BasePager.LOG.log("userPhone=" + userPhone + " \t\tphoneMgr.getSimSerialNumber()="
				+ phoneMgr.getSimSerialNumber());
		BasePager.userPhone = userPhone;
		// Must be created before restoreAppBeans, which reads from it and writes back to it.
		appDataStore = new DBHelper(
				activityContext);


		restoreAppBeans();
		new MallDataLoader(appContext).load();
		AppConfig.init(appContext);
		setDefaultPrefs();
		createPhotoDirectory();
		initLocation();
		checkAutoInstall();
		appRunManager = new AppRunManager(appContext);
		// LocationTask feeds the stored position into setLocation, which sends message 7;
		// RefreshTask reads the Wi-Fi once off the main thread.
		new Thread(locationTask).start();
		new Thread(refreshTask).start();
		uiHandler.sendEmptyMessage(11);
		// The red-point flag is on only when the stored string is exactly "true"; a missing key
		// defaults to "false".
		if (SharedPreferencesUtil.getStringData(appContext,
				"AppManage_redPoint", "false").equals("true")) {
			AppManage.isbAddNewApp = true;
		} else {
			AppManage.isbAddNewApp = false;
		}
	}

	/**
	 * Does nothing unless external storage is mounted; mkdirs also creates any missing parent
	 * directories.
	 */
	public void createPhotoDirectory() {
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			File appDir = new File(Environment.getExternalStorageDirectory(),
					CityConfig.photoDir);
			if (!appDir.exists()) {
				appDir.mkdirs();
			}
		}
	}

	/**
	 * Writes "true" to four keys on every create, overwriting whatever was stored before.
	 */
	public void setDefaultPrefs() {
		SharedPreferencesUtil.saveStringData(appContext, AppConfig.keyAppManage,String.valueOf(true));
		SharedPreferencesUtil.saveStringData(appContext, AppConfig.keyStatsFirst,String.valueOf(true));
		SharedPreferencesUtil.saveStringData(appContext, AppConfig.keyTipShown,String.valueOf(true));
		SharedPreferencesUtil.saveStringData(appContext, AppConfig.keyDeskLink,String.valueOf(true));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i("login", "photo");
		// 0 is RESULT_CANCELED, so cancelled results are dropped for every request code, including
		// those meant for pagerManager.
		if (resultCode != 0) {
			switch (requestCode) {
			case 1:
				// Request code 1 comes from openCamera; the picture was written to photoUri, so
				// that URI is decoded here.
				if (photoUri == null) {
					ToastUtil.show(appContext, "无法加载此图片");
					break;
				}
				ImageView imageView = new ImageView(appContext);
				LogUtils.v("Cammler"+photoUri.toString());
				handlePhotoResult(imageView, photoUri, null);
				break;
			case 2:
				// Request code 2 comes from openGallery and needs a returned URI with a non-empty
				// path.
				if (data != null
						&& !TextUtils.isEmpty(data.getData().getPath())) {
					ImageView iv = new ImageView(appContext);
					BasePager.LOG.log("imgPath" + data.getData().getPath());
					handlePhotoResult(iv, null, data);
				} else {
					ToastUtil.show(appContext, "无法加载此图片");
				}
				break;
			default:
				// Request codes other than 1 and 2 belong to the pagers.
				pagerManager.onActivityResult(requestCode, resultCode, data);
				break;
			}
		}
	}

	/**
	 * Stops location, the network receiver, three services, all notifications, pending network
	 * tasks and the run manager. handleBackPress also calls this directly before killing the
	 * process.
	 */
	@Override
	protected void onDestroy() {
		BasePager.LOG.log("onDestroy()");
		if (locationClient != null && locationClient.isStarted()) {
			locationClient.stop();
			locationClient = null;

		}
		if (networkReceiver != null) {
			unregisterReceiver(networkReceiver);
		}
		AppConfig.release();
		Intent intent = new Intent();
		intent.setClass(this, PublicValiAppRunService.class);
		this.stopService(intent);
		Intent intentVerify = new Intent();
		intentVerify.setClass(this, ValiAppRunService.class);
		this.stopService(intentVerify);
		((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancelAll();
		Intent appIntent = new Intent();
		appIntent.setClass(this, AppNotifyService.class);
		this.stopService(appIntent);
		NetworkTask.cancelAll();
		NetworkTask.shutdown();
		appRunManager.release();

		// Only when the stored package code equals the done value are the cache directory, both
		// image caches and all preferences wiped.
		if (SharedPreferencesUtil.getStringData(appContext,
				AppConfig.keyPackageCode,
				AppConfig.defaultPackageValue)
				.equals(AppConfig.packageCodeDone)) {
			clearDirectory(appContext.getCacheDir());
			clearImageCache();
			SharedPreferencesUtil.clear(appContext);
		}
		super.onDestroy();
	}

	/**
	 * The new intent is forwarded so the current pager can act on it.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		pagerManager.onNewIntent(intent);
	}

	/**
	 * Sensors run only between onResume and onPause, so shakes are ignored while the activity is
	 * paused.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		ActivityStatsTracker.onPause(this);
		stopSensor();
		Log.e("PortalActivityonPause()==", "onPause()");
	}

	@Override
	protected void onResume() {
		super.onResume();
		ActivityStatsTracker.onResume(this);
		isResumed = false;
		startSensor();
		Log.e("PortalActivityonResume()==", "onResume()");
	}

	@Override
	protected void onStop() {
		BasePager.LOG.log("onStop()");
		super.onStop();
	}


	/**
	 * Re-registers this activity with HostUtil and binds the saved decor view; it needs onCreate
	 * to have set appContext and decorView.
	 */
	public static void refreshDecorView() {
		HostUtil.setHost(callback);
		HostUtil.bindView((PortalActivity) appContext, decorView);
	}

	/**
	 * Walks the stored apps from last to first, so a stored list A, B, C is added to appManage as
	 * C, B, A. Each entry gets a freshly computed download URL and keeps its time. It is written
	 * back to the store.
	 */
	public void restoreAppBeans() {
		List<AppBean> appBeanList = appDataStore.getAppList();
		for (int i = appBeanList.size(); i > 0; --i) {
			AppBean appBean = appBeanList.get(i - 1);
			AppDeatail appDeatail = appBean.app;
			String status = appBean.status;
			// A stored status of 暂停 (paused) is restored as 继续 (resume).
			if (appBean.status.equals("暂停")) {
				status = "继续";
			}
			AppBean newBean = new AppBean(appDeatail,
					PortalActivity.getDownloadUrl(appDeatail), status);
			newBean.setTime(appBean.time);
			appManage.addAppBean(newBean);
			appDataStore.updateApp(newBean);
		}
		
	}
	/**
	 * Called from RefreshTask's thread and from NetworkReceiver. The BSSID is cleared here when
	 * unusable, and set on yet another thread by WifiInfoTask when usable.
	 */
	public void updateWifiInfo() {
		WifiInfo info = wifiManager.getConnectionInfo();
		if (info == null || TextUtils.isEmpty(info.getBSSID())
				|| info.getBSSID().equals("00:00:00:00:00:00")) {
			bssid="";
		}
		// The clear above happens before this thread starts, so a usable BSSID always ends up
		// stored.
		new Thread(new WifiInfoTask(this, info)).start();
		if (info != null && !TextUtils.isEmpty(info.getMacAddress()) 
				&& !info.getMacAddress().equals("00:00:00:00:00:00")) {
			macAddress = info.getMacAddress().toUpperCase();
		} else {
			macAddress = "";
		}
	}
	/**
	 * Clears both the disk and the memory caches of the shared image loader.
	 */
	public static void clearImageCache() {
		if (ImageLoader.getInstance() != null) {
			ImageLoader.getInstance().clearDiskCache();
			ImageLoader.getInstance().clearMemoryCache();
		}
	}

	PageState pageState = new PageState();

	/**
	 * Keeps message 7 to one area request in flight. Either the success or the failure callback of
	 * that request clears it.
	 */
	private boolean isWaiting = false;

	/**
	 * Action names sent to the area service for the lookup by coordinates and for the lookup by
	 * parent code.
	 */
	String queryAreaByLngLat = "Area_queryAreaByLngAndLat";
	String queryAreaByParentCode = "Area_queryAreaByParentCode";

	/**
	 * Set by a shake and cleared by DelayedRefreshTask; refreshAfterDelay acts only while it is
	 * true.
	 */
	boolean needsRefresh;
	/**
	 * Both tasks are created when the activity is constructed and started on their own threads in
	 * onCreate.
	 */
	private Runnable locationTask = new LocationTask(this);
	private Runnable refreshTask = new RefreshTask(this);
	/**
	 * Timestamps in milliseconds for the double-press exit in handleBackPress.
	 */
	public long currentBackTime = 0;
	public long lastBackTime = 0;

	/**
	 * Back first clears any search keyword or query on the current pager and stops there.
	 * Otherwise it steps back or starts the double-press exit on root pagers. Back is consumed on
	 * every path. Home runs handleBackPress and then falls through to the default handling.
	 */
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		BasePager.LOG.log("keyCode" + keyCode + " event=" + event);
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			if (pagerManager.getCurrentPager() instanceof CityCircleLoginPage
					&& !TextUtils.isEmpty(CityCircleLoginPage.keyword)) {
				CityCircleLoginPage.clearKeyword();
				return true;

			}
			if (pagerManager.getCurrentPager() instanceof FoodListPager
					&& !TextUtils.isEmpty(FoodListPager.keyword)) {
				FoodListPager.clearKeyword();
				return true;

			}
			if (pagerManager.getCurrentPager() instanceof FoodDetailPager
					&& !TextUtils.isEmpty(FoodDetailPager.keyword)) {
				FoodDetailPager.reset();
				return true;
			}

			if (pagerManager.getCurrentPager() instanceof MapPage
					&& !TextUtils.isEmpty(MapPage.currentQuery)) {
				MapPage.clearQuery();
				return true;
			}

			if (pagerManager.getCurrentPager() instanceof CityCircleLoginPage
					&& !TextUtils.isEmpty(CityCircleLoginPage.pendingKeyword)) {
				CityCircleLoginPage.clearKeyword();
				return true;
			}
			// The app list is popped and replaced by a fresh market pager, which is also kept in
			// HomeFragment.
			if(pagerManager.getCurrentPager() instanceof AppMarketListPager){
				((HostActivity) appContext).popPager();
				((HostActivity) appContext)
						.replacePager(HomeFragment.appMarketPager = new AppMarketPager(
								appContext));
				
				return true;
			}
			if (pagerManager.getCurrentPager() instanceof MapPage) {
				BasePager.LOG.log("layoutManager.getPages().size() ="
						+ pagerManager.getPages().size());
				if (pagerManager.getCurrentPager() instanceof MapPage) {
					MapPage page = (MapPage) pagerManager.getCurrentPager();
					if (page.webView.getUrl() != null
							&& !page.webView.getUrl().equals("file:///android_asset/html5/index.html#/shop/list")) {
						// updatePagerBar on the next line also steps the pager stack back one, so
						// both the web view and the stack go back.
						page.webView.goBack();
						((HostActivity) appContext).updatePagerBar();
					} else if (pagerManager.getPages().size() == 1) {
						BasePager.LOG.log("");
						handleBackPress();

					} else {
						// With more than one pager on the stack and the web view at the shop list
						// page, only the stack steps back.
						pagerManager.back();
					}
				}

			} else if (pagerManager.canGoBack()) {
				// root pagers exit the app instead of going back
				if (!pagerManager.getCurrentPager().tag.equals("AppPortalPager")
						&& !pagerManager.getCurrentPager().tag.equals("MallPager")
						&& !pagerManager.getCurrentPager().tag.equals("PortalPager")
						&& !pagerManager.getCurrentPager().tag.equals("Person_UnloginPager")
						&& !pagerManager.getCurrentPager().tag.equals("Person_Login_in_Pager")) {
					// Any pager whose tag is not one of the five root tags steps back; root pagers
					// go to the exit prompt instead.
					pagerManager.back();
				} else {
					handleBackPress();

				}

			}
			// Runs after every back path so the bottom bar matches whatever pager is now on top.
			if ( (pagerManager.getCurrentPager() instanceof FoodPagerState)
					|| (pagerManager.getCurrentPager() instanceof MallPager)
					|| (pagerManager.getCurrentPager() instanceof AppMarketPager)
					|| (pagerManager.getCurrentPager() instanceof PersonLoginPager)
					|| (pagerManager.getCurrentPager() instanceof PersonUnloginPager)) {
				HomeFragment.bottomBar.setVisibility(View.VISIBLE);
			} else {
				HomeFragment.bottomBar.setVisibility(View.GONE);
			}
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_HOME) {
			// Home gets the same exit prompt as back on a root pager, but returns the default
			// result.
			handleBackPress();
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Created when the activity is constructed; initLocation registers it.
	 */
	BDLocationListener locationListener = new PortalLocationListener(this);

	public void handleBackPress() {
		currentBackTime = System.currentTimeMillis();

		// Example: presses at 10000 and 11500 ms are 1500 apart, so the app exits; presses at
		// 10000 and 12500 ms show the toast again. Since lastBackTime starts at 0, the first press
		// always shows the toast.
		if ((currentBackTime - lastBackTime) > 2000) {
			ToastUtil.textToastBottom(appContext,
					"再按一次退出蜘蛛匣WIFI", ToastUtil.LENGTH_SHORT);
			lastBackTime = currentBackTime;
		} else {
			// onDestroy is called directly so services, receivers and caches are released before
			// the process is killed.
			onDestroy();
			exitApp();
		}
	}

	public Context getContext() {
		return this;
	}

	public static void exitApp() {
		clearImageCache();
		android.os.Process.killProcess(android.os.Process.myPid());
		// Runs only if killProcess has not already ended the process.
		System.exit(1);
	}

	/**
	 * Checks the tags in this order, and each match steps back once. Example: with MallPager on
	 * top and PortalPager below it, the first check steps back, the AppPortalPager check fails,
	 * then PortalPager matches and steps back again.
	 */
	public static void navigateToRootPager() {

		if (pagerManager.getCurrentPager().tag
				.equals("MallPager")) {
			pagerManager
					.back();
		}
		if (pagerManager.getCurrentPager().tag.equals("AppPortalPager")) {
			pagerManager.back();
		}
		if (pagerManager.getCurrentPager().tag.equals("PortalPager")) {
			pagerManager.back();
		}
		if (pagerManager.getCurrentPager().tag.equals("Person_UnloginPager")) {
			pagerManager.back();
		}
		// A logged-in person page is replaced with a new one instead of being popped.
		if (pagerManager.getCurrentPager().tag
				.equals("Person_Login_in_Pager")) {
			((HostActivity) appContext)
					.replacePager(new PersonLoginPager(appContext));
		}
	}

	public static String getCurrentPagerTag() {
		return pagerManager.getCurrentPager().tag;
	}

	/**
	 * Request code 2 is what onActivityResult handles as a gallery pick.
	 */
	public void openGallery() {
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		// setType clears the data set earlier, so data and type are set together here.
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		((PortalActivity) appContext).startActivityForResult(intent, 2);
	}

	/**
	 * The camera writes to photoUri, and request code 1 is handled as a capture.
	 */
	public void openCamera() {
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
		((PortalActivity) appContext).startActivityForResult(intent, 1);
	}

	/**
	 * 7: a position is known, so the district at it is asked for, then the districts of the city; 11: the
	 * portal home page is shown.
	 */
	static class UiHandler extends Handler {
		/**
		 * Endpoint for both area requests: the district by coordinates and then the districts by
		 * parent code.
		 */
		private static final String AREA_URL = "http://portal.example/app/interface/app_Area_api.action";
		private final PortalActivity activity;

		UiHandler(PortalActivity activity) {
			this.activity = activity;
		}

		/**
		 * Message 11 shows the home page and schedules the stats reporter. Message 7 is ignored
		 * while a request is already in flight.
		 */
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 11) {
				activity.showHomePager();
				activity.delayedInit();
			} else if (msg.what == 7 && !activity.isWaiting) {
				// Set before posting, so further 7 messages are dropped until a callback clears
				// the flag.
				activity.isWaiting = true;
				JSONObject json = BasePager.getBaseJSONObject(activity);
				try {
					json.put("action", activity.queryAreaByLngLat);
					// The static coordinates are read when the request is built, so the latest
					// pair accepted by setLocation is sent.
					json.put("lng", String.valueOf(longitude));
					json.put("lat", String.valueOf(latitude));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// A successful reply that parses with data stores the area, reloads the current
				// pager and chains the city-level query. A reply without data leaves the previous
				// area in place.
				BasePager.post(AREA_URL, json, new RequestCallback(activity) {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						super.onSuccess(responseInfo);
						activity.isWaiting = false;
						AreaBean area = GsonUtils.json2Bean(responseInfo.result, AreaBean.class);
						if (area != null && area.data != null) {
							activity.setArea(area);
							refreshCurrentPager();
							queryCityAreas();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Clearing here too lets the next message 7 retry after a failure.
						activity.isWaiting = false;
						super.onFailure(error, msg);
					}
				});
			}
		}

		/**
		 * The parent code comes from the stored city code, not from the area just received.
		 * Failures fall to RequestCallback's default handling.
		 */
		private void queryCityAreas() {
			JSONObject json = BasePager.getBaseJSONObject(activity);
			try {
				json.put("action", activity.queryAreaByParentCode);
				json.put("parentCode", GetLocationCoordinateUtil.getCityCode(activity));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			BasePager.post(AREA_URL, json, new RequestCallback(activity) {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					super.onSuccess(responseInfo);
					AreaDetailBean detail = GsonUtils.json2Bean(responseInfo.result, AreaDetailBean.class);
					if (detail != null && detail.data != null) {
						activity.setAreaDetail(detail);
						refreshCurrentPager();
					}
				}
			});
		}

		/**
		 * Re-runs initData on the top pager, which can happen twice per location: once for the
		 * area and once for the detail.
		 */
		private void refreshCurrentPager() {
			if (pagerManager != null && pagerManager.getCurrentPager() != null) {
				pagerManager.getCurrentPager().initData();
			}
		}
	}

	/** Starts from the stored position; the location fix, when it comes, updates it. */
	static class LocationTask implements Runnable {
		private final PortalActivity activity;

		LocationTask(PortalActivity activity) {
			this.activity = activity;
		}

		/**
		 * Runs on its own thread; the stored pair goes through setLocation's rules like any other
		 * fix.
		 */
		@Override
		public void run() {
			activity.setLocation(GetLocationCoordinateUtil.getLongitude(activity),
					GetLocationCoordinateUtil.getlatitude(activity));
		}
	}

	static class PortalLocationListener implements BDLocationListener {
		private final PortalActivity activity;

		PortalLocationListener(PortalActivity activity) {
			this.activity = activity;
		}

		/**
		 * Each fix from the location listener goes straight to setLocation, which decides whether
		 * to keep it.
		 */
		@Override
		public void onReceiveLocation(BDLocation location) {
			activity.setLocation(location.getLongitude(), location.getLatitude());
		}
	}

	/** Reads the current Wi-Fi once. */
	static class RefreshTask implements Runnable {
		private final PortalActivity activity;

		RefreshTask(PortalActivity activity) {
			this.activity = activity;
		}

		/**
		 * Runs on a worker thread, and updateWifiInfo starts yet another thread for the BSSID.
		 */
		@Override
		public void run() {
			activity.updateWifiInfo();
		}
	}

	/** Starts the stats once the home page shows. */
	static class DelayedInitTask implements Runnable {
		/**
		 * The activity argument is not kept; the reporter is built on the static appContext.
		 */
		DelayedInitTask(PortalActivity activity) {
		}

		@Override
		public void run() {
			initStatsReporter();
		}
	}

	/** After a pull or a shake: the district is asked for again and the home page follows. */
	static class DelayedRefreshTask implements Runnable {
		private final PortalActivity activity;

		DelayedRefreshTask(PortalActivity activity) {
			this.activity = activity;
		}

		/**
		 * Clearing the flag first means a later shake is needed to schedule another refresh.
		 */
		@Override
		public void run() {
			activity.needsRefresh = false;
			activity.uiHandler.sendEmptyMessage(7);
		}
	}

	/** A shake refreshes the portal. */
	static class SensorCallback implements SensorHelper.Callback {
		private final PortalActivity activity;

		SensorCallback(PortalActivity activity) {
			this.activity = activity;
		}

		/**
		 * Sets the flag refreshAfterDelay checks, so each shake schedules one delayed refresh.
		 */
		@Override
		public void onShake() {
			activity.needsRefresh = true;
			activity.refreshAfterDelay();
		}
	}

	/** A change of network reads the Wi-Fi again. */
	static class NetworkReceiver extends BroadcastReceiver {
		/**
		 * Matches the connectivity-change broadcast; onCreate uses this filter when registering.
		 */
		final IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		private final PortalActivity activity;

		NetworkReceiver(PortalActivity activity) {
			this.activity = activity;
		}

		/**
		 * Any connectivity change rereads the Wi-Fi, whatever the new state is.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			activity.updateWifiInfo();
		}
	}

	/** Keeps the BSSID of the joined Wi-Fi. */
	static class WifiInfoTask implements Runnable {
		private final WifiInfo info;

		WifiInfoTask(PortalActivity activity, WifiInfo info) {
			this.info = info;
		}

		@Override
		public void run() {
			// Only sets the value; an unusable BSSID was already cleared by updateWifiInfo before
			// this thread started.
			if (info != null && !TextUtils.isEmpty(info.getBSSID()) && !info.getBSSID().equals("00:00:00:00:00:00")) {
				bssid = info.getBSSID().toUpperCase();
			}
		}
	}

	/** Log in again: the login screen opens. */
	static class ReloginClickListener implements View.OnClickListener {
		ReloginClickListener(BasePager current) {
		}

		/**
		 * Dismisses the shared dialog and starts the login screen from appContext.
		 */
		@Override
		public void onClick(View v) {
			dialog.dismiss();
			appContext.startActivity(new Intent(appContext, LoginActivity.class));
		}
	}

	/**
	 * Only dismisses the shared dialog; nothing else changes.
	 */
	static class CancelClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			dialog.dismiss();
		}
	}
}
