/*
 * Shows a toast through ToastUtil with the application instance as context, so callers need no
 * Activity.
 */
package com.raltedex.library.utils;

import com.pelmerel.application.FenreDorApplication;
import com.pelmerel.utils.ToastUtil;

/**
 * 用application的context弹出提示
 */
public class SDToast
{
	public static void showToast(String text)
	{
		ToastUtil.show(FenreDorApplication.getInstance(), text);
	}
}
