/*
 * Does not extend BaseBean; it carries its own retcode, an extra string list, and items with
 * several URLs and child entries of id, type, title and URL.
 */
package com.pelmerel.bean;

import java.util.List;

public class NewCenter {

	public String retcode;
	public List<NewCenterItem> data;
	public List<String> extend;
	
	public class NewCenterItem{
		public String id;
		public String url;
		public String type;
		public String title;
		public String url1;
		public String dayurl;
		public String weekurl;
		public String excurl;
		
		public List<Children> children;
	}
	
	public class Children{
		public String id;
		public String type;
		public String title;
		public String url;
	}
}
