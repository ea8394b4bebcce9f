/*
 * Wraps the registered phone number, telNo, inside the data field.
 */
package com.pelmerel.bean.userCenter;

import com.pelmerel.bean.BaseBean;

public class UserRegisterBean extends BaseBean {
	public data	data;

	public class data {

		public String	telNo;// 电话

		public data() {
			super();
		}

	}
}
