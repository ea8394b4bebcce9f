/*
 * Holds one location record with area code, name, parent code and time, all as strings, plus an
 * _id. Each static constant's value equals the name of its matching private field, so the
 * constants can serve as keys for these fields.
 */
package com.pelmerel.bean;

public class LocationRecordBean {
	private String area_code;
	private String area_name;
	private String parent_code;
	private String location_time;
	
	public static final String AREA_CODE="area_code";
	public static final String AREA_NAME="area_name";
	public static final String PARENT_CODE="parent_code";
	public static final String LOCATION_TIME="location_time";
	public static final String ID="_id";
	
	/**
	 * Declared apart from the other fields, but it pairs with the ID constant just as they pair
	 * with theirs.
	 */
	private String _id;
	public String getArea_code() {
		return area_code;
	}
	public String getArea_name() {
		return area_name;
	}
	public String getLocation_time() {
		return location_time;
	}
	public String getParent_code() {
		return parent_code;
	}
	public String get_id() {
		return _id;
	}
	public void setArea_code(String area_code) {
		this.area_code = area_code;
	}
	public void setArea_name(String area_name) {
		this.area_name = area_name;
	}
	public void setLocation_time(String location_time) {
		this.location_time = location_time;
	}
	public void setParent_code(String parent_code) {
		this.parent_code = parent_code;
	}
	public void set_id(String _id) {
		this._id = _id;
	}
	
	
}
