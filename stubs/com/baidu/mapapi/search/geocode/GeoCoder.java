// Stand-in for the Baidu map search SDK (com.baidu.mapapi.search.geocode.GeoCoder). Without the
// map service it knows one place, the device's (standin.Device): an option whose city or
// address names the device's city or district gets the device's position; any other gets
// RESULT_NOT_FOUND. The answer comes later on the main looper, as the SDK calls back.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import standin.Device;

public class GeoCoder {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetGeoCoderResultListener listener;

	private GeoCoder() {
	}

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public boolean geocode(GeoCodeOption option) {
		final GeoCodeResult result = new GeoCodeResult();
		if (Device.isHere(option.address) || Device.isHere(option.city)) {
			result.error = SearchResult.ERRORNO.NO_ERROR;
			result.location = new LatLng(Device.lat(), Device.lng());
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetGeoCodeResult(result);
				}
			}
		});
		return true;
	}

	public void destroy() {
		listener = null;
		handler.removeCallbacksAndMessages(null);
	}
}
