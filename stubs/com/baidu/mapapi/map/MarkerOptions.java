// Stand-in for the Baidu map SDK (com.baidu.mapapi.map.MarkerOptions): a marker's place and icon;
// the stand-in map draws no markers, so they are not kept.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MarkerOptions extends OverlayOptions {

	public MarkerOptions position(LatLng position) {
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		return this;
	}
}
