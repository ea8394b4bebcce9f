/*
 * Wraps one allCount value, kept as a string, inside the data field.
 */
package com.pelmerel.bean.userCenter;

import com.pelmerel.bean.BaseBean;

public class ReleaseAllMsgCountBean extends BaseBean {

	public Data	data;

	public class Data {

		public String					allCount;

		public Data() {
			super();
		}

	}

}
