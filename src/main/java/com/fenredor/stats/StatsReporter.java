/*
 * Each start call sends one "portal_start" event through ActivityStatsTracker, using the context
 * given at construction.
 */
package com.fenredor.stats;

import android.content.Context;

import com.pelmerel.util.ActivityStatsTracker;

/**
 * 门户的统计：开始时报一次启动事件
 */
public class StatsReporter {
	private final Context context;

	public StatsReporter(Context context) {
		this.context = context;
	}

	public void start() {
		ActivityStatsTracker.onEvent(context, "portal_start");
	}
}
