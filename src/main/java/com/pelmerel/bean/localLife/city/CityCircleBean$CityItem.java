package com.pelmerel.bean.localLife.city;

import com.pelmerel.bean.CityCircleItem;

import java.util.List;

/**
 * Payload holding circle items; the owning bean is fixed at construction.
 */
public class CityCircleBean$CityItem{
	public List<CityCircleItem> circleList;
	final CityCircleBean outer;

	public CityCircleBean$CityItem(CityCircleBean outer) {
		this.outer = outer;
	}
}
