/*
 * Store list response carrying the stores in item, with no paging info.
 */
package com.raltedex.model;

import java.util.List;

/**
 * 地图上的门店
 */
public class Stores_indexActModel extends BaseActModel
{
	private List<StoreModel> item;

	public List<StoreModel> getItem()
	{
		return item;
	}
}
