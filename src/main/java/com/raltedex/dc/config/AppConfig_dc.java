/*
 * Static accessors for the current takeaway location, each reading GetLocationCoordinateUtil with
 * the application instance; the address string is the city name followed directly by the county
 * name, with no separator.
 */
package com.raltedex.dc.config;

import com.pelmerel.application.FenreDorApplication;
import com.pelmerel.utils.GetLocationCoordinateUtil;

/**
 * 外卖用的当前位置：设备定位到的经纬度，地址为城市和区
 */
public class AppConfig_dc
{
	public static double getLatCurrentDc()
	{
		return GetLocationCoordinateUtil.getlatitude(FenreDorApplication.getInstance());
	}

	public static double getLngCurrentDc()
	{
		return GetLocationCoordinateUtil.getLongitude(FenreDorApplication.getInstance());
	}

	public static String getLocationCurrentDc()
	{
		FenreDorApplication app = FenreDorApplication.getInstance();
		return GetLocationCoordinateUtil.getCityName(app) + GetLocationCoordinateUtil.getCountyName(app);
	}
}
