package com.pelmerel.bean.localLife.city;

import com.pelmerel.bean.BaseBean;

/**
 * Response wrapper whose data describes one area with its province and county.
 */
public class CityInfoBean extends BaseBean{

	public CityInfoBean$Area data;
}
