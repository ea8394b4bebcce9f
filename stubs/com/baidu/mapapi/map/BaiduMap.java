// Stand-in for the Baidu map SDK (com.baidu.mapapi.map.BaiduMap): a map with no tiles, on which
// the map type, the overlays and the device's location change nothing that shows. It keeps its
// status (centre and zoom, within the zoom bounds).
package com.baidu.mapapi.map;

import android.view.MotionEvent;

import com.baidu.mapapi.model.LatLng;

public class BaiduMap {

	public static final int MAP_TYPE_NORMAL = 1;

	public void setMapType(int type) {
	}

	public void addOverlay(OverlayOptions options) {
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMapTouchListener {
		void onTouch(MotionEvent event);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng latLng);

		boolean onMapPoiClick(MapPoi mapPoi);
	}

	private final MapStatus status = new MapStatus();
	private float maxZoom = 21f;
	private float minZoom = 3f;

	public MapStatus getMapStatus() {
		return status;
	}

	public void animateMapStatus(MapStatusUpdate update) {
		if (update.target != null) {
			status.target = update.target;
		}
		if (update.zoom != null) {
			status.zoom = Math.max(minZoom, Math.min(maxZoom, update.zoom));
		}
	}

	public void setMaxAndMinZoomLevel(float max, float min) {
		maxZoom = max;
		minZoom = min;
		status.zoom = Math.max(min, Math.min(max, status.zoom));
	}

	public void setMyLocationEnabled(boolean enabled) {
	}

	public void setMyLocationData(MyLocationData data) {
	}

	public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
	}

	public void setOnMapTouchListener(OnMapTouchListener listener) {
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
	}

	public void hideInfoWindow() {
	}
}
