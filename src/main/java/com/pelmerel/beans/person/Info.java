package com.pelmerel.beans.person;

import com.pelmerel.beans.BaseBean;

public class Info extends BaseBean
{
	public DataBean data;

	/**
	 * This inner UserInfo is unrelated to com.pelmerel.beans.UserInfo.
	 */
	public class UserInfo
	{
		public int gender; // 0 男 1 女
		public String nickName;
		public String address;
		public String photo;
	}

	public class DataBean
	{
		public UserInfo item;
	}
}
