/*
 * Response bean for recommended dishes, parsed into data.list of Recommend entries.
 */
package com.pelmerel.beans;

import java.util.List;

/**
 * 菜品推荐
 */
public class ShopRecommend extends BaseBean
{
	public DataBean data;

	public class Recommend
	{
		public int Id;
		public String Title;
		public String price;
		public String unit;
		public String picUrl;
	}

	public class DataBean
	{
		public List<Recommend> list;
	}
}
