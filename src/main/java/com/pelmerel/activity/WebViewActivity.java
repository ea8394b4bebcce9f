/*
 * Shows one page from intent extras as WebKuaiDiActivity does, but for the html tag it also passes
 * session values to the page. initData only configures that case and installs a client whose
 * onPageFinished calls the page's setUserParams with appToken, sessionId and sign. The call is
 * made only when the finished page shares scheme, host and port with the starting URL. onResume
 * does the actual URL load, and a bridge named control lets the page open the login screen.
 * Because loading repeats on every resume, the page reloads and receives the values again after
 * the login screen closes.
 */
package com.pelmerel.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.studio.jframework.utils.LogUtils;
import com.pelmerel.R;
import com.pelmerel.activity.login.LoginActivity;
import com.pelmerel.application.FenreDorApplication;
import com.pelmerel.common.BaseActivity;

import java.util.Map;

public class WebViewActivity extends BaseActivity implements View.OnClickListener {

    // 图文详情webview
    private WebView webView;
    private ImageView ivBack;
    private TextView tvTitle;
    private TextView tvNoResult;
    public static final String TEXT_PICTURE = "text_picture";

    /**
     * Kept as a field because onResume loads it and isContentOrigin compares finished pages
     * against it.
     */
    private String content;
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
        webView.setScrollBarStyle(0);
        // This client stays in place for every tag except html, where initData replaces it.
        webView.setWebViewClient(new WebClient());
        // 开启支持本地存储
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        // 设置灵敏度
        webView.getSettings().setLightTouchEnabled(true);
        webView.setHapticFeedbackEnabled(false);// 屏蔽长按效果

    }

    private void initData() {
        content = getIntent().getStringExtra("imageContent");
        String tag = getIntent().getStringExtra("tag");
        String t = getIntent().getStringExtra("title");
        if (TextUtils.isEmpty(t)) {
            tvTitle.setText("网页");
        } else {
            tvTitle.setText(t);
        }

        if (!TextUtils.isEmpty(content)) {

            webView.setVisibility(View.VISIBLE);
            tvNoResult.setVisibility(View.GONE);

            if (TEXT_PICTURE.equals(tag)) {
                webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8",
                        null);
                hideWebAD();
            } else if (HTML.equals(tag)) {
                LogUtils.e("WebView", content);
                // LOAD_DEFAULT uses the cache according to normal HTTP rules.
                webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
                //随即被下面设置的 WebViewClient 替换
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        view.loadUrl(url);
                        return true;
                    }
                });

                //页面加载完成后把用户参数传给H5
                webView.setWebViewClient(new WebViewClient() {
                    // This client is the one left active. It does not override
                    // shouldOverrideUrlLoading, so link clicks fall back to WebViewClient's
                    // default handling.
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        // Pages from any other origin are skipped, so the session values are sent
                        // only to pages on the starting URL's origin.
                        if (!isContentOrigin(url)) {
                            return;
                        }
                        Map<String, String> params = FenreDorApplication.g_GlobalObject.getCommomParams();
                        // evaluateJavascript exists from API 19. Older versions run the same call
                        // through a javascript: URL and get no result back.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            webView.evaluateJavascript("setUserParams('" + "" + params.get("appToken") + "','" + params.get("sessionId") + "','" + params.get("sign") + "')", new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String value) {
                                    Log.d("TAG", "onReceiveValue() returned: " + value);
                                }
                            });
                        } else {
                            webView.loadUrl("javascript:" + "setUserParams('" + "" + params.get("appToken") + "','" + params.get("sessionId") + "','" + params.get("sign") + "')");
                        }


                    }
                });

                // Methods of JsInteration marked @JavascriptInterface become callable from the
                // page, for example control.toLogin().
                webView.addJavascriptInterface(new JsInteration(), "control");
                // false clears only the in-memory cache and leaves cached files on disk.
                webView.clearCache(false);
            }


        } else {
            tvNoResult.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // This is what loads the URL for the html tag, because initData only configures that case.
        // Any tag other than text_picture, including a missing one, is loaded as a URL here. It
        // runs on every resume, so returning from the login screen reloads the page.
        if (!TextUtils.isEmpty(content) && !TEXT_PICTURE.equals(getIntent().getStringExtra("tag"))){
            webView.loadUrl(content);
        }


    }

    public void hideWebAD() {
        webView.loadUrl("javascript:document.getElementsByClassName('footer-docs')[0].style.display='none';");
    }

    /**
     * Compares scheme and host ignoring case, and port exactly. getPort is -1 when no port is
     * written, so two URLs with the same scheme and host and no explicit port match. An explicit
     * port on one side only does not match. A null url, content, page scheme or page host gives
     * false.
     */
    private boolean isContentOrigin(String url) {
        if (url == null || content == null) {
            return false;
        }
        Uri page = Uri.parse(url);
        Uri start = Uri.parse(content);
        return page.getScheme() != null && page.getScheme().equalsIgnoreCase(start.getScheme())
                && page.getHost() != null && page.getHost().equalsIgnoreCase(start.getHost())
                && page.getPort() == start.getPort();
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

    //H5跳转登录
    public class JsInteration {
        /**
         * Called on a WebView background thread rather than the UI thread; it only starts
         * LoginActivity.
         */
        @JavascriptInterface
        public void toLogin() {
            Intent intent = new Intent();
            intent.setClass(WebViewActivity.this, LoginActivity.class);
            startActivity(intent);
        }

    }

    class WebClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL here and returning true keeps navigation inside this WebView.
            view.loadUrl(url);
            return true;
        }

    }

}
