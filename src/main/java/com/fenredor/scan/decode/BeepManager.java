/*
 * Beeps for 200 ms on the notification stream and vibrates for 200 ms. The ToneGenerator is
 * created on first use and freed by close, after which the next call makes a new one. Vibration
 * needs the VIBRATE permission.
 */
package com.fenredor.scan.decode;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Vibrator;

/**
 * 扫到码时响一声并振动
 */
public class BeepManager {
	private final Activity activity;
	private ToneGenerator tone;

	public BeepManager(Activity activity) {
		this.activity = activity;
	}

	public synchronized void playBeepSoundAndVibrate() {
		if (tone == null) {
			tone = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, ToneGenerator.MAX_VOLUME);
		}
		tone.startTone(ToneGenerator.TONE_PROP_BEEP, 200);
		Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		if (vibrator != null) {
			vibrator.vibrate(200L);
		}
	}

	public synchronized void close() {
		if (tone != null) {
			tone.release();
			tone = null;
		}
	}
}
