/*
 * Sorts third-party app entries into three section lists by status (in progress, waiting to
 * install, installed) plus a display list, and moves entries between the sections as downloads
 * finish and installs complete. All four lists are static, so every AppManage instance sees the
 * same data; an instance owns only its Context and a DBHelper used to delete removed entries.
 * Callers fill the lists through addAppBean, advance entries with updataList, and reveal entries
 * hidden by the three-per-section limit with showHideBean.
 */
package com.pelmerel.beans;

import android.content.Context;

import com.pelmerel.db.DBHelper;
import com.pelmerel.network.DownloadTask;
import com.fenredor.app.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 应用分配管理 用于 ＵＩNotidyData 应用状态处理类
 * 
 */
public class AppManage {
	// 每个显示列应用只显示３个
	public static final int APPLIST_SHOW_NUM = 3;

	/**
	 * These three codes have the same values, 0, 1 and 2, as AppType's APP_STATUS_DATA_0/2/4, so a
	 * code from either set selects the same section.
	 */
	public static final int APP_STATUS_CONDUCT = 0;

	public static final int APP_STATUS_BE_INSTALLED = 1;

	public static final int APP_STATUS_FINISHED = 2;

	// ALL APK LIST in Local,不论是哪种状态
	public static List<AppBean> list_all_app;

	// downloading APK LIST abnd pausing in Local
	public static List<AppBean> list_conduct;

	// to-be-installed list
	public static List<AppBean> list_beinstalled;

	// finished installed list
	public static List<AppBean> list_finished;

	// 是否添加新的应用
	public static boolean isbAddNewApp = false;
	
	//是否一键安装
	public static boolean isbKeyInstall = false;

	public Context mContext;

	public DBHelper mHelper = null;

	static {
		list_all_app = Collections
				.synchronizedList(new ArrayList<AppBean>());
		list_conduct = Collections
				.synchronizedList(new ArrayList<AppBean>());
		list_beinstalled = Collections
				.synchronizedList(new ArrayList<AppBean>());
		list_finished = Collections
				.synchronizedList(new ArrayList<AppBean>());
	}

	public AppManage(Context context) {
		mContext = context;
		// Each instance creates its own DBHelper, and this class uses it only to delete entries.
		mHelper = new DBHelper(mContext);
	}

	// 获取进行中到第三方应用
	public List<AppBean> getConductAppList() {
		return list_conduct;
	}

	// 获取待安装第三方应用
	public List<AppBean> getBeInstalledAppList() {
		return list_beinstalled;
	}

	// 获取已安装第三方应用
	public List<AppBean> getFinishedAppList() {
		return list_finished;
	}

	// 获取ＡＬＬ APP List Con
	public List<AppBean> getAppTypeList() {
		return list_all_app;
	}

	// 获取appbean　通过 appName 或 packageName
	public AppBean getAppBean(String Name) {
		// Returns the first entry in list_all_app whose app name, or else package name, equals
		// Name; bean is reset to null after each miss, so no match yields null.
		AppBean bean = null;
		for (int i = 0; i < list_all_app.size(); i++) {
			bean = list_all_app.get(i);
			if (bean.app.appName.equals(Name)) {
				break;
			} else if (bean.app.packageName.equals(Name)) {
				break;
			}
			bean = null;
		}
		return bean;
	}

	// 获取appbean　通过 appId
	public AppBean getAppBeanWithAppId(String appId) {
		AppBean bean = null;
		for (int i = 0; i < list_all_app.size(); i++) {
			bean = list_all_app.get(i);
			if (bean.app.appId.equals(appId)) {
				break;
			}
			bean = null;
		}

		return bean;
	}

	// 获取ＡＬＬ ＡＰＰ　ｓｉｚｅ
	public int getAppAllSize() {
		// Adds up the three section lists rather than list_all_app, so entries hidden from the
		// display list still count.
		return getAppConductSize() + getAppBeInstalledSize()
				+ getAppFinishedSize();
	}

	/** 获取各列表 size */
	public int getAppConductSize() {
		return list_conduct.size();
	}

	public int getAppBeInstalledSize() {
		return list_beinstalled.size();
	}

	public int getAppFinishedSize() {
		return list_finished.size();
	}

	// 清除ＡＰＰ所有列表
	public void clearAppAllList() {
		clearAppTypeList();
		clearConductList();
		clearBeInstalledList();
		clearFinishedList();
	}
	
	// 清除
	public void clearConductList() {
		list_conduct.clear();
	}

	public void clearBeInstalledList() {
		list_beinstalled.clear();
	}

	public void clearFinishedList() {
		// Deletes each finished entry from the database before emptying the list, so clearing this
		// section is lasting, unlike the other clear methods.
		for (int i = 0; i < list_finished.size(); i++) {
			AppBean bean = list_finished.get(i);
			mHelper.removeApp(bean);
		}
		
		list_finished.clear();
	}

	public void clearAppTypeList() {
		list_all_app.clear();
	}

	// 添加APP type
	public void addAppTypeList(List<AppBean> list) {
		list_all_app.addAll(list);
	}

	// 添加進行中ＡＰＰ
	public void addConductList(AppBean app) {
		app.setVisible(true);
		app.setType(APP_STATUS_CONDUCT);

		list_conduct.add(app);

		// 标记添加了新应用
		isbAddNewApp = true;
	}

	// 添加待安装ＡＰＰ
	public void addBeInstalledList(AppBean app) {
		app.setVisible(true);
		app.setType(APP_STATUS_BE_INSTALLED);
		list_beinstalled.add(app);
	}

	// 添加已安装第三方应用
	public void addFinishedList(AppBean app) {
		// Only the first three finished entries are visible: with 2 already listed the new one
		// shows, and with 3 it stays hidden until showHideBean.
		app.setVisible(list_finished.size() < AppManage.APPLIST_SHOW_NUM);// 默认只显示三个
		app.setType(APP_STATUS_FINISHED);
		list_finished.add(app);
	}

	// 添加ＡＬＬ ＡＰＰ
	public void addAllApp(AppBean app) {
		if (app != null) {
			list_all_app.add(app);
		}
	}

	/**
	 * Removes the entry from the display list, the database and every section; matching uses
	 * AppBean.equals, so any bean with the same appId is removed.
	 */
	public void removeApp(AppBean app) {
		if (list_all_app.contains(app)) {
			list_all_app.remove(app);
		}
		mHelper.removeApp(app);
		removeConductList(app);
		removeBeInstalledList(app);
		removeFinishedList(app);
	}

	public void removeAllList(AppBean app) {
		if(app == null){
			return ;
		}
		
		if (list_all_app.contains(app)) {
			list_all_app.remove(app);
		}
	}
	
	/**　清除各列list */
	// 移除進行中安装ＡＰＰ
	public void removeConductList(AppBean app) {
		if (list_conduct.contains(app)) {
			list_conduct.remove(app);
		}
	}

	// 移除待安装ＡＰＰ
	public void removeBeInstalledList(AppBean app) {
		if (list_beinstalled.contains(app)) {
			list_beinstalled.remove(app);
		}
	}

	// 移除已安装ＡＰＰ
	public void removeFinishedList(AppBean app) {
		if (list_finished.contains(app)) {
			list_finished.remove(app);
			// Calls back into removeApp to drop the entry from the database and the display list;
			// that call re-enters this method, finds the entry already gone and stops, so the
			// recursion ends after one round.
			removeApp(app);
		}
	}
	
	
	//判断是否显示全部按钮
	public boolean isShowAllShowBtn(){
		// True only when the display list misses some entries and the finished section holds more
		// than three; for example, sections of 1+0+5 with 4 displayed give true.
		boolean bShow = false;
		if(list_all_app.size() == (list_conduct.size() + list_beinstalled.size() + list_finished.size())){
			bShow = false;
		}else{
			if(list_finished.size()> AppManage.APPLIST_SHOW_NUM){
				bShow = true;
			}
		}
		
		return bShow;
	}
	
	/**
	 * 把数据组的置为可现实
	 * @param type
	 */
	public void setListAllAppBeanVisible(int type){
		// Marks every entry of the chosen section visible but, unlike showHideBean, does not add
		// them to list_all_app.
		if(type == AppType.APP_STATUS_DATA_0){
			for (int i = 0; i < list_conduct.size(); i++) {
				 AppBean  appBean = list_conduct.get(i);
				 appBean.setVisible(true);
			}
		}else if(type == AppType.APP_STATUS_DATA_2){
			for (int i = 0; i < list_beinstalled.size(); i++) {
				 AppBean  appBean = list_beinstalled.get(i);
				 appBean.setVisible(true);
			}
		}else if(type == AppType.APP_STATUS_DATA_4){
			for (int i = 0; i < list_finished.size(); i++) {
				 AppBean  appBean = list_finished.get(i);
				 appBean.setVisible(true);
			}
		}
	}

	// 获取 ＡＰＰ状态
	public int getAppStatus(String strVal) {
		// Maps a status string to a section code; any string not listed leaves 0, which is
		// APP_STATUS_CONDUCT.
		int status = 0;
		if (strVal.equals("下载")) {
			status = APP_STATUS_CONDUCT;
		} else if (strVal.equals("暂停")) {
			status = APP_STATUS_CONDUCT;
		} else if (strVal.equals("继续")) {
			status = APP_STATUS_CONDUCT;
		} else if (strVal.equals("等待中")) {
			status = APP_STATUS_CONDUCT;
		} else if (strVal.equals("安装")) {
			status = APP_STATUS_BE_INSTALLED;
		} else if (strVal.equals("安装中")) {
			status = APP_STATUS_BE_INSTALLED;
		} else if (strVal.equals("打开")) {
			status = APP_STATUS_FINISHED;
		}
		return status;
	}

	/** 添加到不同的配置表 */
	public void addAppBean(AppBean app) {
		if (app == null) {
			return;
		}

		// Adding to a section also sets the bean's visibility, and that visibility decides the
		// display-list step below.
		switch (getAppStatus(app.status)) {
		case APP_STATUS_CONDUCT:
			addConductList(app);
			break;
		case APP_STATUS_BE_INSTALLED:
			addBeInstalledList(app);
			break;
		case APP_STATUS_FINISHED:
			addFinishedList(app);
			break;
		default:
			break;
		}

		// 添加到ALL APP List
		if (app.bVisible) {
			addAllApp(app);
		}
	}

	/** 更新列表 */
	public void updataList(int type, String packageName) {
		// Moves the first in-progress entry with this package name to the waiting-to-install
		// section with status "安装", skipping entries with a null app; list_all_app holds the same
		// object, so the new status shows there too.
		if (type == AppType.APP_STATUS_DATA_2) {
			// 进行中更新到待安装
			for (int i = 0; i < list_conduct.size(); i++) {
				AppBean appBean = list_conduct.get(i);
				if (appBean.app != null
						&& appBean.app.packageName.equals(packageName)) {
					removeConductList(appBean);
					appBean.setStatus("安装");
					addBeInstalledList(appBean);
					break;
				}
			}
		} else if (type == AppType.APP_STATUS_DATA_4) {
			// 待安装更新到已安装
			for (int i = 0; i < list_beinstalled.size(); i++) {
				AppBean appBean = list_beinstalled.get(i);
				if (appBean.app != null
						&& appBean.app.packageName.equals(packageName)) {
					removeBeInstalledList(appBean);
					appBean.setStatus("打开");
					addFinishedList(appBean);
					break;
				}
			}
		}
	}

	/** 刷新列表 */
	public void updataList(int type) {
		// For the installed type, deletes every finished entry from the database, then rebuilds
		// list_all_app as the waiting-to-install entries followed by the in-progress ones; the
		// waiting-to-install type changes nothing.
		if (type == AppType.APP_STATUS_DATA_4) {
			// 大刷新
			// 更新ＡＬＬ　ＡＰＰｔｙｐｅ
			clearFinishedList();
			clearAppTypeList();
			addAppTypeList(getBeInstalledAppList());
			addAppTypeList(getConductAppList());
		} else if (type == AppType.APP_STATUS_DATA_2) {
		}
	}

	/** 显示列表中隐藏的应用 */
	public void showHideBean(int type) {
		if (type == AppType.APP_STATUS_DATA_4) {
			setHideBeanShow(list_finished);
		} else if (type == AppType.APP_STATUS_DATA_2) {
			setHideBeanShow(list_beinstalled);
		} else if (type == AppType.APP_STATUS_DATA_0) {
			setHideBeanShow(list_conduct);
		}
	}

	/** 设置bean 置为可显示 */
	private void setHideBeanShow(List<AppBean> list) {
		// Only hidden beans change, and the contains check keeps a bean from being added to
		// list_all_app twice.
		for (int i = 0; i < list.size(); i++) {
			AppBean bean = list.get(i);
			if (bean.bVisible == false) {
				bean.setVisible(true);

				// 添加到ALL APP List
				if (!list_all_app.contains(bean)) {
					list_all_app.add(bean);
				}
			}
		}
	}
	
	/**
	 * 一键安装第一个待安装ＡＰＫ
	 */
	public void KeyInstallAPK(){
		// While the flag is set, each call installs the local file of the first waiting entry and
		// clears the flag once that section is empty; this method does not remove the installed
		// entry from the list.
		if(isbKeyInstall){
			if(list_beinstalled.size()>0){
				AppBean bean = list_beinstalled.get(0);
				if(bean != null){
					AppUtils.installAPK(mContext, DownloadTask.getLocalFile(bean.app.appName));
				}
			}else{
				isbKeyInstall = false;
			}
			
		}
	}
}
