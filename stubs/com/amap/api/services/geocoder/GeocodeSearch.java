// Stand-in for the AMap search SDK (com.amap.api.services.geocoder.GeocodeSearch). Without the
// map service it knows one place, the device's (standin.Device): a query that names the
// device's city or district, by name or by city, gets the device's position; any other gets
// no address. The answer comes later on the main looper with code 0, as the SDK calls back.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

import standin.Device;

public class GeocodeSearch {

	public interface OnGeocodeSearchListener {

		void onRegeocodeSearched(RegeocodeResult result, int rCode);

		void onGeocodeSearched(GeocodeResult result, int rCode);
	}

	private OnGeocodeSearchListener listener;

	public GeocodeSearch(Context context) {
	}

	public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
		this.listener = listener;
	}

	public void getFromLocationNameAsyn(GeocodeQuery query) {
		final List<GeocodeAddress> addresses = new ArrayList<GeocodeAddress>();
		if (Device.isHere(query.locationName) || Device.isHere(query.city)) {
			addresses.add(new GeocodeAddress(new LatLonPoint(Device.lat(), Device.lng())));
		}
		final OnGeocodeSearchListener target = listener;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (target != null) {
					target.onGeocodeSearched(new GeocodeResult(addresses), 0);
				}
			}
		});
	}
}
