// Stand-in for the Baidu location SDK (com.baidu.location.LocationClientOption): the stand-in
// client answers one fix whatever the options say, so they are not kept.
package com.baidu.location;

public class LocationClientOption {

	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int scanSpan) {
	}

	public void setIsNeedAddress(boolean needAddress) {
	}

	public void setTimeOut(int timeOut) {
	}
}
