/*
 * Guesses a file's MIME type from the text after the last dot in its name.
 */
package com.raltedex.library.utils;

import android.webkit.MimeTypeMap;

import java.io.File;

public class SDFileUtil
{
	/** 按扩展名得到文件的MIME类型，不知道时为application/octet-stream */
	public static String getMimeType(File file)
	{
		String name = file.getName();
		int dot = name.lastIndexOf('.');
		// Only the last extension counts, and it is lowercased first, so "a.tar.GZ" looks up "gz";
		// a name with no dot skips the lookup.
		String type = dot < 0 ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase());
		return type == null ? "application/octet-stream" : type;
	}
}
