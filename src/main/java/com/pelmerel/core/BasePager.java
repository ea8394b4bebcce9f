/*
 * Base for portal pages. A subclass builds its View in initView and fills it in initData, and may
 * override the empty lifecycle hooks the host forwards. The static helpers build portal requests:
 * getBaseJSONObject starts a JSON body with uuid and userPhone, post sends that body as form
 * parameter s by POST through a new xUtils HttpUtils, and the callback receives the response as a
 * String. Because uuid and userPhone are static, every request carries whatever values were last
 * assigned to them.
 */
package com.pelmerel.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.fenredor.activity.HostActivity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.pelmerel.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 旧版门户的页面基类：页面是PortalActivity页面栈里的一个View，
 * initView建出界面，initData填数据；另有门户接口共用的请求方法
 */
public abstract class BasePager {
	/**
	 * Shared logger under one tag; log writes at info level and debug writes at debug level.
	 */
	public static final Logger LOG = new Logger("fenredor");
	/** 设备标识和本机号码，PortalActivity启动时填入，每个请求都带上 */
	public static String uuid = "";
	public static String userPhone = "";

	public Context context;
	public View view;
	/** 页面名，门户按它判断是否为一级页面 */
	public String tag = "";

	public BasePager(Context context) {
		this.context = context;
	}

	public abstract View initView();

	public abstract void initData();

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/** 入口被点击：在门户里打开本页 */
	public void onClick() {
		((HostActivity) context).pushPager(this);
	}

	/**
	 * Returns a new, empty params object on each call, so parameters added for one request never
	 * carry into another.
	 */
	public static RequestParams getBaseRequestParams() {
		return new RequestParams();
	}

	/**
	 * 门户接口的请求体是一个JSON（作为参数s发送），这里放每个请求都带的设备字段
	 */
	public static JSONObject getBaseJSONObject(Context context) {
		JSONObject json = new JSONObject();
		try {
			json.put("uuid", uuid);
			// org.json's put with a null value removes the key, so a null phone is mapped to an
			// empty string to keep the field in the body.
			json.put("userPhone", userPhone == null ? "" : userPhone);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	public static void requestData(HttpMethod method, String url, RequestParams params, RequestCallBack<String> callBack) {
		new HttpUtils().send(method, url, params, callBack);
	}

	/** POST一个门户接口：请求JSON作为参数s */
	public static void post(String url, JSONObject json, RequestCallBack<String> callBack) {
		RequestParams params = getBaseRequestParams();
		params.addBodyParameter("s", json.toString());
		requestData(HttpMethod.POST, url, params, callBack);
	}

	/** 本页就是当前应用的某个界面：打开那个界面，本页只留一个空View */
	protected View openJoined(Class<? extends Activity> activity) {
		// Starts the activity first, then stores and returns a blank placeholder View so the host
		// still has a page view to manage.
		context.startActivity(new Intent(context, activity));
		view = new View(context);
		return view;
	}

	public static int dip2px(Context context, int dp) {
		return Utils.dipToPx(context, dp);
	}

	/** 门户的日志 */
	public static class Logger {
		private final String tag;

		Logger(String tag) {
			this.tag = tag;
		}

		public void log(String msg) {
			Log.i(tag, msg);
		}

		public void debug(String msg) {
			Log.d(tag, msg);
		}
	}
}
