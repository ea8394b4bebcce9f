// Stand-in for the Baidu location SDK (com.baidu.location.LocationClient). start() delivers one
// fix to each registered listener, later on the main looper: the device's place from
// standin.Device (system properties device.lat, device.lng, ...); the city code is the
// device's city code (e.g. 440300). A device.location.error other than 0 gives an empty fix.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import standin.Device;

public class LocationClient {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private boolean started;

	public LocationClient(Context context) {
	}

	public void setLocOption(LocationClientOption option) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public boolean isStarted() {
		return started;
	}

	public void start() {
		started = true;
		final BDLocation fix = new BDLocation();
		if (Device.error() == 0) {
			fix.latitude = Device.lat();
			fix.longitude = Device.lng();
			fix.province = Device.province();
			fix.city = Device.city();
			fix.cityCode = Device.cityCode();
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!started) {
					return;
				}
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					listener.onReceiveLocation(fix);
				}
			}
		});
	}

	public void stop() {
		started = false;
		handler.removeCallbacksAndMessages(null);
	}
}
