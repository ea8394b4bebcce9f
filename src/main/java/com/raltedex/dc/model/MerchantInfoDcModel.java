/*
 * Merchant details inside the menu response: minimum order price, menu categories, foods and
 * promotions.
 */
package com.raltedex.dc.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 商家的菜单和优惠
 */
public class MerchantInfoDcModel
{
	private double start_price;
	private List<MerchantMenuCateModel> menu_cate;
	private List<MerchantFoodModel> menu_food;
	private List<Promote_infoItemModel> promote_info;

	public double getStart_price()
	{
		return start_price;
	}

	public List<MerchantMenuCateModel> getListMenuCate()
	{
		return menu_cate;
	}

	public List<MerchantFoodModel> getListMenuFood()
	{
		return menu_food;
	}

	public List<Promote_infoItemModel> getListYouhuiInfo()
	{
		return promote_info;
	}

	/** 没有优惠时为空列表 */
	public void updateListYouhuiInfo()
	{
		// Call this before iterating getListYouhuiInfo. An existing list, even an empty one, is
		// kept as it is.
		if (promote_info == null)
		{
			promote_info = new ArrayList<Promote_infoItemModel>();
		}
	}
}
