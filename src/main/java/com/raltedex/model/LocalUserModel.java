package com.raltedex.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelmerel.application.FenreDorApplication;
import com.pelmerel.common.GsonUtils;

/**
 * 已登录的用户，保存在SharedPreferences里；未登录时为null
 */
public class LocalUserModel
{
	private static final String PREF = "raltedex_user";
	private static LocalUserModel sModel;

	private String user_name;
	private String user_pwd;
	private String user_mobile;
	private String mobile_bangding;
	private String image_url;
	private String sex;
	private String byear;
	private String bmonth;
	private String bday;

	/** 登录或注册成功：保存返回的用户 */
	public static void dealLoginSuccess(User_infoModel actModel, boolean isSave)
	{
		LocalUserModel model = new LocalUserModel();
		model.user_name = actModel.getUser_name();
		model.user_pwd = actModel.getUser_pwd();
		model.user_mobile = actModel.getUser_mobile();
		model.mobile_bangding = actModel.getMobile_bangding();
		model.image_url = actModel.getImage_url();
		model.sex = actModel.getSex();
		model.byear = actModel.getByear();
		model.bmonth = actModel.getBmonth();
		model.bday = actModel.getBday();
		sModel = model;
		if (isSave)
		{
			prefs().edit().putString("user", GsonUtils.object2JsonText(model)).apply();
		}
	}

	public static LocalUserModel getModel()
	{
		if (sModel == null)
		{
			sModel = GsonUtils.json2Bean(prefs().getString("user", null), LocalUserModel.class);
		}
		return sModel;
	}

	private static SharedPreferences prefs()
	{
		return FenreDorApplication.getInstance().getSharedPreferences(PREF, Context.MODE_PRIVATE);
	}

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
