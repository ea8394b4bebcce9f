// Stand-in for the Baidu map SDK (com.baidu.mapapi.map.BaiduMap): keeps the map type and the
// overlays added to it.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

	public static final int MAP_TYPE_NORMAL = 1;

	private int mapType = MAP_TYPE_NORMAL;
	private final List<OverlayOptions> overlays = new ArrayList<OverlayOptions>();

	public void setMapType(int type) {
		mapType = type;
	}

	public void addOverlay(OverlayOptions options) {
		overlays.add(options);
	}
}
