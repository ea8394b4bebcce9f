/*
 * Plain holder for one search record, with an id, the searched text and the search time, all kept
 * as strings and read or written only through the getters and setters.
 */
package com.pelmerel.beans;

/**
 * 搜索记录（表 search_record 的一行）
 */
public class SearchRecordBean {
	private String _id;
	private String search_content;
	private String search_time;

	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	public String getSearch_content() {
		return search_content;
	}

	public void setSearch_content(String search_content) {
		this.search_content = search_content;
	}

	public String getSearch_time() {
		return search_time;
	}

	public void setSearch_time(String search_time) {
		this.search_time = search_time;
	}
}
