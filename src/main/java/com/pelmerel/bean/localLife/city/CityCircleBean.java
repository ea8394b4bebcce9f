/*
 * Wraps a list of CityCircleItem objects in a nested CityItem, reached through the data field.
 */
package com.pelmerel.bean.localLife.city;

import com.pelmerel.bean.BaseBean;
import com.pelmerel.bean.CityCircleItem;

import java.util.List;

public class CityCircleBean extends BaseBean{

	public CityItem data;

	/**
	 * Payload holding circle items.
	 */
	public static class CityItem{
		public List<CityCircleItem> circleList;
	}
}
