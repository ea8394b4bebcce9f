/*
 * Shows the user's own position and a set of search results on a Baidu map, and reacts to marker
 * taps. Location fixes arrive through onReceiveLocation; only the first one centres the map at
 * zoom 17 and is kept for the re-centre button. Callers push results through refreshMap, which
 * posts to mHandler so all map drawing happens on the main thread, one item every 300 ms. A marker
 * tap scans mDatas on a worker thread for beans within a zoom-dependent radius and posts the
 * outcome back to mHandler, so refreshMap must have supplied data before markers are tapped.
 */
package com.raltedex.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.SpatialRelationUtil;
import com.pelmerel.application.FenreDorApplication;
import com.raltedex.model.SearchMapBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pelmerel.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NearbyMapFragment extends Fragment implements BDLocationListener,BaiduMap.OnMarkerClickListener{
	@ViewInject(R.id.bmapView)
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private LocationClient mLocationClient;
	private MyLocationConfiguration.LocationMode mCurrentMode;
	/** 当前位置经纬度 */
	private LatLng mLatLng = null;
	private BitmapDescriptor mCurrentMarker;
	private List<SearchMapBean> mDatas;
	/** 显示地图信息的标志 */
	private final int SHOW_MAP = 1;
	/** 访问失败的标志 */
	private final int FAIL = 2;
	/** 刷新单个数据的标志 */
	private final int REFRESH_ONE_UID = 3;
	/** 显示点击信息的标志 */
	private final int SHOW_CLICK_MORE_DATAS = 4;
	/** 显示地图Item的标志 */
	private final int SHOW_ONE_MAP_ITEM = 5;

	/** 短暂延时时间 */
	private final int DELAY_TIME = 300;

	/**
	 * Overlays removed from the map and its info window hidden at the start of each SHOW_MAP pass.
	 */
	private List<Overlay> tempOverlay = new ArrayList<>();

	@ViewInject(R.id.ll_header_container)
	private View mHeaderContainerView;
	@ViewInject(R.id.lv_headers)
	private ListView mHeaderListView;

	/**
	 * Runs on the main thread and serialises every map update posted from refreshMap, refreshFail
	 * and the marker-tap worker thread; returning false lets the Handler's own handleMessage run
	 * afterwards.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_MAP:
				// Work is dropped while the fragment is not visible to the user, so results
				// delivered to a hidden page are not drawn.
				if (getUserVisibleHint()) {
					if (tempOverlay.size() > 0) {
						mBaiduMap.hideInfoWindow();
						for (Overlay overlay : tempOverlay) {
							overlay.remove();
						}
					}
					// 循序显示
					int count = 0;
					// Items are staggered by DELAY_TIME, e.g. three beans are drawn at 0, 300 and
					// 600 ms after the SHOW_MAP message.
					for (SearchMapBean searchMapBean : mDatas) {
							Message temp = Message.obtain();
							temp.what = SHOW_ONE_MAP_ITEM;
							temp.obj = searchMapBean;
							mHandler.sendMessageDelayed(temp, count
									* DELAY_TIME);
							count++;
					}
				}
				break;
			case REFRESH_ONE_UID:
				if (getUserVisibleHint()) {
					for (SearchMapBean searchMapBean : mDatas) {
						// The uid comes from the tapped marker's extra-info Bundle, so only beans
						// whose uid equals that value are passed on.
						if (searchMapBean.uid == msg.arg1) {
							showBaiduMark(searchMapBean);
						}
					}
				}
				break;
			case SHOW_CLICK_MORE_DATAS:
				Bundle data = (Bundle) msg.obj;
				ArrayList<SearchMapBean> datas = (ArrayList<SearchMapBean>) data.getSerializable("clickData");
				// Only the header container is made visible here; the list read from the Bundle is
				// not handed to it.
				showHeaderContainerView();
				break;
			case SHOW_ONE_MAP_ITEM:
				showBaiduMark((SearchMapBean) msg.obj);
				break;
			case FAIL:
				break;
			default:
				break;
			}

			return false;
		}
	});

	public NearbyMapFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent; ViewUtils.inject then fills the @ViewInject fields, which
		// onActivityCreated needs when it reads mMapView and mHeaderListView.
		View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.nearby_map_fragment_layout, null);
		ViewUtils.inject(this, rootView);

		return rootView;
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initBaiduMap();
		initClickListView();
	}

	// 百度地图初始化
	private void initBaiduMap() {
		// Maps zoom level to search radius for getCurrentRadius; levels outside 11 to 20 fall back
		// to 10 there.
		mapLevelDistances.put(20, 20);
		mapLevelDistances.put(19, 30);
		mapLevelDistances.put(18, 50);
		mapLevelDistances.put(17, 100);
		mapLevelDistances.put(16, 200);
		mapLevelDistances.put(15, 500);
		mapLevelDistances.put(14, 1000);
		mapLevelDistances.put(13, 2000);
		mapLevelDistances.put(12, 5000);
		mapLevelDistances.put(11, 10000);
		mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
		mCurrentMarker = BitmapDescriptorFactory
				.fromResource(R.drawable.baidu_location_icon);
		mBaiduMap = mMapView.getMap();
		// A null marker here uses the library's default icon until the first fix installs
		// mCurrentMarker.
		mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
				mCurrentMode, true, null));
		// 地图点击事件处理
		mBaiduMap.setOnMarkerClickListener(this);
		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);
		// Limits zoom to between 12 and 20.
		mBaiduMap.setMaxAndMinZoomLevel(20f, 12f);
		mBaiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {

			@Override
			public void onTouch(MotionEvent event) {

			}
		});
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {

			@Override
			public boolean onMapPoiClick(MapPoi mapPoi) {
				return false;
			}

			@Override
			public void onMapClick(LatLng latLng) {
				mBaiduMap.hideInfoWindow();
			}
		});
		// 定位初始化：定位结果交给本页的onReceiveLocation
		mLocationClient = new LocationClient(FenreDorApplication.getInstance());
		mLocationClient.registerLocationListener(this);
		mLocationClient.start();

	}

	/**
	 * 展示一个数据
	 * 
	 * @param searchMapBean
	 */
	private void showBaiduMark(SearchMapBean searchMapBean) {
		// Nothing is done unless the fragment is attached and the map exists, since delayed
		// SHOW_ONE_MAP_ITEM messages can arrive after detachment.
		if (getActivity() != null && mBaiduMap != null && tempOverlay != null
				&& isAdded()) {
			Bundle bundle = new Bundle();
			LatLng latlng = new LatLng(searchMapBean.latitude,
					searchMapBean.longitude);
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	/**
	 * Decodes the ring drawable and copies it as a mutable ARGB_8888 bitmap because Canvas needs a
	 * mutable target, then draws parentBitmap unscaled at the top-left corner over it.
	 */
	public static Bitmap getWhiteRingBitmap(Bitmap parentBitmap) {
		// 要返回的圈图
		Bitmap targetBitmap = BitmapFactory.decodeResource(FenreDorApplication
				.getInstance().getResources(), R.drawable.white_ring_bg)
				.copy(Bitmap.Config.ARGB_8888, true);
		// 画布
		Canvas canvas = new Canvas(targetBitmap);
		canvas.drawBitmap(parentBitmap, (float) 0.0, (float) 0.0, null);
		return targetBitmap;
	}

	private void initClickListView() {
		mHeaderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				hideHeaderContainerView();
			}
		});
	}

	private void showHeaderContainerView() {
		mHeaderContainerView.setVisibility(View.VISIBLE);
	}
	private void hideHeaderContainerView() {
			mHeaderContainerView.setVisibility(View.INVISIBLE);
	}

	@OnClick(R.id.iv_close)
	public void invisibleHeaderContainer(View view) {
		mHeaderContainerView.setVisibility(View.INVISIBLE);
	}

	/**
	 * 刷新地图
	 */
	public void refreshMap(List<SearchMapBean> searchMapBeans) {
		mDatas = searchMapBeans;
		// mDatas is replaced before posting, so the SHOW_MAP pass reads the newest list.
		mHandler.sendEmptyMessage(SHOW_MAP);
	}

	/**
	 * 通知刷新失败
	 */
	public void refreshFail() {
		if (isAdded()) {
			// The FAIL case in mHandler takes no action.
			mHandler.sendEmptyMessage(FAIL);
		}
	}

	@Override
	public void onDestroy() {
		// Location updates are stopped first, and mMapView is nulled last so any fix still
		// delivered is ignored by onReceiveLocation.
		mLocationClient.stop();
		// 关闭定位图层
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		mMapView = null;
		super.onDestroy();
	}

	/**
	 * 定位
	 * 
	 * @param v
	 */
	@OnClick(R.id.nearby_map_img_location)
	public void locationClick(View v) {
			// Does nothing until the first location fix has set mLatLng.
			if (mLatLng != null) {
				mBaiduMap.animateMapStatus(MapStatusUpdateFactory.zoomTo(17));
				mBaiduMap.animateMapStatus(MapStatusUpdateFactory
						.newLatLng(mLatLng));
			}
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// map view 销毁后不在处理新接收的位置
		if (location == null || mMapView == null) {
			return;
		}
		// Later fixes are ignored, so the position shown and mLatLng stay at the first fix.
		if(isFirst){
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100)
					.latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			MyLocationConfiguration config = new MyLocationConfiguration(
					mCurrentMode, true, mCurrentMarker);
			mBaiduMap.setMyLocationConfigeration(config);
			mLatLng = new LatLng(location.getLatitude(), location.getLongitude());
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(mLatLng);
			mBaiduMap.animateMapStatus(MapStatusUpdateFactory.zoomTo(17));
			mBaiduMap.animateMapStatus(u);
			isFirst = false;
		}
	}
	private boolean isFirst = true;

	@Override
	public boolean onMarkerClick(final Marker marker) {
		// The radius scan runs off the main thread; results go back only through mHandler
		// messages.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The zoom is truncated to an int before lookup, e.g. zoom 17.6 becomes 17 and
				// gives radius 100 from mapLevelDistances.
				int radius = getCurrentRadius((int)mBaiduMap.getMapStatus().zoom);
				ArrayList<SearchMapBean> clickDatas = new ArrayList<SearchMapBean>();
				for(SearchMapBean searchMapBean : mDatas){
					LatLng pt = new LatLng(searchMapBean.latitude, searchMapBean.longitude);
					boolean isContrains = SpatialRelationUtil.isCircleContainsPoint(marker.getPosition(), radius, pt);
					if(isContrains){
						clickDatas.add(searchMapBean);
					}
				}
				// Exactly one nearby bean refreshes that marker by uid; several send the list plus
				// the tapped position; none sends nothing.
				if(clickDatas.size() == 1) {
					if (marker != null && marker.getExtraInfo() != null) {
						Message msg = Message.obtain();
						msg.what = REFRESH_ONE_UID;
						msg.arg1 = marker.getExtraInfo().getInt("uid");
						mHandler.sendMessage(msg);
					}

				}else if(clickDatas.size() > 1){
					Bundle bundle = new Bundle();
					bundle.putSerializable("clickData", clickDatas);
					bundle.putDouble("latitude",marker.getPosition().latitude);
					bundle.putDouble("longitude", marker.getPosition().longitude);
					Message msg = Message.obtain();
					msg.what = SHOW_CLICK_MORE_DATAS;
					msg.obj = bundle;
					mHandler.sendMessage(msg);
				}
			}
		}).start();
		// Returning false leaves the map's default marker-click handling in place.
		return false;
	}



	//第一步：在这里定义好zoom虽对应的半径距离map
	private Map<Integer,Integer> mapLevelDistances = new HashMap<>();

	//第二步、根据地图的zoom缩放级别，定义一个函数得到这个级别时的规定的距离
	private int getCurrentRadius(int zoom){
		// Default used when the zoom level has no entry in mapLevelDistances.
		int radius = 10;
		if(mapLevelDistances.containsKey(zoom)){
			radius = mapLevelDistances.get(zoom);
		}
		return radius;
	}
}
