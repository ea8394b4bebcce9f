/*
 * Carries a user's profile: address, birth date, nickname, phone, photo and sex, all kept as
 * strings in the nested data class.
 */
package com.pelmerel.bean.userCenter;

import com.pelmerel.bean.BaseBean;

public class UserBean extends BaseBean {

	public data	data;

	public class data {

		public String	address;// 地址
		public String	birthDate;// 出生日期
		public String	nickName; //昵称
		public String	phone;//电话
		public String	photo;//照片
		public String		sex;// 性别

		public data() {
			super();
		}

	}
}
