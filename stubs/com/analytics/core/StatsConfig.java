// Stand-in for the analytics SDK's StatsConfig (com.analytics.core): the switch the app turns on;
// nothing is sent either way.
package com.analytics.core;

public class StatsConfig {

	public static void setEnabled(boolean enabled) {
	}
}
