/*
 * Shows a web activity page in a WebView whose address comes from the "function_url" intent extra,
 * and hands the app's session parameters to that page. onCreate reads the address, and onResume
 * loads it after a short delay each time the activity comes back to the front. When a page
 * finishes loading, the client checks isFunctionOrigin before calling the page's setUserParams
 * function. Page scripts can open the login screen through the object exposed as "control".
 */
package com.pelmerel.activity.locallife;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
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
import com.pelmerel.utils.ToastUtil;

import java.util.Map;

public class FunctionActivity extends BaseActivity {
    public static final String TAG = FunctionActivity.class.getSimpleName();

    private WebView webView;
    private ImageView mBack;
    private TextView mTitle;
    private String mUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_function);
        initView();
        // When the extra is missing, mUrl stays null, so initData never loads anything and the
        // toast is all the user sees.
        if (getIntent().getStringExtra("function_url") != null) {
            mUrl = getIntent().getStringExtra("function_url");
            LogUtils.d(TAG, mUrl);
        } else {
            ToastUtil.show(this, "暂无活动");
        }
    }

    private void initView() {
        mBack = (ImageView) findViewById(R.id.iv_back_zzx_white);
        mTitle = (TextView) findViewById(R.id.tv_title_zzx_white);
        mTitle.setText("活动");
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        webView = (WebView) findViewById(R.id.function_webview);
        // 开启js支持
        webView.getSettings().setJavaScriptEnabled(true);
        // 1、LOAD_CACHE_ONLY: 不使用网络，只读取本地缓存数据
        // 2、LOAD_DEFAULT: （默认）根据cache-control决定是否从网络上取数据。
        // 3、LOAD_NORMAL: API level 17中已经废弃, 从API level 11开始作用同LOAD_DEFAULT模式
        // 4、LOAD_CACHE_ELSE_NETWORK，只要本地有，无论是否过期，或者no-cache，都使用缓存中的数据。
        // 5、LOAD_NO_CACHE: 不使用缓存，只从网络获取数据.
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 重写此方法表明点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器那边
                view.loadUrl(url);
                LogUtils.d(TAG, "开始加载页面");
                return true;
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Pages whose scheme, host or port differ from the starting address get no
                // parameters; the check compares against mUrl, so it depends on onCreate having
                // set it.
                if (!isFunctionOrigin(url)) {
                    return;
                }
                Map<String, String> params = FenreDorApplication.g_GlobalObject.getCommomParams();
                // Both branches call the page's global setUserParams with appToken, sessionId and
                // sign as three quoted string arguments; KITKAT and later use evaluateJavascript,
                // which reports the script's return value to the callback, while older versions
                // run the same call as a javascript: URL.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    //这个是调用app中h5的setUserParams的方法
                    webView.evaluateJavascript("setUserParams('" + params.get("appToken") + "','" + params.get("sessionId") + "','" + params.get("sign") + "')" , new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            android.util.Log.d("TAG", "onReceiveValue() returned: " + value);
                            //js返回的结果
                        }
                    });
                }else{
                    //这个是调用app中h5的setUserParams的方法
                    webView.loadUrl("javascript:setUserParams('" + params.get("appToken") + "','" + params.get("sessionId") + "','" + params.get("sign") + "')");
                }
            }
        });
        // Page scripts reach the JsInteration instance under the name "control", for example
        // control.toLogin(); this only works because JavaScript was enabled above.
        webView.addJavascriptInterface(new JsInteration(), "control");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not just the first, so coming back from the login screen reloads
        // the page and sends the parameters again once it finishes.
        initData();
    }

    private void initData() {
        if(!TextUtils.isEmpty(mUrl)){
            // Passing false clears only the in-memory cache and keeps cached files on disk; the
            // load is then posted 300 ms later through a Handler created on the main thread.
            webView.clearCache(false);
            new android.os.Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(mUrl);
                }
            }, 300);
        }
    }

    /** 用户参数只交给与活动页同一来源（协议、主机、端口）的页面 */
    private boolean isFunctionOrigin(String url) {
        if (url == null || mUrl == null) {
            return false;
        }
        Uri page = Uri.parse(url);
        Uri start = Uri.parse(mUrl);
        return page.getScheme() != null && page.getScheme().equalsIgnoreCase(start.getScheme())
                && page.getHost() != null && page.getHost().equalsIgnoreCase(start.getHost())
                && page.getPort() == start.getPort();
    }

    public class JsInteration {
        /**
         * JavaScript interface methods are called on a WebView background thread, not the UI
         * thread; this one only starts LoginActivity.
         */
        @JavascriptInterface
        public void toLogin() {
            LogUtils.d(TAG, "invoke LoginActivity");
            Intent intent = new Intent();
            intent.setClass(FunctionActivity.this, LoginActivity.class);
            startActivity(intent);
        }
    }
}
