/*
 * Shows a map location using the Baidu map SDK's native MapView. onCreate initializes the SDK,
 * inflates the layout, reads address and city extras, takes the MapView and calls initView, which
 * selects the normal map type and adds one marker from a drawable. The activity's pause, resume
 * and destroy are forwarded to the MapView.
 */
package com.pelmerel.bean.localLife.food;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.pelmerel.R;
import com.pelmerel.utils.GetLocationCoordinateUtil;

/**
 * 这是百度地图的原始方法
 */

public class ShopMapActivity2 extends Activity implements View.OnClickListener {

    private MapView mMapView = null;
    private BaiduMap mBaiduMap = null;

    private ImageView ivMapBack;

    private String address;
    private String city;


    /**
     * Wires the back button and sets up the map controller; each call adds another overlay, so
     * calling it twice would stack two markers.
     */
    public void initView() {

        ivMapBack = (ImageView) findViewById(R.id.iv_map_back);
        ivMapBack.setOnClickListener(this);

        //获取地图控制器
        mBaiduMap = mMapView.getMap();

        // 普通地图
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);

        // Boxed Double values; the comparisons below unbox them, and 0 or Double.MIN_VALUE in
        // either one swaps in a fixed pair.
        Double longitude = GetLocationCoordinateUtil.getLongitude(this);
        Double latitude = GetLocationCoordinateUtil.getlatitude(this);

        if (latitude == 0 || longitude == 0 || latitude == Double.MIN_VALUE || longitude == Double.MIN_VALUE) {
            latitude = 22.547250;
            longitude = 114.060768;
        }

        //百度地图使用默认图标坐标
        latitude = 22.547250;
        // After these assignments the marker always uses this fixed pair, so the values looked up
        // above do not affect what is drawn.
        longitude = 114.060768;


        // 定义Maker坐标点
        LatLng point = new LatLng(latitude, longitude);
        // 构建Marker图标
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.food_shop_mark_map);
        // 构建MarkerOption，用于在地图上添加Marker
        OverlayOptions option = new MarkerOptions()
                .position(point)
                .icon(bitmap);
        // 在地图上添加Marker，并显示
        mBaiduMap.addOverlay(option);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除标题栏

        // Initialized with the application context before setContentView, because inflating the
        // layout creates the MapView, which needs the SDK ready.
        SDKInitializer.initialize(getApplicationContext());

        setContentView(R.layout.food_shop_detail_map);

        Intent intent = this.getIntent();

        address = intent.getStringExtra("address");
        city = intent.getStringExtra("city");


        //获取地图控件引用
        mMapView = (MapView) findViewById(R.id.bmapView);
        // mMapView must be assigned before initView, which calls getMap() on it.
        initView();


    }

    /**
     * Forwarding pause, resume and destroy lets the MapView suspend, restart and release its
     * rendering with the activity; each relies on onCreate having set mMapView.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_map_back:
                finish();
                break;
        }
    }
}
