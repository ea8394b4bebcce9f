package com.pelmerel.bean.localLife.city;

/**
 * Each code field sits beside its display name; the owning bean is set once in the constructor.
 */
public class CityInfoBean$Area{
	public String areaCode;
	public String areaName;
	public String province;
	public String provinceName;
	public String county;
	public String countyName;
	final CityInfoBean outer;

	public CityInfoBean$Area(CityInfoBean outer) {
		this.outer = outer;
	}
}
