/*
 * Paged store list response that pairs paging info with the stores in more_shop.
 */
package com.raltedex.model;

import java.util.List;

/**
 * 推荐门店
 */
public class Store_indexActModel extends BaseActModel
{
	private PageModel page;
	private List<StoreModel> more_shop;

	public PageModel getPage()
	{
		return page;
	}

	public List<StoreModel> getMore_shop()
	{
		return more_shop;
	}
}
