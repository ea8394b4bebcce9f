/*
 * Finishes the activity five minutes after the latest onActivity or onResume call. Each of those
 * cancels the pending finish and posts a new one, while onPause and shutdown only cancel it.
 */
package com.fenredor.scan.decode;

import android.app.Activity;
import android.os.Handler;

/**
 * 扫码界面5分钟没有扫到东西就关闭
 */
public class InactivityTimer {
	private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;
	private final Handler handler = new Handler();
	private final Runnable finish;

	public InactivityTimer(final Activity activity) {
		finish = new Runnable() {
			@Override
			public void run() {
				activity.finish();
			}
		};
	}

	public void onActivity() {
		shutdown();
		handler.postDelayed(finish, INACTIVITY_DELAY_MS);
	}

	public void onPause() {
		shutdown();
	}

	public void onResume() {
		onActivity();
	}

	public void shutdown() {
		handler.removeCallbacks(finish);
	}
}
