/*
 * Area list response: each area has a code, a name and a list of business circles, whose areaCode
 * is an int while the area's code is a string.
 */
package com.pelmerel.beans;

import java.util.List;

public class AreaDetailBean extends BaseBean {

	public DataBean data;

	public class AreaDetail {

		public String areaCode;

		public String areaName;

		public List<BusinessCircle> businessCircle;

	}

	public class BusinessCircle {
		
		public int areaCode;
		
		public String areaName;

	}

	public class DataBean {

		public List<AreaDetail> list;

	}
}
