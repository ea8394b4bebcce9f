/*
 * Order placement result: order id, payment_method code, amount due and the payload for the
 * cashier. All are read-only and filled from outside this class.
 */
package com.raltedex.dc.model;

import com.pelmerel.beans.ResponseOrderBean;
import com.raltedex.model.BaseActModel;

/**
 * 下单的结果：payment_method 0在线支付，1货到付款；pay为收银台要的订单
 */
public class Dcorder_Make_Order_Model extends BaseActModel
{
	private int order_id;
	private int payment_method;
	private double pay_price;
	private ResponseOrderBean.ResponseBean pay;

	public int getOrder_id()
	{
		return order_id;
	}

	public int getPayment_method()
	{
		return payment_method;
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
