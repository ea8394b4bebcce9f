/*
 * Shake detector. After start registers it for the default accelerometer, it subtracts standard
 * gravity from each reading's magnitude and compares the result with a threshold. The callback
 * fires at most once per second. stop unregisters it; on a device without an accelerometer, start
 * does nothing.
 */
package com.pelmerel.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 摇一摇：加速度超过阈值时回调（两次之间至少隔一秒）
 */
public class SensorHelper implements SensorEventListener {
	public interface Callback {
		void onShake();
	}

	private static final float SHAKE_ACCELERATION = 15f;
	private final SensorManager sensorManager;
	private Callback callback;
	private long lastShake;

	public SensorHelper(Context context) {
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	public void start() {
		Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (sensor != null) {
			sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
		}
	}

	public void stop() {
		sensorManager.unregisterListener(this);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float x = event.values[0], y = event.values[1], z = event.values[2];
		// Example: a reading of (0, 0, 25) gives 25 - 9.81 ≈ 15.2, just above the threshold of 15.
		double force = Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH;
		long now = System.currentTimeMillis();
		// lastShake starts at 0, so the first strong reading always passes the one-second gap. It
		// only moves forward when a callback is actually set and called.
		if (force > SHAKE_ACCELERATION && now - lastShake > 1000 && callback != null) {
			lastShake = now;
			callback.onShake();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
