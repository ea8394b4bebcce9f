/*
 * Carries a list of shop categories, each pairing a numeric categoryId with its categoryName.
 */
package com.pelmerel.bean.localLife.service;

import com.pelmerel.bean.BaseBean;

import java.util.List;

/**
 * 商家分类
 */
public class ShopTypeBean extends BaseBean {

	public List<ShopType>	data;

	public class ShopType {
		public int				categoryId;
		public String			categoryName;

		public ShopType() {
			super();
		}

	}
}
