/*
 * Subclass that adds nothing, so the must-read dialog shows discounts exactly as the detail
 * adapter does: one row per discount, with its icon and description.
 */
package com.raltedex.dc.adapter;

import android.app.Activity;

import com.raltedex.dc.model.Promote_infoItemModel;

import java.util.List;

/**
 * 点菜必读对话框里的优惠，和列表里展开的优惠一样一行一条
 */
public class StoreYouhuiInfoAdapter_dc extends StoreYouhuiInfoDetailAdapter_dc
{
	public StoreYouhuiInfoAdapter_dc(List<Promote_infoItemModel> listModel, Activity activity)
	{
		super(listModel, activity);
	}
}
