/*
 * Holds the inherited status and a data object that wraps an app list.
 */
package com.pelmerel.bean;

import java.util.List;

public class PortalAppBean extends BaseBean{
	public AppList data;
	
	public class AppList{
		public List<App> appList;
		
	}
	/**
	 * Each app is described by id, category, name, version, size, logo, package, downloads, tag
	 * and download URL.
	 */
	public class App{
		public String appId;
		public String categoryName;
		public String appName;
		public String version;
		public String size;
		public String logo;
		public String packageName;
		public String downloads;
		public String tag;
		public String downloadUrl;
	}
	
	
}
