/*
 * Converts a string to single-line Base64 of its UTF-8 bytes and passes null through unchanged.
 */
package com.raltedex.library.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class SDBase64
{
	/** 字符串按UTF-8编码后转成Base64 */
	public static String encodeToString(String text)
	{
		return text == null ? null : Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
	}
}
