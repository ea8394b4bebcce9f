/*
 * Builds and caches a list of the non-system installed apps, each with its label, package name and
 * icon, sorted by display name. It also works out a button label for an app from three checks:
 * whether the app is installed, whether its local file exists, and whether Dao has a record for
 * its URL. The remaining helpers report the network type, look for a launcher shortcut, launch or
 * install APKs, and keep a per-package status map. The static appPackageList is shared state.
 * getInstalledList fills it, either directly or through the LoadPackageList background task, and
 * isInstalled and startApkByPackageName read it. startApkByPackageName never fills the list
 * itself, so one of the loaders must run first.
 */
package com.fenredor.app;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class AppUtils {
	/**
	 * getNetWorkType returns these values, and it compares the WIFI and MOBILE strings
	 * case-insensitively against NetworkInfo's type name.
	 */
	public static String NETWORK_WIFI = "WIFI";
	public static String NETWORK_MOBILE = "MOBILE";
	public static String NETWORK_INVALID = "INVALID";
	/**
	 * Holds the last list built by getInstalledList. It stays null until the first load, and each
	 * rebuild replaces the whole list instead of editing it.
	 */
	static ArrayList<AppPackageInfo> appPackageList;
	private  static Context mContext;
    /**
     * Maps a package name to a status string. It is static, so every caller shares a single map,
     * and each package holds at most one status.
     */
    public static  HashMap<String,String> PauseStatus=new HashMap<String,String>();

	public static final String TEXT_OPEN = "打开";
	public static final String TEXT_INSTALL = "安装";
	public static final String TEXT_DOWNLOAD = "下载";
	public static final String TEXT_RESUME_DOWNLOAD = "继续";
	public static final String TEXT_PAUSE = "暂停";
	public static final String TEXT_WAIT = "等待中";
	
	public static  String SEETING_AUTO_INSTALL_APK="SEETING_AUTO_INSTALL_APK";
	public static  String SEETING_AUTO_CLEAN_CACHE="SEETING_AUTO_CLEAN_CACHE";
	public static  String SEETING_AUTO_DELETEL_APK="SEETING_AUTO_DELETE_APK";
	public static String SEETING_AUTO_UPDATE_APK ="SEETING_AUTO_UPDATE_APK ";
	public static  String SEETING_OPEN="true";
	public static String SEETING_CLOSE="false";
	public static String  SEETING_AUTO_NOTICE_APK="SEETING_NOTICE_APK";
	public static String SEETING_DOWNLOADED_PACKAGENAMES="SEETING_DOWNLOADED_PACKAGENAMES";
	public static String SEETING_DOWNLOADED_APPIDS="SEETING_DOWNLOADED_APPIDS";

	

	/**
	 * Rebuilds only when needUpdate is true or nothing is cached yet; otherwise the cached list is
	 * returned as it is.
	 */
	public static ArrayList<AppPackageInfo> getInstalledList(Context context,
			Boolean needUpdate) {

		if (needUpdate || appPackageList == null) {

			ArrayList<AppPackageInfo> list = new ArrayList<AppPackageInfo>();

			List<ApplicationInfo> packages = context.getPackageManager()
					.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);

			// 显示应用名字(按字母排序)List
			Collections.sort(packages,
					new ApplicationInfo.DisplayNameComparator(context
							.getPackageManager()));

			for (ApplicationInfo app : packages) {
				// An app is kept only when the FLAG_SYSTEM bit is clear, so the masked value is 0
				// and system apps are skipped.
				if ((app.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
					AppPackageInfo tmpInfo = new AppPackageInfo();
					tmpInfo.appName = app.loadLabel(context.getPackageManager())
							.toString();
					tmpInfo.packageName = app.packageName;
					tmpInfo.appIcon = app.loadIcon(context.getPackageManager());
					list.add(tmpInfo);
				}
			}
			// The cache is assigned only after the new list is complete, so a reader sees either
			// the old list or the whole new one.
			appPackageList = list;

		}
		return appPackageList;
	}
	
	/**
	 * The task fills the cache only while it is still null and never forces a refresh. The string
	 * argument it is given is ignored.
	 */
	public static void LoadPackageList(Context context){
        newAsyncTask h=new newAsyncTask(context);
        h.execute("");
	}
	
	

	/**
	 * 是否已经为该应用添加快捷方式，需要排除掉其它桌面，只能放在主桌面
	 * 
	 * @param context
	 * @param title
	 * @return
	 */
	public static boolean hasShortCut(Context context,String title) {
		// Returns true when no launcher package is found, because the authority is then empty.
		// Otherwise it returns true if the launcher's favorites provider has at least one row
		// whose title equals the given title.
		boolean hasShortcut = false;

		String AUTHORITY = getLauncherPackageName(context);
		if (TextUtils.isEmpty(AUTHORITY)) {
			hasShortcut = true;
		} else {

			final String uriSr = "content://" + AUTHORITY
					+ ".settings/favorites?notify=true";
			final Uri CONTENT_URI = Uri.parse(uriSr);

			Cursor c = context.getContentResolver().query(CONTENT_URI, null,
					"title=?", new String[] { title},
					null);
			if (c != null && c.getCount() > 0) {
				hasShortcut = true;
			}
			if (c != null) {
				c.close();
			}
		}
		return hasShortcut;
	}

	public static String getNetWorkType(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// Only a connected active network whose type name is WIFI or MOBILE gives that value. No
		// network, or any other type, gives INVALID.
		if (networkInfo != null && networkInfo.isConnected()) {
			String typeName = networkInfo.getTypeName();
			if (typeName.equalsIgnoreCase(NETWORK_WIFI)) {
				return NETWORK_WIFI;
			} else if (typeName.equalsIgnoreCase(NETWORK_MOBILE)) {
				return NETWORK_MOBILE;
			}
		}
		return NETWORK_INVALID;
	}

	private static String getLauncherPackageName(Context context) {
		final Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);

		final ResolveInfo res = context.getPackageManager().resolveActivity(
				intent, 0);

		// A package of "android" means the system chooser resolved HOME because no default
		// launcher is set. That case, and a null activityInfo, both give "", which hasShortCut
		// checks for.
		return res.activityInfo == null
				|| res.activityInfo.packageName.equals("android") ? ""
				: res.activityInfo.packageName;
	}
	
	//是否已下载
	public static Boolean isDownloaded(String localfile) {
		// Only checks that the file exists, so a partly written file also counts.
		File file = new File(localfile);
		return file.exists();

	}
	
	//是否已下载完毕
	public static Boolean isDownloadComplete(Context context,String url) {

		// The result depends only on whether Dao has a record for the URL.
		if(Dao.getInstance(context).isHasInfors(url)){
		return true;
		}
		else{
			return false;
		}
	}
	
	
	public static String getAppStatus(String packageName){
		String status="";
		// Returns "" for a null or empty name. For a name that was never stored it returns null,
		// which is what the map gives for a missing key.
		if(packageName !=null && !packageName.equals("")){
			status=PauseStatus.get(packageName);
		}
		return status;
	}
	
	public static void putAppStatus(String packageName,String status){
		if(!PauseStatus.containsKey(packageName)){
			 PauseStatus.put(packageName, status);
		}
		else{
			PauseStatus.remove(packageName);
			PauseStatus.put(packageName, status);
		}
	}

	public static  void clearAppStatus(){
		PauseStatus.clear();
	}
	
	public static void clearAppStatus(String packageName){
		if(PauseStatus.containsKey(packageName)){
			PauseStatus.remove(packageName);
		}
	}
	
	
	
	
	/**
	 * The checks run in a fixed order. An empty package gives DOWNLOAD. Otherwise an installed app
	 * gives OPEN. A local file with a Dao record for the URL gives INSTALL, a local file with no
	 * record gives RESUME_DOWNLOAD, and no file gives DOWNLOAD. For example, an app that is not
	 * installed, with its file present and no record, gets "继续".
	 */
	public static  String getText(Context context,String packagename,String url,String localfilePath){
		String text="";
	mContext=context;
		if(TextUtils.isEmpty(packagename)){
			Log.d("fenredor11","ERROR:bean.packageName is empty");
			text=TEXT_DOWNLOAD;
		}
		else{
			// When the cache is still null, isInstalled builds the list synchronously on the
			// calling thread.
			if(isInstalled(context,packagename)){
				text=TEXT_OPEN;
			}
			else{
				if(isDownloaded(localfilePath)){
					Dao dao = Dao.getInstance(context);
					if(dao.isHasInfors(url)) {
						text=TEXT_INSTALL;
					}else {
						text=TEXT_RESUME_DOWNLOAD;
					}
				}
				else
				{
					text=TEXT_DOWNLOAD;
				}
			}
		}
	
		return text;
	}
	
	public static void deleteApk(String localfilePath){
		File apkfile=new File(localfilePath);
		if(apkfile.exists()){
		apkfile.delete();
		}
	}
	
	/**
	 * Matches exact package names against the cached list only. An app installed after the last
	 * rebuild is not found until getInstalledList runs with needUpdate true.
	 */
	public static Boolean isInstalled(Context context,String packagename){
		Boolean result= false;
		if(appPackageList ==null){
			Log.d("fenredor11","appPackageList is null");
			AppUtils.getInstalledList(context, true);
		}
		for(AppPackageInfo packageinfo:appPackageList){
			if(packageinfo.packageName.equals( packagename)){
				Log.d("fenredor11","packageName="+packagename);
				result=true;
				break;
			}
			
		}
		return result;
	}
	
	
	/**
	 * Only packages in the cached list can be launched. The list must already be loaded, for
	 * example by getInstalledList or isInstalled.
	 */
	public static Boolean startApkByPackageName(Context context,String packagename){
		Boolean result= false;
		for(AppPackageInfo packageinfo:appPackageList){
			if(packageinfo.packageName.equals( packagename)){
				Intent lh = context.getPackageManager().getLaunchIntentForPackage(packageinfo.packageName);
				// A package with no launch intent leaves the result false.
				if (lh != null) {
					context.startActivity(lh);
					result=true;
				}
				break;
			}
			
		}
		return result;
	}
	
	//提示用户安装apk
	public static void installAPK(Context context,String localfilePath){
		// Returns silently when the file is missing. No FLAG_ACTIVITY_NEW_TASK is added, so the
		// context must be an Activity.
		File apkfile=new File(localfilePath);
		if (!apkfile.exists()) {
			return;
		}
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
				"application/vnd.android.package-archive");
		context.startActivity(i);
	}
	
	//自动安装APK
	public static void autoinstallAPK(Context context,String localfilePath){
		File apkfile=new File(localfilePath);
		if (!apkfile.exists()) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Starting an activity from a context that is not an Activity requires
		// FLAG_ACTIVITY_NEW_TASK, so adding it lets this method be called from a service or
		// receiver.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.parse("file://" + 
		apkfile.toString()), 
		"application/vnd.android.package-archive");
		context.startActivity(intent);
	}
	
	
	
	
	/**
	 * There is no onPostExecute, so callers learn nothing when loading ends and must read the
	 * cache later.
	 */
	static class newAsyncTask extends AsyncTask<String,Integer,String> {
		Context mContext;
		public newAsyncTask(Context context){
			mContext=context;
		}

         @Override  
         protected String	doInBackground(String... arg0)
         {
        	 if (appPackageList == null) {
 				AppUtils.getInstalledList(mContext, true);
 			}
             return null;  
         }
           
        }  


}
