/*
 * Holds area links, portal images and a city, with no inherited status.
 */
package com.pelmerel.bean;

import java.util.List;

public class PortalBean {
	
	public List<Area> area;
	public List<Img> portal;
	public City city;
	
	public class City{
		/**
		 * Package-private, unlike the other fields, so only this package reads it directly.
		 */
		String areainfo;
	}
	
	public class Area{
		public String areainfo;
		public String areaurl;
	}
	
	public class Img{
		public String modelContent;
		public String modelUrl;
	}
}
