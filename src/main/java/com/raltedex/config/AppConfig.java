/*
 * Stores the login user name under user_name in the private raltedex_config preferences; apply
 * writes it asynchronously.
 */
package com.raltedex.config;

import android.content.Context;

import com.pelmerel.application.FenreDorApplication;

/**
 * 外卖版本的设置
 */
public class AppConfig
{
	/** 记住登录用的用户名 */
	public static void setUserName(String userName)
	{
		FenreDorApplication.getInstance().getSharedPreferences("raltedex_config", Context.MODE_PRIVATE).edit()
				.putString("user_name", userName).apply();
	}
}
