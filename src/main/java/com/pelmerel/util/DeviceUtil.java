/*
 * isAutoInstallSupported defers to the su check in RootUtil. isAutoInstallPath accepts only
 * non-null paths under /system/.
 */
package com.pelmerel.util;

import com.pelmerel.utils.RootUtil;

/**
 * 能否不经确认直接安装应用：手机已root，或本应用装在系统目录
 */
public class DeviceUtil {

	public static boolean isAutoInstallSupported() {
		return RootUtil.isRooted();
	}

	public static boolean isAutoInstallPath(String packageCodePath) {
		return packageCodePath != null && packageCodePath.startsWith("/system/");
	}
}
