/*
 * Holds a single position; setGPSData overwrites latitude and longitude together, without
 * synchronization.
 */
package com.fenredor.gps;

/**
 * GPS位置：MyGPSLocationListener写入的最近一次纬度和经度
 */
public class GPSData {
	public double latitude;
	public double longitude;

	public void setGPSData(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
