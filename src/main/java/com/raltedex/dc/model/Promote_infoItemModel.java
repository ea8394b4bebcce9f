/*
 * One merchant promotion. Every instance shows the same drawable icon, whatever its description.
 */
package com.raltedex.dc.model;

import com.pelmerel.R;

/**
 * 商家的一条优惠
 */
public class Promote_infoItemModel
{
	private String description;

	public String getDescription()
	{
		return description;
	}

	public int getImageResId()
	{
		return R.drawable.ic_youhui_info_dc;
	}
}
