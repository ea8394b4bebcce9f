/*
 * Shared constants: the Chinese search-type labels, which AddPopWindow also shows as row text, and
 * the TitleType enum that BaseActivity reads in setContentView.
 */
package com.raltedex.constant;

public class Constant
{
	/** 搜索类型 */
	public static final class SearchTypeNormalString
	{
		public static final String YOU_HUI = "优惠";
		public static final String EVENT = "活动";
		public static final String TUAN = "团购";
		public static final String MERCHANT = "商家";
		public static final String SHOP = "商品";
		public static final String WAI_MAI = "外卖";
	}

	/** 页面标题栏的样式 */
	public enum TitleType
	{
		/** 没有标题栏 */
		NONE,
		/** 内容上面有标题栏 */
		TITLE
	}
}
