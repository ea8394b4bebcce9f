/*
 * Adds named parameters to the ordered map of RequestModelText.
 */
package com.raltedex.model;

/**
 * 一次接口请求：ctl、act和参数，由InterfaceServerTest转成JSON发送
 */
public class RequestModel extends RequestModelText
{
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
			// The user name goes under the key email; nothing is added when no user is signed in.
			put("email", user.getUser_name());
			put("pwd", user.getUser_pwd());
		}
	}

	public void put(String key, Object value)
	{
		// A repeated key replaces the value but keeps its first position in the LinkedHashMap.
		getData().put(key, value);
	}
}
