/*
 * Plain data holder with public fields and no behavior; callers set and read them directly.
 */
package com.fenredor.app;

import android.graphics.drawable.Drawable;

/**
 * 已安装应用的名称、包名和图标
 */
public class AppPackageInfo {
	public String appName;
	public String packageName;
	public Drawable appIcon;
}
