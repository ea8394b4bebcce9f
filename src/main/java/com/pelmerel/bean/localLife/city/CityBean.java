/*
 * Holds one nested Area whose only field is a URL string.
 */
package com.pelmerel.bean.localLife.city;

import com.pelmerel.bean.BaseBean;

public class CityBean extends BaseBean{

	//查询下级区域
	public Area data;

	/**
	 * Payload of CityBean.
	 */
	public static class Area {
		public String areaInfoUrl;
	}
}
