/*
 * Read-only consignee record whose region names and street address join into one display string.
 */
package com.raltedex.model;

import java.io.Serializable;

/**
 * 收货地址
 */
public class Consignee_infoModel implements Serializable
{
	private String consignee;
	private String mobile;
	private String region_lv1_name;
	private String region_lv2_name;
	private String region_lv3_name;
	private String region_lv4_name;
	private String address;
	/**
	 * is_default is kept as the raw integer, with no boolean helper.
	 */
	private int is_default;

	public String getConsignee()
	{
		return consignee;
	}

	public String getMobile()
	{
		return mobile;
	}

	public String getRegion_lv1_name()
	{
		return region_lv1_name;
	}

	public String getRegion_lv2_name()
	{
		return region_lv2_name;
	}

	public String getRegion_lv3_name()
	{
		return region_lv3_name;
	}

	public String getRegion_lv4_name()
	{
		return region_lv4_name;
	}

	public int getIs_default()
	{
		return is_default;
	}

	public String getAddressLong()
	{
		// The parts are joined in level order 1 to 4 and then the address, with no separator
		// between them.
		return region_lv1_name + region_lv2_name + region_lv3_name + region_lv4_name + address;
	}
}
