/*
 * Shows one page in a WebView from intent extras. imageContent supplies either an HTML string or a
 * URL, tag decides which, and title sets the header. onCreate runs initView, webViewShow and
 * initData in that order, so the view and its client are configured before anything loads. Its
 * client keeps links inside the view and presses an app-close element after each resource loads.
 */
package com.pelmerel.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.studio.jframework.utils.LogUtils;
import com.pelmerel.R;
import com.pelmerel.common.BaseActivity;

public class WebKuaiDiActivity extends BaseActivity implements View.OnClickListener {

    // 图文详情webview
    private WebView webView;
    private ImageView ivBack;
    private TextView tvTitle;
    private TextView tvNoResult;
    /**
     * Tag value meaning imageContent is raw HTML to render directly.
     */
    public static final String TEXT_PICTURE = "text_picture";

    /**
     * 外链
     */
    public static final String HTML = "html";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        initView();
        webViewShow();
        initData();
    }

    private void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back_zzx_white);
        ivBack.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tv_title_zzx_white);
        tvTitle.setText("网页");
        webView = (WebView) findViewById(R.id.webView_activity);
        tvNoResult = (TextView) findViewById(R.id.no_result_webview);
    }

    /**
     * 启动webviewclient
     */
    public void webViewShow() {
        // 启动ui界面
        WebSettings webSettings = webView.getSettings();
        // Style 0 is SCROLLBARS_INSIDE_OVERLAY.
        webView.setScrollBarStyle(0);
        webView.setWebViewClient(new WebClient());
        // 开启支持本地存储
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Together with setUseWideViewPort, this fits the page to the screen width.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        // 设置灵敏度
        webView.getSettings().setLightTouchEnabled(true);
        webView.setHapticFeedbackEnabled(false);// 屏蔽长按效果

    }

    private void initData() {
        String content = getIntent().getStringExtra("imageContent");
        String tag = getIntent().getStringExtra("tag");
        String t = getIntent().getStringExtra("title");
        if (TextUtils.isEmpty(t)) {
            tvTitle.setText("网页");
        } else {
            tvTitle.setText(t);
        }
        // An empty or missing imageContent hides the WebView and shows the no-result text.
        // Non-empty content with a tag other than the two constants shows an empty WebView.
        if (!TextUtils.isEmpty(content)) {
            webView.setVisibility(View.VISIBLE);
            tvNoResult.setVisibility(View.GONE);

            if (TEXT_PICTURE.equals(tag)) {
                // With a null base URL the HTML loads as about:blank, so relative links inside it
                // do not resolve against any site.
                webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8",
                        null);
                // If no element has class footer-docs, indexing [0] gives undefined and the script
                // stops with an error in the page; nothing is hidden.
                hideWebAD();
            } else if (HTML.equals(tag)) {
                LogUtils.e("WebView", content);
                webView.loadUrl(content);
            }

        } else {
            tvNoResult.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        }
    }

    public void hideWebAD() {
        webView.loadUrl("javascript:document.getElementsByClassName('footer-docs')[0].style.display='none';");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.iv_back_zzx_white:
                this.finish();
                break;
        }
    }


    class WebClient extends WebViewClient {

        /**
         * Loading the URL here and returning true keeps every link in this WebView instead of
         * passing it to another app.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        /**
         * Runs for every resource, so the click script fires many times per page. It has an effect
         * only once jQuery and an element with class app-close are present.
         */
        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            // 点击页面中的APP关闭按钮
            webView.loadUrl("javascript:jQuery && $(\".app-close\").click();");
        }

    }

}
