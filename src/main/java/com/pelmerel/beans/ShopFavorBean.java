/*
 * Response bean whose data holds a single favorable-offer item for a shop, with its overAmount and
 * saveAmount.
 */
package com.pelmerel.beans;

public class ShopFavorBean extends BaseBean
{
	public DataBean data; // 返回数据
	public class FavorBean
	{
		public int idLbsShopFavorableInfo; // 优惠ID
		public int idLbsShopInfo; // 店铺ID
		public String name; // 优惠名称
		public String shopName; // 店铺名称
		public double overAmount; // 超出金额
		public double saveAmount; // 优惠金额
	}

	public class DataBean
	{
		public FavorBean item;

	}
}
