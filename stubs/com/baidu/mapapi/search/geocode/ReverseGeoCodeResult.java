// Stand-in for the Baidu map search SDK (com.baidu.mapapi.search.geocode.ReverseGeoCodeResult):
// the callers only name it in the listener; no reverse look-up is asked for.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {

	String address;

	public String getAddress() {
		return address;
	}
}
