/*
 * Reads a color resource through the application's Resources, so no Activity is needed.
 */
package com.raltedex.library.utils;

import com.pelmerel.application.FenreDorApplication;

public class SDResourcesUtil
{
	public static int getColor(int resId)
	{
		return FenreDorApplication.getInstance().getResources().getColor(resId);
	}
}
