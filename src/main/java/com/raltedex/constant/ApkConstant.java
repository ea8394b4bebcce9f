/*
 * Holds two fixed API endpoints, the server URL and one named text, each returned by its own
 * static getter; nothing here chooses between them.
 */
package com.raltedex.constant;

/**
 * 服务端地址
 */
public class ApkConstant
{
	private static final String SERVER_API_URL = "http://o2o.appserver.example/mapi/index.php";
	private static final String TEXT_URL = "http://o2o-test.appserver.example/mapi/index.php";

	public static String getServerApiUrl()
	{
		return SERVER_API_URL;
	}

	public static String getTextUrl()
	{
		return TEXT_URL;
	}
}
