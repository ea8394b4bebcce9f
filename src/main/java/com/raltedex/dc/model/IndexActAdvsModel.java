package com.raltedex.dc.model;

/**
 * 广告
 */
public class IndexActAdvsModel
{
	private int id;
	private String name;
	private String img;

	public int getId()
	{
		return id;
	}

	public String getName()
	{
		return name;
	}

	public String getImg()
	{
		return img;
	}
}
