package com.pelmerel.bean.localLife.city;

import com.pelmerel.bean.BaseBean;

/**
 * Response wrapper whose data describes one area with its province and county.
 */
public class CityInfoBean extends BaseBean{

	public Area data;

	/**
	 * Each code field sits beside its display name.
	 */
	public static class Area{
		public String areaCode;
		public String areaName;
		public String province;
		public String provinceName;
		public String county;
		public String countyName;
	}
}
