/*
 * Response bean for a shop list; Food entries compare by shop id, so collections treat entries
 * with the same idFdShopInfo as one.
 */
package com.pelmerel.beans;

import java.util.List;

/**
 * 商家列表Bean
 * 
 */
public class ShopsBean extends BaseBean
{

	public DataBean data; // 返回数据
	public class Food
	{
		public String idFdShopInfo; // 商铺id
		public String shopName; // 商铺名称
		public String shopPhoto; // 图片地址
		public String distance; // 距离
		public String shopDesc; // 介绍
		public String classInfoDefine; // 点菜分类
		public String discountRate; // 折扣
		public String isApprove; // 商家活动是否开启 0 没有开启 1 开启
		public String dateCreated;
		public String dateInvalid;
		public String idClassInfoDefine; 

		/**
		 * Two Food objects are equal when their idFdShopInfo strings are equal; any other argument
		 * falls back to Object identity.
		 */
		@Override
		public boolean equals(Object o)
		{
			if (o instanceof Food)
			{
				Food c = (Food) o;
				return this.idFdShopInfo.equals(c.idFdShopInfo);
			}
			else
			{
				return super.equals(o);
			}
		}

		/**
		 * Consistent with equals: the hash depends only on idFdShopInfo, and a null id hashes to
		 * 0.
		 */
		@Override
		public int hashCode()
		{
			return idFdShopInfo == null ? 0 : idFdShopInfo.hashCode();
		}
	}

	public class DataBean
	{
		public List<Food> list;
	}

}
