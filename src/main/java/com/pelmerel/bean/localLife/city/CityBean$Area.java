package com.pelmerel.bean.localLife.city;

/**
 * Payload of CityBean; the owning bean is set once in the constructor and never reassigned.
 */
public class CityBean$Area {
	public String areaInfoUrl;
	final CityBean outer;

	public CityBean$Area(CityBean outer) {
		this.outer = outer;
	}
}
