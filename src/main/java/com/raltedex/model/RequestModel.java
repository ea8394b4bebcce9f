package com.raltedex.model;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 一次接口请求：ctl、act和参数，由InterfaceServerTest转成JSON发送
 */
public class RequestModel
{
	private final Map<String, Object> mData = new LinkedHashMap<String, Object>();

	public void putCtl(String ctl)
	{
		put("ctl", ctl);
	}

	public void putAct(String act)
	{
		put("act", act);
	}

	public void putPage(int page)
	{
		put("page", page);
	}

	/** 带上已登录用户的帐号和密码 */
	public void putUser()
	{
		LocalUserModel user = LocalUserModel.getModel();
		if (user != null)
		{
			put("email", user.getUser_name());
			put("pwd", user.getUser_pwd());
		}
	}

	public void put(String key, Object value)
	{
		mData.put(key, value);
	}

	public Map<String, Object> getData()
	{
		return mData;
	}

	/** 没有要上传的文件 */
	public Map<String, File> getDataFile()
	{
		return null;
	}

	/** 参数用Base64（0）发送，不用AES（4） */
	public int getRequestDataType()
	{
		return 0;
	}
}
