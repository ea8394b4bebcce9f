/*
 * Keeps app-wide city and photo-directory settings as static fields, plus a lazily created
 * singleton that stores the device MAC address.
 */
package com.pelmerel.config;

/**
 * 城市与设备的配置：默认城市、拍照目录、本机MAC
 */
public class CityConfig {
	public static String defaultCity = "深圳市";
	/** 拍照存放的目录（外部存储下） */
	public static String photoDir = "fenredor/photo";

	private static CityConfig instance;
	private String macAddress;

	public static synchronized CityConfig getInstance() {
		// The instance is created on the first call; synchronized makes concurrent first calls
		// share one instance.
		if (instance == null) {
			instance = new CityConfig();
		}
		return instance;
	}

	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}
}
