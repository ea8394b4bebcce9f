/*
 * Cart calculation response read by the submit-order fragments. It holds the consignee, the money
 * totals in buy_total, the cart foods, the payment choices and the delivery time strings.
 * payment_list reuses the id and name pair, and those ids become radio button ids.
 */
package com.raltedex.dc.model;

import com.raltedex.model.BaseActModel;
import java.util.List;

/**
 * 购物车的计算结果：收货人、金额、菜、支付方式（id和name）、送达时间
 */
public class Dcorder_cartActModel extends BaseActModel
{
	private Consignee_infoDcModel consignee_info;
	private SubmitOrderInfoModel buy_total;
	private List<MerchantFoodModel> cart_list;
	private List<Bcate_listModel> payment_list;
	private List<String> delivery_time;

	public Consignee_infoDcModel getConsignee_info()
	{
		return consignee_info;
	}

	public SubmitOrderInfoModel getBuy_total()
	{
		return buy_total;
	}

	public List<MerchantFoodModel> getCart_list()
	{
		return cart_list;
	}

	public List<Bcate_listModel> getPayment_list()
	{
		return payment_list;
	}

	public List<String> getDelivery_time()
	{
		return delivery_time;
	}
}
