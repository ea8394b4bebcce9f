/*
 * Hosts a Baidu map and a LocationClient that feeds this fragment's onReceiveLocation.
 * startLocation sets how the next fixes are handled and starts the client. Each valid fix is
 * stored in mLocation, and it may pan the map or stop the client. A tap on the search-type bar is
 * forwarded to the listener, and onDestroy stops any running client.
 */
package com.raltedex.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.pelmerel.application.FenreDorApplication;
import com.pelmerel.R;

/**
 * 百度地图和定位：定位到后可把地图移到当前位置；地图上方的搜索类型条点击时交给监听器
 */
public class BaseBaiduMapFragment extends BaseFragment implements BDLocationListener
{
	public interface SearchMapFragmentListener
	{
		/** 点击了搜索类型条 */
		void onCompressFinish(View view);
	}

	@ViewInject(R.id.bmapView)
	protected MapView mMapView;
	@ViewInject(R.id.ll_search_type)
	private LinearLayout mLl_search_type;

	protected BaiduMap mBaiduMap;
	/** 最近一次定位的位置 */
	protected LatLng mLocation;
	private LocationClient mLocationClient;
	private boolean mIsMoveToLocation;
	private boolean mIsOnce;
	private SearchMapFragmentListener mListener;

	public void setmListener(SearchMapFragmentListener listener)
	{
		mListener = listener;
	}

	@Override
	protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return setContentView(R.layout.frag_base_baidu_map);
	}

	@Override
	protected void init()
	{
		mBaiduMap = mMapView.getMap();
		mLl_search_type.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (mListener != null)
				{
					mListener.onCompressFinish(v);
				}
			}
		});
	}

	/**
	 * 开始定位
	 *
	 * @param isMoveToLocation 定位到后把地图移到当前位置
	 * @param isOnce 定位到一次后停止
	 */
	public void startLocation(boolean isMoveToLocation, boolean isOnce)
	{
		mIsMoveToLocation = isMoveToLocation;
		mIsOnce = isOnce;
		// Created and registered once. Later calls only reset the two flags and restart the
		// client.
		if (mLocationClient == null)
		{
			mLocationClient = new LocationClient(FenreDorApplication.getInstance());
			mLocationClient.registerLocationListener(this);
		}
		mLocationClient.start();
	}

	@Override
	public void onReceiveLocation(BDLocation location)
	{
		// A null location or a latitude of Double.MIN_VALUE is treated as no fix and ignored,
		// leaving mLocation as it was.
		if (location == null || location.getLatitude() == Double.MIN_VALUE)
		{
			return;
		}
		mLocation = new LatLng(location.getLatitude(), location.getLongitude());
		// Before init, mBaiduMap is null, so the fix is stored but the map does not move.
		if (mIsMoveToLocation && mBaiduMap != null)
		{
			mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(mLocation));
		}
		if (mIsOnce)
		{
			// Stops only after the first valid fix, so failed fixes keep the client running.
			mLocationClient.stop();
		}
	}

	@Override
	public void onDestroy()
	{
		if (mLocationClient != null)
		{
			mLocationClient.stop();
		}
		super.onDestroy();
	}
}
