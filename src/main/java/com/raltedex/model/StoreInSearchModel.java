/*
 * The outer class holds nothing; result rows use the nested ListBean with a name.
 */
package com.raltedex.model;

/**
 * 店内搜索结果
 */
public class StoreInSearchModel
{
	public static class ListBean
	{
		private String name;

		public String getName()
		{
			return name;
		}
	}
}
