/*
 * Merchant sort option: its sort_index value and display name.
 */
package com.raltedex.dc.model;

/**
 * 商家排序方式
 */
public class TakeawayMerchantSortModel
{
	private int sort_index;
	private String name;

	public int getSort_index()
	{
		return sort_index;
	}

	public String getName()
	{
		return name;
	}
}
