/*
 * Holds request parameters in an insertion-ordered map that callers fill through getData.
 */
package com.raltedex.model;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * InterfaceServerTest发送的请求数据：参数、要上传的文件和参数的编码方式
 */
public class RequestModelText
{
	private final Map<String, Object> mData = new LinkedHashMap<String, Object>();

	public Map<String, Object> getData()
	{
		return mData;
	}

	/** 没有要上传的文件 */
	public Map<String, File> getDataFile()
	{
		// Callers must treat null as "no files to upload".
		return null;
	}

	/** 参数用Base64（0）发送，不用AES（4） */
	public int getRequestDataType()
	{
		return 0;
	}
}
