package com.pelmerel.beans;

import java.io.Serializable;

/**
 * count is an instance field: each order keeps and serializes its own value.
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
	public int count;
}
