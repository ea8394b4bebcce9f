/*
 * Read-only store record with a helper that formats the distance for display.
 */
package com.raltedex.model;

/**
 * 门店：xpoint经度，ypoint纬度，brief简介，comment_count点评数
 */
public class StoreModel
{
	private int id;
	private String name;
	private String preview;
	private String address;
	private float avg_point;
	private double distance;
	private String promote_description;
	private double xpoint;
	private double ypoint;
	private String brief;
	private int comment_count;

	public int getId()
	{
		return id;
	}

	public String getName()
	{
		return name;
	}

	public String getPreview()
	{
		return preview;
	}

	public String getAddress()
	{
		return address;
	}

	public float getAvg_point()
	{
		return avg_point;
	}

	public String getPromote_description()
	{
		return promote_description;
	}

	public double getXpoint()
	{
		return xpoint;
	}

	public double getYpoint()
	{
		return ypoint;
	}

	public String getDistanceFormat()
	{
		// Values under 1000 are rounded and get "m"; larger ones are divided by 1000 and shown
		// with one decimal in "km". For example, 850.4 gives 850m and 1234 gives 1.2km. The
		// decimal sign follows the default locale.
		return distance < 1000 ? Math.round(distance) + "m" : String.format("%.1fkm", distance / 1000);
	}

	public String getBrief()
	{
		return brief;
	}

	public int getComment_count()
	{
		return comment_count;
	}
}
