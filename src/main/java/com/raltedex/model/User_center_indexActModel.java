/*
 * Personal center counts, kept as strings exactly as received, so callers parse them when they
 * need numbers.
 */
package com.raltedex.model;

/**
 * 个人中心的计数
 */
public class User_center_indexActModel extends BaseActModel
{
	private String not_pay_order_count;
	private String wait_dp_count;

	public String getNot_pay_order_count()
	{
		return not_pay_order_count;
	}

	public String getWait_dp_count()
	{
		return wait_dp_count;
	}
}
