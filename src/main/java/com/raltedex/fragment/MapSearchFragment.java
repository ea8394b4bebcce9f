/*
 * Abstract map search page: init asks for a location fix, and each received location triggers
 * requestMapsearch. The returned handler is kept so stopRequest can cancel it. Subclasses build
 * the request with putScreenLatLng and draw the results with addOverlays.
 */
package com.raltedex.fragment;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.lidroid.xutils.http.HttpHandler;
import com.raltedex.model.RequestModel;
import com.raltedex.model.StoreModel;
import com.raltedex.model.Stores_indexActModel;
import com.pelmerel.R;

/**
 * 地图搜索：定位到后按地图中心搜索，结果标在地图上
 */
public abstract class MapSearchFragment extends BaseBaiduMapFragment
{
	private HttpHandler<String> mHttpHandler;

	/** 按当前的搜索类型和地图中心搜索 */
	protected abstract HttpHandler<String> requestMapsearch();

	@Override
	protected void init()
	{
		super.init();
		startLocation(true, true);
	}

	@Override
	public void onReceiveLocation(BDLocation location)
	{
		super.onReceiveLocation(location);
		mHttpHandler = requestMapsearch();
	}

	/** 停止还没回来的搜索 */
	protected void stopRequest()
	{
		if (mHttpHandler != null)
		{
			mHttpHandler.cancel();
			mHttpHandler = null;
		}
	}

	/** 地图中心的经纬度：xpoint经度，ypoint纬度 */
	protected void putScreenLatLng(RequestModel model)
	{
		// The visible map center wins and the last location is the fallback; with neither, the
		// request goes out without coordinates.
		LatLng center = mBaiduMap.getMapStatus().target != null ? mBaiduMap.getMapStatus().target : mLocation;
		if (center != null)
		{
			model.put("xpoint", center.longitude);
			model.put("ypoint", center.latitude);
		}
	}

	/**
	 * 把搜索结果标在地图上
	 *
	 * @param type 1活动，2团购，3商家，0优惠，4商品
	 */
	protected void addOverlays(Stores_indexActModel model, int type)
	{
		if (model == null || model.getItem() == null)
		{
			return;
		}
		for (StoreModel store : model.getItem())
		{
			// LatLng takes latitude first, so ypoint goes before xpoint. Type 3 gets one icon and
			// every other type the other, and earlier markers stay on the map.
			mBaiduMap.addOverlay(new MarkerOptions().position(new LatLng(store.getYpoint(), store.getXpoint()))
					.icon(BitmapDescriptorFactory.fromResource(type == 3 ? R.drawable.baidu_location_icon : R.drawable.ic_youhui_info_dc)));
		}
	}
}
