package com.pelmerel.beans;

import java.io.Serializable;

/**
 * count is static: one value shared by every order and never serialized.
 */
public class ShopEcOrder implements Serializable
{
	/**
	 * 商品的ID
	 */
	public int idEcGoodsFormat;
	/**
	 * 商品名称
	 */
	public String name;
	/**
	 * 在售价
	 */
	public String price;
	/**
	 * 折扣价
	 */
	public String discountPrice;
	/**
	 *数量
	 */
	public static int count;
}
