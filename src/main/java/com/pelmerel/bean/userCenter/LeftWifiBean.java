/*
 * Wraps a single wifiTime string inside the lowercase inner class data.
 */
package com.pelmerel.bean.userCenter;

import com.pelmerel.bean.BaseBean;

/**
 * 剩余流量
 */
public class LeftWifiBean extends BaseBean {

	public data	data;

	public class data {

		public String		wifiTime;

		public data() {
			super();
		}

	}

}
