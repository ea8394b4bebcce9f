// Stand-in for the AMap location SDK 1.x (com.amap.api.location.core.AMapLocException):
// the error of a location fix; code 0 means no error.
package com.amap.api.location.core;

public class AMapLocException extends Exception {

	private final int errorCode;

	public AMapLocException(int errorCode) {
		super(errorCode == 0 ? "success" : "location error " + errorCode);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
