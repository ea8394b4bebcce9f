/*
 * City list response: each city has an area code, a name, a telephone area code, a center value
 * and its parent area code.
 */
package com.pelmerel.beans;

import java.util.List;

public class CityListBean extends BaseBean {

	public DataBean data;

	public class CityBean {

		public String areaCode;

		public String areaName;

		public String areaTelCode;
		
		public String center;
		
		public String parentCode;

	}

	public class DataBean {

		public List<CityBean> list;

	}
}
