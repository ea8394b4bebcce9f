/*
 * Mutable holder for one search keyword, the only column of the keyword table.
 */
package com.raltedex.dc.model;

/**
 * 搜索过的关键字
 */
public class KeywordModel
{
	private String content;

	public String getContent()
	{
		return content;
	}

	public void setContent(String content)
	{
		this.content = content;
	}
}
