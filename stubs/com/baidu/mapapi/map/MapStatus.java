// Stand-in for the Baidu map SDK (com.baidu.mapapi.map.MapStatus): the map's centre and zoom level.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatus {

	public LatLng target;
	public float zoom = 12f;
}
