/*
 * Wraps three string values named T001, T002 and T003 inside the lowercase inner class data.
 */
package com.pelmerel.bean.userCenter;

import com.pelmerel.bean.BaseBean;

public class ReleaseMsgCountBean extends BaseBean {

	public data	data;

	public class data {

		public String					T001;
		public String					T002;
		public String					T003;

		public data() {
			super();
		}

	}

}
