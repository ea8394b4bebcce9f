/*
 * Answers run-time questions: a fixed plugin flag and whether a user is signed in.
 */
package com.raltedex.work;

import android.app.Activity;
import android.content.Intent;

import com.pelmerel.activity.login.LoginActivity;
import com.raltedex.model.LocalUserModel;

/**
 * 运行时的状态
 */
public class AppRuntimeWorker
{
	/** 外卖不是以插件方式运行 */
	public static int getIs_plugin_dc()
	{
		return 0;
	}

	/** 已登录返回true，否则打开登录页并返回false */
	public static boolean isLogin(Activity activity)
	{
		if (LocalUserModel.getModel() != null)
		{
			return true;
		}
		// Starts the login screen from the given activity; the caller should stop its action when
		// this returns false.
		activity.startActivity(new Intent(activity, LoginActivity.class));
		return false;
	}
}
