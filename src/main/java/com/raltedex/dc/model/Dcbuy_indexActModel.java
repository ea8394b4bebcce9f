/*
 * Merchant menu response holding the merchant info plus is_allow_add_cart, which is returned as
 * the raw int, not as a boolean.
 */
package com.raltedex.dc.model;

import com.raltedex.model.BaseActModel;

/**
 * 商家的外卖菜单
 */
public class Dcbuy_indexActModel extends BaseActModel
{
	private MerchantInfoDcModel dclocation;
	private int is_allow_add_cart;

	public MerchantInfoDcModel getDclocation()
	{
		return dclocation;
	}

	public int getIs_allow_add_cart()
	{
		return is_allow_add_cart;
	}
}
