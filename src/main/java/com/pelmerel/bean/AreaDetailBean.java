/*
 * Holds a list of areas, each with a code, name and nested business circles, beside the inherited
 * status.
 */
package com.pelmerel.bean;

import java.util.List;

public class AreaDetailBean extends BaseBean{
public List<AreaDetail> data;
	
	public class AreaDetail{
		public String areaCode;
		public String areaName;
		public List<BusinessCircle> businessCircle;
	}
	public class BusinessCircle{
		public int areaCode;
		public String areaName;
	}
}
