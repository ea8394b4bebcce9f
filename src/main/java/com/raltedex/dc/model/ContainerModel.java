/*
 * Read-only search result row of type, name and info, where type names the row's group.
 */
package com.raltedex.dc.model;

/**
 * 搜索结果的一行：type为分组（商家、菜品）
 */
public class ContainerModel
{
	private String type;
	private String name;
	private String info;

	public String getType()
	{
		return type;
	}

	public String getName()
	{
		return name;
	}

	public String getInfo()
	{
		return info;
	}
}
