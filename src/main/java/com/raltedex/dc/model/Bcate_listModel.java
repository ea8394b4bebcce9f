/*
 * Id and name pair, reused for payment methods and menu categories.
 */
package com.raltedex.dc.model;

/**
 * 外卖分类
 */
public class Bcate_listModel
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
