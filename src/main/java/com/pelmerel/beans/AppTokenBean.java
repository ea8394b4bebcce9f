/*
 * Token response wrapper; getAppToken reads data.item.token and returns an empty string when data
 * or item is missing.
 */
package com.pelmerel.beans;

public class AppTokenBean extends BaseBean {

	public DataBean data;

	public class AppToken {
		public String token;
	}

	public class DataBean {
		public AppToken item;
	}

	public String getAppToken() {
		if(data != null && data.item != null){
			return data.item.token;
		}else{
			return "";
		}
	}
}
