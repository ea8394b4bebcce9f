package com.pelmerel.bean.localLife.city;

import com.pelmerel.bean.BaseBean;

/**
 * Response wrapper; data carries the circle list and stays null until assigned.
 */
public class CityCircleBean extends BaseBean{

	public CityCircleBean$CityItem data;
}
