package com.pelmerel.beans;

import java.util.List;

/**
 * 商家详情Bean
 * 
 */
public class ShopDatailBean extends BaseBean
{

	/**
	 * Response payload: one shop in item and its dishes in list.
	 */
	public DataBean data; // 返回数据
	public class ShopDetail
	{
		/**
		 * Numeric here, while ShopListBean carries the same shop id as a String.
		 */
		public int idLbsShopInfo; // 商铺id
		public String shopName; // 商铺名称
		public String shopTelNo; // 联系电话
		public String shopPic; // 商铺展示图
		public double longitude; // 经度
		public double latitude; // 纬度
		public String province; // 省
		public String city; // 市
		public String county; // 县(区)
		public String town; // 乡(镇)
		public String address; // 地址
		public String hours; // 营业时间
		public String trafficRoutes; // 交通路线
		public String shopDesc; // 门店介绍
		public String discountRule; // 优惠规则
		/**
		 * These flags are ints, not booleans.
		 */
		public int isApprove; // 是否标签商户
		public double stars; // 星级
		public int clickCount; // 点击量
		public int havRecommend; // 是否有推荐菜
		public int havReview; // 是否有评论
		public String idClassInfoDefine; // 类型id
		public String classInfoName; // 类型名称

	}

	public class FoodBean
	{
		public int id; // ID
		public String title; // 菜名
		/**
		 * Price is text, so arithmetic needs parsing first.
		 */
		public String price; // 价格
		public String unit; // 价格单位
		public String picUrl; // 图片地址
	}

	public class DataBean
	{
		public ShopDetail item;
		public List<FoodBean> list;
	}

	
}
