/*
 * Read-only refund record; time and prices stay strings, and refund_status is a raw integer with
 * no label helper here.
 */
package com.raltedex.model;

/**
 * 退款：refund_status 1申请中，2已退款，3驳回
 */
public class TuiInfoModel
{
	private String icon;
	private String name;
	private int num;
	private String order_sn;
	private int refund_status;
	private String create_time;
	/**
	 * Prices are kept as strings, so no arithmetic is done on them in this class.
	 */
	private String total_price;
	private String unit_price;

	public String getIcon()
	{
		return icon;
	}

	public String getName()
	{
		return name;
	}

	public int getNum()
	{
		return num;
	}

	public String getOrder_sn()
	{
		return order_sn;
	}

	public int getRefund_status()
	{
		return refund_status;
	}

	public String getCreate_time()
	{
		return create_time;
	}

	public String getTotal_price()
	{
		return total_price;
	}

	public String getUnit_price()
	{
		return unit_price;
	}
}
