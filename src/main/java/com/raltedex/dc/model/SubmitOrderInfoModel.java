/*
 * Read-only order money totals from the cart calculation.
 */
package com.raltedex.dc.model;

import com.raltedex.utils.SDFormatUtil;

/**
 * 订单金额：菜品、配送费、优惠和应付
 */
public class SubmitOrderInfoModel
{
	private double total_price;
	private double delivery_price;
	private double promote_amount;
	private double pay_price;

	public double getTotal_price()
	{
		return total_price;
	}

	public double getDelivery_price()
	{
		return delivery_price;
	}

	public double getPay_price()
	{
		return pay_price;
	}

	public String getPromote_amount_format()
	{
		// Always prefixed with a minus, so a zero promotion still shows a minus before the
		// formatted zero.
		return "-" + SDFormatUtil.formatMoneyChina(promote_amount);
	}
}
