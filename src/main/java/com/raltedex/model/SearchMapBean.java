/*
 * Map search hit with public fields: an id, a latitude and a longitude.
 */
package com.raltedex.model;

import java.io.Serializable;

/**
 * 地图上的搜索结果
 */
public class SearchMapBean implements Serializable
{
	public int uid;
	public double latitude;
	public double longitude;
}
