/*
 * Wraps a single photoPath string in the data field.
 */
package com.pelmerel.bean.userCenter;

import com.pelmerel.bean.BaseBean;

public class UserHeaderBean extends BaseBean {
	public data	data;

	public class data {
		
		public String photoPath;
		
		public data() {
			super();
		}
	}
}
