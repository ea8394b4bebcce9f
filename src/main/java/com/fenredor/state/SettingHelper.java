/*
 * Reads the stored flag with default true, so an unset preference counts as enabled; the result is
 * a boxed Boolean.
 */
package com.fenredor.state;

import android.content.Context;

import com.pelmerel.utils.SharedPreferencesUtil;

/**
 * 门户设置的开关，默认打开
 */
public class SettingHelper {

	public static Boolean isEnabled(Context context) {
		return SharedPreferencesUtil.getBooleanData(context, "portal_setting_enabled", true);
	}
}
