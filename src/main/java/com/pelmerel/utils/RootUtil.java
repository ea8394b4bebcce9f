/*
 * Detects root by looking for su in three fixed locations. Installs an APK silently by sending pm
 * install -r to a su shell.
 */
package com.pelmerel.utils;

import java.io.DataOutputStream;
import java.io.File;

/**
 * 已root的手机上静默安装APK
 */
public class RootUtil {
	private static final String[] SU_PATHS = { "/system/bin/su", "/system/xbin/su", "/sbin/su" };

	public static boolean isRooted() {
		for (String path : SU_PATHS) {
			if (new File(path).exists()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 用su执行pm install -r，手机未root或安装失败时返回false
	 */
	public static boolean installSilence(String apkPath) {
		if (!isRooted()) {
			return false;
		}
		Process process = null;
		try {
			process = Runtime.getRuntime().exec("su");
			DataOutputStream os = new DataOutputStream(process.getOutputStream());
			// Each single quote in the path becomes '\'' so the whole path stays one quoted shell
			// argument; -r replaces an app that is already installed.
			os.writeBytes("pm install -r '" + apkPath.replace("'", "'\\''") + "'\n");
			os.writeBytes("exit\n");
			os.flush();
			// Exit code 0 from the shell counts as success; the finally block destroys the process
			// either way.
			return process.waitFor() == 0;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (process != null) {
				process.destroy();
			}
		}
	}
}
