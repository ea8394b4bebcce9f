// Stand-in for the AMap location SDK 1.x (com.amap.api.location.AMapLocation): a fix with the
// place names that LocationManagerProxy fills in.
package com.amap.api.location;

import android.location.Location;

import com.amap.api.location.core.AMapLocException;

public class AMapLocation extends Location {

	String province;
	String city;
	String district;
	String address;
	String adCode;
	AMapLocException exception = new AMapLocException(0);

	public AMapLocation(String provider) {
		super(provider);
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public String getAddress() {
		return address;
	}

	public String getAdCode() {
		return adCode;
	}

	public AMapLocException getAMapException() {
		return exception;
	}
}
