package com.pelmerel.beans;

/**
 * 注册得到的用户信息
 * 
 */
public class UserInfoBean extends BaseBean
{

	/**
	 * User wraps the profile, so fields are read as data.appUser.nickName.
	 */
	public User data; // 返回数据
	public class UserProfile
	{
		public String nickName; // 用户昵称
		public String signature; // 个签
		public String sex; // 性别 男；女；保密
		public String telNo; // 手机号
		public String photoUrl; // 头像地址
		public String address; // 地址
	}

	public class User
	{
		public UserProfile appUser; // 用户信息
	}
}
