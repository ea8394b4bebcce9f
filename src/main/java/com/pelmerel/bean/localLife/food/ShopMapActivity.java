/*
 * Shows a shop map as an HTML page in a WebView. onCreate reads the address and city extras into
 * fields, then initView builds a query from device coordinates, those fields and a fixed second
 * coordinate pair, loads it, and keeps later link navigation inside the WebView. Tapping the back
 * image closes the activity.
 */
package com.pelmerel.bean.localLife.food;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.pelmerel.R;
import com.pelmerel.config.CityConfig;
import com.pelmerel.utils.GetLocationCoordinateUtil;

public class ShopMapActivity extends Activity implements View.OnClickListener {

    private WebView webView;
    private ImageView ivMapBack;

    private String address;
    private String city;

    private MapView mMapView = null;
    private BaiduMap mBaiduMap = null;


    /**
     * Must run after setContentView, since it finds views in that layout, and after address and
     * city are assigned, since it reads them.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void initView() {
        webView = (WebView) findViewById(R.id.map_webview);


        ivMapBack = (ImageView) findViewById(R.id.iv_map_back);
        ivMapBack.setOnClickListener(this);

        WebSettings webSet = webView.getSettings();
        webSet.setSupportZoom(true);           // 可以支持缩放
        webSet.setBuiltInZoomControls(true);   // 启用内置缩放装置
        webSet.setJavaScriptEnabled(true);     // 启用JS脚本


        double longitude = GetLocationCoordinateUtil.getLongitude(this);
        double latitude = GetLocationCoordinateUtil.getlatitude(this);

        // A 0 or Double.MIN_VALUE (the smallest positive double) in either coordinate counts as no
        // fix, and both are replaced by a fixed pair.
        if (latitude == 0 || longitude == 0 || latitude == Double.MIN_VALUE || longitude == Double.MIN_VALUE) {
            latitude = 22.547250;
            longitude = 114.060768;
        }

        //没有传入地址或城市时使用默认值
        if (TextUtils.isEmpty(address) || TextUtils.isEmpty(city)) {
            // Both values are replaced together, so a passed city is dropped whenever the address
            // is empty.
            address = "某省某市某区示例大道1号";
            city = CityConfig.defaultCity;
        }


        // A fixed coordinate pair sent as s_longitude and s_latitude, independent of device or
        // shop.
        double s_longitude = 110.657773;
        double s_latitude = 24.633523;
        // Uri.encode percent-escapes address and city so spaces, ampersands or non-ASCII text
        // cannot split the query.
        String url = "http://mg.mapservice.example/sdb_v2/html5/map.html?" +
                "longitude=" + longitude + "&latitude=" + latitude + //用户当前坐标
                "&address=" + Uri.encode(address) + //地址
                "&city=" + Uri.encode(city) +       //城市
                "&s_longitude=" + s_longitude +
                "&s_latitude=" + s_latitude;
        webView.loadUrl(url);
        // Returning true after loading the URL in this view keeps clicked links inside the
        // WebView; set after loadUrl, it still covers later navigations.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除标题栏

        setContentView(R.layout.food_shop_detail_map);

        Intent intent = this.getIntent();

        address = intent.getStringExtra("address");
        city = intent.getStringExtra("city");


        initView();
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
