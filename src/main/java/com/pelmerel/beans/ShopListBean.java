/*
 * Response bean for a shop list; each ShopBean in data.list carries its id and stars as strings
 * and its distance as an int.
 */
package com.pelmerel.beans;

import java.util.List;

/**
 * 店铺列表Bean
 * 
 */
public class ShopListBean extends BaseBean
{
	public DataBean data; // 返回数据
	public class ShopBean
	{
		public String idLbsShopInfo; // 商铺id
		public String shopName; // 商铺名称
		public String shopPic; // 图片地址
		public String stars; // 星级
		public String shopTag; // 设施
		public String isShow;
		public int distance;//距离

	}

	public class DataBean
	{
		public List<ShopBean> list;
	}
}
