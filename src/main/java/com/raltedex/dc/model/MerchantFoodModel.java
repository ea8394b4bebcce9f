/*
 * One menu food that doubles as a cart row. id with lid identifies the row, and number is the
 * quantity in that merchant's cart.
 */
package com.raltedex.dc.model;

/**
 * 菜：lid为商家，number为购物车里的数量
 */
public class MerchantFoodModel
{
	private int id;
	private int lid;
	private int cate_id;
	private String name;
	private double price;
	private int number;
	private String cate_name;

	public int getId()
	{
		return id;
	}

	public int getLid()
	{
		return lid;
	}

	public int getCate_id()
	{
		return cate_id;
	}

	public String getName()
	{
		return name;
	}

	public double getPrice()
	{
		return price;
	}

	public int getNumber()
	{
		return number;
	}

	public void setLid(int lid)
	{
		this.lid = lid;
	}

	public void setNumber(int number)
	{
		this.number = number;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	public void setCate_id(int cate_id)
	{
		this.cate_id = cate_id;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public void setPrice(double price)
	{
		this.price = price;
	}

	/**
	 * There is no setter, and MerchantFoodModelDao.query does not fill it, so foods loaded from
	 * the database have a null cate_name.
	 */
	public String getCate_name()
	{
		return cate_name;
	}
}
