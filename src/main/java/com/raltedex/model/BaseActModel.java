/*
 * Common response fields; Serializable, so subclasses can travel in Intent extras or Bundles.
 */
package com.raltedex.model;

import java.io.Serializable;

/**
 * 接口返回的公共部分：status大于0为成功，info为提示
 */
public class BaseActModel implements Serializable
{
	private int status;
	private String info;

	public int getStatus()
	{
		return status;
	}

	public String getInfo()
	{
		return info;
	}
}
