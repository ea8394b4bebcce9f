/*
 * Write-only holder of profile changes: a name, a numeric sex and the birthday string in bithday.
 */
package com.raltedex.model;

/**
 * 要修改的个人资料
 */
public class ModifyModel
{
	private String name;
	private int sex;
	private String bithday;

	public void setName(String name)
	{
		this.name = name;
	}

	public void setSex(int sex)
	{
		this.sex = sex;
	}

	public void setBithday(String bithday)
	{
		this.bithday = bithday;
	}
}
