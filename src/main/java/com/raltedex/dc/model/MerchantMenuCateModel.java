package com.raltedex.dc.model;

/**
 * 菜单分类
 */
public class MerchantMenuCateModel
{
	private int id;
	private String name;

	public int getId()
	{
		return id;
	}

	public String getName()
	{
		return name;
	}
}
