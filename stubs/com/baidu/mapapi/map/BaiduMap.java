// Stand-in for the Baidu map SDK (com.baidu.mapapi.map.BaiduMap): a map with no tiles, on which
// the map type and the overlays change nothing that shows.
package com.baidu.mapapi.map;

public class BaiduMap {

	public static final int MAP_TYPE_NORMAL = 1;

	public void setMapType(int type) {
	}

	public void addOverlay(OverlayOptions options) {
	}
}
