/*
 * Wraps a single CityCircleNine picture as data beside the inherited status.
 */
package com.pelmerel.bean;

public class CityCircleImgBean extends BaseBean {

	public CityCircleNine data;
	
}
