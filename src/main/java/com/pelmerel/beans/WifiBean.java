/*
 * Response bean whose nested data.data carries the Wi-Fi time as a string.
 */
package com.pelmerel.beans;

public class WifiBean extends BaseBean
{
	public DataBean data; // 返回数据

	public class wifitime
	{
		public String wifiTime; // WiFi时长
	}

	public class DataBean
	{
		public wifitime data;
	}
}
