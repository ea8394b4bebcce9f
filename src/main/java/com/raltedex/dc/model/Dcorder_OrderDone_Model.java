/*
 * Completion result for a cash-on-delivery order, holding an integer is_return flag, the amount
 * due and a cashier payload, all exposed through plain getters.
 */
package com.raltedex.dc.model;

import com.pelmerel.beans.ResponseOrderBean;
import com.raltedex.model.BaseActModel;

/**
 * 货到付款订单完成的结果
 */
public class Dcorder_OrderDone_Model extends BaseActModel
{
	private int is_return;
	private double pay_price;
	private ResponseOrderBean.ResponseBean pay;

	public int getIs_return()
	{
		return is_return;
	}

	public double getPay_price()
	{
		return pay_price;
	}

	public ResponseOrderBean.ResponseBean getPay()
	{
		return pay;
	}
}
