// Stand-in for the analytics SDK's StatsAgent (com.analytics.core), which no registry serves: a plain
// stand-in that takes the app's page and event reports and sends nothing anywhere.
package com.analytics.core;

import android.content.Context;

public class StatsAgent {

	public static void init(Context context) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onEvent(Context context, String eventId) {
	}
}
