/*
 * Response shape for a downloadable app list, held at data.appList.
 */
package com.pelmerel.beans;

import java.util.List;

public class AppDownListBean {
	public AppList data;
	public class AppList{
		public List<AppDeatail> appList;
	}
}
