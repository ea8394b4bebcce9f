// Stand-in for the AMap location SDK 1.x (com.amap.api.location.LocationManagerProxy).
// Each requestLocationData delivers one fix, later on the main looper as the SDK calls back:
// the device's place from standin.Device (system properties device.lat, device.lng, ...).
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.core.AMapLocException;

import java.util.HashMap;
import java.util.Map;

import standin.Device;

/**
 * The pending map ties each listener to its one posted delivery, so removeUpdates and destroy can
 * cancel a fix not yet handed over.
 */
public class LocationManagerProxy {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Map<AMapLocationListener, Runnable> pending = new HashMap<AMapLocationListener, Runnable>();

	private LocationManagerProxy() {
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy();
	}

	/**
	 * The minTime and minDistance arguments are ignored: each call gives one fix and never repeats
	 * it.
	 */
	public void requestLocationData(String provider, long minTime, float minDistance,
			final AMapLocationListener listener) {
		final AMapLocation fix = new AMapLocation(provider);
		int error = Device.error();
		if (error == 0) {
			fix.setLatitude(Device.lat());
			fix.setLongitude(Device.lng());
			fix.setTime(System.currentTimeMillis());
			fix.province = Device.province();
			fix.city = Device.city();
			fix.district = Device.district();
			fix.address = Device.address();
			fix.adCode = Device.adCode();
		} else {
			fix.exception = new AMapLocException(error);
		}
		Runnable delivery = new Runnable() {
			@Override
			public void run() {
				pending.remove(listener);
				listener.onLocationChanged(fix);
			}
		};
		removeUpdates(listener);
		pending.put(listener, delivery);
		handler.post(delivery);
	}

	public void setGpsEnable(boolean enable) {
	}

	public void removeUpdates(AMapLocationListener listener) {
		Runnable delivery = pending.remove(listener);
		if (delivery != null) {
			handler.removeCallbacks(delivery);
		}
	}

	public void destroy() {
		handler.removeCallbacksAndMessages(null);
		pending.clear();
	}
}
