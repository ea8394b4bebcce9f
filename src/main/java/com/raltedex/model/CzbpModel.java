/*
 * Read-only product record; prices arrive as already formatted strings and buy_count as a number.
 */
package com.raltedex.model;

/**
 * 超值爆品
 */
public class CzbpModel
{
	private int id;
	private String name;
	private String img;
	private String description;
	private int buy_count;
	/**
	 * Returned as received, with no currency symbol or rounding added here.
	 */
	private String current_price_format;
	private String origin_price_format;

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

	public String getDescription()
	{
		return description;
	}

	public int getBuy_count()
	{
		return buy_count;
	}

	public String getCurrent_price_format()
	{
		return current_price_format;
	}

	public String getOrigin_price_format()
	{
		return origin_price_format;
	}
}
