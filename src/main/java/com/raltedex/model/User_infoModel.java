/*
 * User fields on top of the common status and info, so a login result can be passed to
 * LocalUserModel.dealLoginSuccess directly. user_name and user_pwd are the values
 * RequestModel.putUser sends, and LocalUserModel extends this class. The birthday is split into
 * year, month and day strings.
 */
package com.raltedex.model;

/**
 * 用户信息
 */
public class User_infoModel extends BaseActModel
{
	private String user_name;
	private String user_pwd;
	private String user_mobile;
	private String mobile_bangding;
	private String image_url;
	private String sex;
	private String byear;
	private String bmonth;
	private String bday;

	public String getUser_name()
	{
		return user_name;
	}

	public String getUser_pwd()
	{
		return user_pwd;
	}

	public String getUser_mobile()
	{
		return user_mobile;
	}

	public String getMobile_bangding()
	{
		return mobile_bangding;
	}

	public String getImage_url()
	{
		return image_url;
	}

	public String getSex()
	{
		return sex;
	}

	public String getByear()
	{
		return byear;
	}

	public String getBmonth()
	{
		return bmonth;
	}

	public String getBday()
	{
		return bday;
	}
}
