/*
 * Shows the user's position and a shop's position as two markers on a Baidu map, along with the
 * shop's address and the straight-line distance between them. The user's position comes from
 * GetLocationCoordinateUtil and the shop's from the "lat" and "lng" extras. distance computes the
 * great-circle distance, and formatDistance chooses meters or kilometers. The activity forwards
 * onResume, onPause and onDestroy to the MapView.
 */
package com.pelmerel.activity.locallife;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.pelmerel.R;
import com.pelmerel.common.BaseActivity;
import com.pelmerel.utils.GetLocationCoordinateUtil;

/**
 * 到商家的路线：地图上标出我的位置和商家位置，显示商家地址和两地的直线距离
 * 参数：strEnd 商家地址，lat/lng 商家坐标
 */
public class RouteActivity extends BaseActivity implements View.OnClickListener {

	private MapView mMapView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 地图SDK要在加载含MapView的布局前初始化
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_route);

		findViewById(R.id.iv_back_zzx_white).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title_zzx_white)).setText("路线");
		// Missing extras give the point 0,0.
		double lat = getIntent().getDoubleExtra("lat", 0);
		double lng = getIntent().getDoubleExtra("lng", 0);
		LatLng start = new LatLng(GetLocationCoordinateUtil.getlatitude(this), GetLocationCoordinateUtil.getLongitude(this));
		LatLng end = new LatLng(lat, lng);
		((TextView) findViewById(R.id.tv_end_route)).setText(getIntent().getStringExtra("strEnd"));
		((TextView) findViewById(R.id.tv_distance_route)).setText("直线距离约" + formatDistance(distance(start, end)));

		mMapView = (MapView) findViewById(R.id.bmapView_route);
		BaiduMap baiduMap = mMapView.getMap();
		baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		baiduMap.addOverlay(new MarkerOptions().position(start).icon(BitmapDescriptorFactory.fromResource(R.drawable.location_mark_map)));
		baiduMap.addOverlay(new MarkerOptions().position(end).icon(BitmapDescriptorFactory.fromResource(R.drawable.food_shop_mark_map)));
	}

	/**
	 * 两点间的球面距离，单位米
	 */
	private static double distance(LatLng a, LatLng b) {
		// Haversine formula on a sphere with the mean Earth radius of 6371000 m. Two points 0.01
		// degrees of latitude apart come to about 1112 m.
		double lat1 = Math.toRadians(a.latitude), lat2 = Math.toRadians(b.latitude);
		double dLat = lat2 - lat1, dLng = Math.toRadians(b.longitude - a.longitude);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}

	private static String formatDistance(double meters) {
		// Below 1000 m the distance is rounded to whole meters, so 856.4 gives "856米". Otherwise
		// it is shown in kilometers with one decimal, so 2345 gives "2.3公里".
		if (meters < 1000) {
			return Math.round(meters) + "米";
		}
		return String.format("%.1f公里", meters / 1000);
	}

	/**
	 * MapView needs these lifecycle calls forwarded to manage its map rendering.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_back_zzx_white) {
			finish();
		}
	}
}
