/*
 * Static holder for the current host activity and a root view; each setter simply replaces the
 * stored reference.
 */
package com.pelmerel.util;

import android.app.Activity;
import android.view.View;

import com.fenredor.activity.HostActivity;

/**
 * 记住门户当前的宿主和它的界面根View
 */
public class HostUtil {
	private static HostActivity host;
	private static View hostView;

	public static void setHost(HostActivity activity) {
		host = activity;
	}

	public static void bindView(Activity activity, View decorView) {
		hostView = decorView;
	}
}
