/*
 * Looks up view ids by name through the application context stored by init, which must run first;
 * an unknown name gives 0.
 */
package com.pelmerel.photo;

import android.content.Context;

/**
 * 按名字找界面元素的id（如"dot0"）
 */
public class ResourceHelper {
	private static Context context;

	public static void init(Context ctx) {
		context = ctx.getApplicationContext();
	}

	public static int getId(String name) {
		return context.getResources().getIdentifier(name, "id", context.getPackageName());
	}
}
