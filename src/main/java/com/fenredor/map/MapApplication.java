/*
 * Application entry point that stores itself in a static field for global access, initializes the
 * map SDK on creation, and on termination clears the portal image cache when the saved filter mode
 * preference equals the clear mode.
 */
package com.fenredor.map;

import android.app.Application;
import android.content.res.Configuration;

import com.baidu.mapapi.SDKInitializer;
import com.pelmerel.utils.SharedPreferencesUtil;
import com.fenredor.config.AppConfig;
import com.fenredor.activity.PortalActivity;

public class MapApplication extends Application {
	
	private static MapApplication instance= null;
	
	/**
	 * Returns null until onCreate has run.
	 */
	public static Application getInstance() {
		return instance;
		}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		
		//在使用 SDK 各组件之前初始化 context 信息，传入 ApplicationContext
		SDKInitializer.initialize(this);
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		String filiterMode = SharedPreferencesUtil.getStringData(this, AppConfig.PREFS_NAME, AppConfig.KEY_FILTER_MODE);
		// The null check lets a missing preference skip the clearing step.
		if(filiterMode!=null && filiterMode.equals(AppConfig.FILTER_MODE_CLEAR)){
			PortalActivity.clearImageCache();
		}
	}
}
