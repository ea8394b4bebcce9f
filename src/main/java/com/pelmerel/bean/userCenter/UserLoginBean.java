/*
 * Carries the login result: phone number, user id, login name, role id and token, all kept as
 * strings inside data.
 */
package com.pelmerel.bean.userCenter;

import com.pelmerel.bean.BaseBean;

public class UserLoginBean extends BaseBean {

	public data	data;

	public class data {

		public String	telNo;// 电话
		public String	userId;// id
		public String	loginName; //昵称
		public String	roleId; //角色
		public String 	token;

		public data() {
			super();
		}

	}
}
