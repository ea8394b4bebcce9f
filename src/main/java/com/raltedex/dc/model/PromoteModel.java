/*
 * Promotion filter option: an integer ptag with its display name.
 */
package com.raltedex.dc.model;

/**
 * 优惠筛选
 */
public class PromoteModel
{
	private int ptag;
	private String name;

	public int getPtag()
	{
		return ptag;
	}

	public String getName()
	{
		return name;
	}
}
