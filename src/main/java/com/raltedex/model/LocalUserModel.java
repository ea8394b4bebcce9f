/*
 * Keeps the signed-in user in a static field backed by private SharedPreferences and loads it
 * lazily on first read.
 */
package com.raltedex.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelmerel.application.FenreDorApplication;
import com.pelmerel.common.GsonUtils;

/**
 * 已登录的用户（登录或注册返回的用户信息），保存在SharedPreferences里；未登录时为null
 */
public class LocalUserModel extends User_infoModel
{
	private static final String PREF = "raltedex_user";
	private static LocalUserModel sModel;

	/** 登录或注册成功：记下返回的用户，isSave为true时也存起来 */
	public static void dealLoginSuccess(User_infoModel actModel, boolean isSave)
	{
		// A JSON round trip converts the base User_infoModel into this subclass, and the same text
		// is what gets saved.
		String json = GsonUtils.object2JsonText(actModel);
		sModel = GsonUtils.json2Bean(json, LocalUserModel.class);
		if (isSave)
		{
			prefs().edit().putString("user", json).apply();
		}
	}

	public static LocalUserModel getModel()
	{
		if (sModel == null)
		{
			// This runs only while nothing is cached, so after a login without saving, the
			// in-memory user stays until the process ends.
			sModel = GsonUtils.json2Bean(prefs().getString("user", null), LocalUserModel.class);
		}
		return sModel;
	}

	private static SharedPreferences prefs()
	{
		return FenreDorApplication.getInstance().getSharedPreferences(PREF, Context.MODE_PRIVATE);
	}
}
