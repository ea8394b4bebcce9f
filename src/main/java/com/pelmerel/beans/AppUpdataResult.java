/*
 * Update check response: data.item carries a force-update flag string and the update package URL.
 */
package com.pelmerel.beans;

public class AppUpdataResult extends BaseBean {

	public DataBean data;

	public class DataBean {

		public Item item;

	}

	public class Item {

		/**
		 * 是否强制更新
		 */
		public String isForceUpdate;

		/**
		 * 更新包下载URL
		 */
		public String updateUrl;
	}


}
