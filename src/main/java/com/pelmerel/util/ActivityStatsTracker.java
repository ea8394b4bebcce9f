/*
 * Static pass-throughs to StatsAgent for screen resume, screen pause and named events, each
 * forwarding its arguments unchanged.
 */
package com.pelmerel.util;

import android.content.Context;

import com.analytics.core.StatsAgent;

/**
 * 页面和事件统计，交给统计SDK
 */
public class ActivityStatsTracker {

	public static void onResume(Context context) {
		StatsAgent.onResume(context);
	}

	public static void onPause(Context context) {
		StatsAgent.onPause(context);
	}

	public static void onEvent(Context context, String eventId) {
		StatsAgent.onEvent(context, eventId);
	}
}
