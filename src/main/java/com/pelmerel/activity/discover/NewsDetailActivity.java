/*
 * Shows one news item: the title, time and source come from the NewsBean passed in the intent, and
 * the body appears in a WebView. For urlType "1" the HTML body is fetched by id through DataHelper
 * and loaded in UpdateData, while for "2" the item's URL is loaded directly. Scrolling the
 * surrounding ObservableScrollView shows or hides the back button depending on the scroll
 * direction.
 */
package com.pelmerel.activity.discover;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.studio.jframework.utils.LogUtils;
import com.pelmerel.R;
import com.pelmerel.application.FenreDorApplication;
import com.pelmerel.beans.NewsBean;
import com.pelmerel.beans.NewsDetailBean;
import com.pelmerel.common.BaseActivity;
import com.pelmerel.common.GsonUtils;
import com.pelmerel.common.PerferHelper;
import com.pelmerel.network.DataHelper;
import com.pelmerel.views.InnerWebView;
import com.pelmerel.views.ObservableScrollView;

import java.util.Map;

/**
 * 新闻详情
 */
public class NewsDetailActivity extends BaseActivity implements View.OnClickListener, ObservableScrollView.ScrollViewListener
        , PerferHelper.UIInterface, View.OnTouchListener {
    private NewsBean newsBean;
    private ImageView ivBack;
    private TextView tvTitle, tvTime, tvSource;
    private InnerWebView webView;
    private ObservableScrollView scrollView;
    private float position = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);
        initView();
        // The WebView settings are applied before initData, so the first page or HTML that loads
        // already uses them.
        webViewShow();
        initData();
    }

    private void initView() {
        // The intent must carry a NewsBean under the key "NewsBean", and its fields are read
        // directly below.
        newsBean = (NewsBean) getIntent().getSerializableExtra("NewsBean");
        ivBack = (ImageView) findViewById(R.id.iv_back_news);
        ivBack.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tv_title_news);
        tvTime = (TextView) findViewById(R.id.tv_time_news);
        tvSource = (TextView) findViewById(R.id.tv_source_news);
        webView = (InnerWebView) findViewById(R.id.webview_news);
        scrollView = (ObservableScrollView) findViewById(R.id.scrollview_news);
        scrollView.setScrollViewListener(this);
        scrollView.setOnTouchListener(this);
        webView.setOnTouchListener(this);
        tvTitle.setText(newsBean.title);
        tvTime.setText(newsBean.dateCreated);
        tvSource.setText(newsBean.source);

    }

    /**
     * 显示网页图文详情
     */
    public void webViewShow() {
        // 获取设置对象
        WebSettings webSettings = webView.getSettings();
        // Webview的滚动条风格
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // WebViewClient()使得打开网页时不调用系统浏览器，而是在本WebView中显示
        webView.setWebViewClient(new WebClient());
        // Zoom is off, and the page is laid out in a single column at overview width so that it
        // fits the screen.
        webSettings.setSupportZoom(false); // 不支持缩放
        webSettings.setBuiltInZoomControls(false); // 不显示内部缩放工具条
        // 让JavaScript可用
        webSettings.setJavaScriptEnabled(true);
        // 设置优先级
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); // 适应网页大小
        // 浏览的网页自适应手机屏幕
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);

    }

    private void initData() {
        if (newsBean != null) {

            // A switch on a String needs urlType to be non-null; any other value, such as "3" or
            // "4", leaves the WebView empty.
            switch (newsBean.urlType) {
                case "1":
                    getNewsDetail(newsBean.idComNews);
                    break;
                case "2":
                    if (!TextUtils.isEmpty(newsBean.url)) {

                        webView.loadUrl(newsBean.url);
                    } else {
                        // When a type "2" item has no URL, a fixed fallback page is loaded
                        // instead.
                        webView.loadUrl("https://www.baidu.com/");
                    }
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * 获取新闻详情
     */
    private void getNewsDetail(int newsId) {
        Map<String, String> map = FenreDorApplication.getInstance().g_GlobalObject.getCommomParams();
        map.put("idComNews", String.valueOf(newsId));
        DataHelper.requestData(NewsDetailActivity.this, "/common/news/detail", map);
    }


    /**
     * This is the callback for the news detail request. The item's content is loaded as HTML with
     * no base URL, so relative links in it have nothing to resolve against.
     */
    public void UpdateData(String strFuncName, String strJson) {
        if (strFuncName.equals("/common/news/detail")) {
            NewsDetailBean bean = GsonUtils.json2Bean(strJson, NewsDetailBean.class);
            if (bean != null && bean.data != null && bean.data.item != null) {

                webView.loadDataWithBaseURL(null, bean.data.item.content, "text/html", "UTF-8", null);
            }
        }
    }

    /**
     * Returning true after loadUrl keeps every clicked link inside this WebView rather than
     * handing it to another app.
     */
    class WebClient extends WebViewClient {
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }

    /**
     * It is registered here but removed only in onDestroy, so the registration stays in place
     * while the activity is paused.
     */
    protected void onResume() {
        super.onResume();
        PerferHelper.RegisterUi(NewsDetailActivity.this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        PerferHelper.unRegisterUi(NewsDetailActivity.this);

    }

    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {

        LogUtils.e("onTouch000", y + ">>>>>" + oldy + "===" + (y - oldy));
        // Only a move larger than 20 px switches the button: scrolling up from y 300 to 270 (30)
        // shows it, scrolling down from 300 to 330 hides it, and a 10 px change leaves it as it
        // is.
        if (oldy > y && (oldy - y) > 20) {
            ivBack.setVisibility(View.VISIBLE);
        } else if (oldy < y && (y - oldy) > 20) {
            ivBack.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_news:
                finish();
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the event unconsumed, so the scroll view and the WebView still
        // handle the touch themselves.
        return false;
    }
}
