/*
 * Store detail response that wraps one StoreModel next to status and info.
 */
package com.raltedex.model;

/**
 * 门店详情
 */
public class StoreActModel extends BaseActModel
{
	private StoreModel store_info;

	public StoreModel getStore_info()
	{
		return store_info;
	}
}
