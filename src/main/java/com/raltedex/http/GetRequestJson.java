/*
 * Holds one private static helper, which returns null on every call.
 */
package com.raltedex.http;

public class GetRequestJson
{

	private static String GetJsonData()
	{
		return null;
	}

}
