// Stand-in for the Baidu location SDK (com.baidu.location.BDLocation): a fix with its place
// names, filled in by LocationClient.
package com.baidu.location;

public class BDLocation {

	double latitude = Double.MIN_VALUE;
	double longitude = Double.MIN_VALUE;
	String province;
	String city;
	String cityCode;

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getCityCode() {
		return cityCode;
	}

	/** The fix's accuracy in metres: the device's place is exact. */
	public float getRadius() {
		return 0f;
	}
}
