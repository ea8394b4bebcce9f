/*
 * Response bean for shop categories; data.list holds ShopType entries whose displayOrder arrives
 * as a string.
 */
package com.pelmerel.beans;

import java.util.List;

/**
 * 商家种类Bean
 * 
 */
public class ShopsTypeBean extends BaseBean
{

	public DataBean data; // 返回数据
	public class ShopType
	{
		public String idClassInfoDefine; // 分类id
		public String classInfoName; // 分类名称
		public String displayOrder; // 分类排序

	}

	public class DataBean
	{
		public List<ShopType> list;
	}

}
