/*
 * Read-only consignee record with id, name, mobile and two address strings. It implements
 * Serializable, so all five fields take part in Java serialization.
 */
package com.raltedex.dc.model;

import java.io.Serializable;

/**
 * 外卖的收货人
 */
public class Consignee_infoDcModel implements Serializable
{
	private int id;
	private String consignee;
	private String mobile;
	private String address;
	private String api_address;

	public int getId()
	{
		return id;
	}

	public String getConsignee()
	{
		return consignee;
	}

	public String getMobile()
	{
		return mobile;
	}

	public String getAddress()
	{
		return address;
	}

	public String getApi_address()
	{
		return api_address;
	}
}
