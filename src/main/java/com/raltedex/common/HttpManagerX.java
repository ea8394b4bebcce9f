/*
 * Holds one HttpUtils, created when the class loads, and hands the same instance to every caller.
 */
package com.raltedex.common;

import com.lidroid.xutils.HttpUtils;

/**
 * 全局共用的HttpUtils
 */
public class HttpManagerX
{
	private static final HttpUtils HTTP_UTILS = new HttpUtils();

	public static HttpUtils getHttpUtils()
	{
		return HTTP_UTILS;
	}
}
