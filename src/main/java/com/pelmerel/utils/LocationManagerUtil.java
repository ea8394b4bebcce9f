/*
 * Wraps one Baidu LocationClient that is configured once in the constructor. Registering a
 * listener also starts the client, and unregistering stops it.
 */
package com.pelmerel.utils;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class LocationManagerUtil {

    private Context context;

    private LocationClient mLocationClient;

    public LocationManagerUtil(Context context) {
        this.context = context;
        initLocation();
    }

    private void initLocation() {
        mLocationClient = new LocationClient(context);
        LocationClientOption option = new LocationClientOption();
        // Results use bd09ll coordinates and include the address; a request times out after 10000
        // ms, which is 10 seconds.
        option.setCoorType("bd09ll");
        option.setScanSpan(0); //设置发起定位请求的时间间隔，单位ms；
        option.setIsNeedAddress(true); //返回的定位结果是否包含详细地址
        option.setTimeOut(10000); //定位超时时间，以ms为单位
        mLocationClient.setLocOption(option);
    }

    /**
     * 添加GPS
     * @param bdLocationListener
     */
    public void registerLocationListener(BDLocationListener bdLocationListener, boolean showDialog) {
        mLocationClient.registerLocationListener(bdLocationListener);
        // start is called on every registration, even when the client is already running.
        mLocationClient.start();
    }

    /**
     * 停止GPS
     * @param bdLocationListener
     */
    public void unRegisterLocationListener(BDLocationListener bdLocationListener) {
        mLocationClient.unRegisterLocationListener(bdLocationListener);
        // The client is stopped whenever it is running, so other listeners on this instance stop
        // getting results too.
        if (mLocationClient != null && mLocationClient.isStarted()) {
            mLocationClient.stop();
        }
    }
}
