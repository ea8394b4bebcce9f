/*
 * A browser screen built on a WebView. It loads the "url" extra, or a built-in home page when that
 * extra is empty, and onNewIntent loads any new non-empty "url". loadUrl applies the settings and
 * the three listener objects before each load. WebChromeHandler drives the progress bar and the
 * title. When a page asks for a file, it stores the page's callback in filePathCallback and opens
 * an image chooser under request code 1. onActivityResult answers that callback once and then
 * clears it.
 */
package com.fenredor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmerel.R;
import com.pelmerel.core.BasePager;
import com.pelmerel.util.ActivityStatsTracker;
import com.fenredor.web.ChromeClientWrapper;

@SuppressLint({"SetJavaScriptEnabled", "ShowToast", "JavascriptInterface"})
public class WebBrowserActivity extends Activity {

   WebView webView;
   ProgressBar progressBar;
   TextView titleText;
    
    // The fallback page used when no usable "url" extra arrives.
    private  String homeUrl = "http://mg.portal.example/sdb/jsp/sdb/portal/post.html";

    // Set by WebChromeHandler.openFileChooser; onActivityResult answers it and sets it back to
    // null.
    ValueCallback<Uri> filePathCallback;
    private int touchCounter = 0;
    
    // Built during field initialisation, before onCreate binds the views. The handler reads those
    // views only from callbacks, which begin after loadUrl.
    private ChromeClientWrapper chromeClient = new WebChromeHandler(this, new WebChromeClient());
    private WebViewClient webViewClient = new WebViewClientImpl(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_browser);
        bindViews();
        
        // Starts from the home page, then takes the extra, then falls back again when the extra is
        // null or empty.
        String initUrl = homeUrl;
        if( getIntent() != null ){
        	initUrl = getIntent().getStringExtra("url");
        	if( TextUtils.isEmpty(getIntent().getStringExtra("url"))){
        		initUrl = homeUrl;
        	}
        }
        
        this.loadUrl(initUrl);
    }
    
    private void bindViews(){
    	progressBar =  (ProgressBar) findViewById(R.id.web_progressbar);
    	// Matches the 0 to 100 range that onProgressChanged reports.
    	progressBar.setMax(100);
    	webView  = (WebView)findViewById(R.id.banner_webview);
    	titleText = (TextView) findViewById(R.id.web_title);
    }
    
    @Override
	protected void onNewIntent(Intent intent) {
    	if( intent != null ){
    		String targetUrl = intent.getStringExtra("url");
    		BasePager.LOG.debug("url="+targetUrl);
    		// Only a non-empty url is loaded and shown in a toast; otherwise the current page
    		// stays.
    		if (!TextUtils.isEmpty(targetUrl)){
    			Toast.makeText(this, "url="+targetUrl, Toast.LENGTH_SHORT).show();
    			BasePager.LOG.debug("url="+targetUrl);
    	    	this.loadUrl(targetUrl);
	    	}else{
	    		BasePager.LOG.debug("url is empty");
	    	}
    	}
    	super.onNewIntent(intent);
	}
    
    /**
     * 检查当前网络是否可用
     */
    private boolean isNetworkAvailable(Context context) {
        // Returns false when the context is null or no active network is reported.
        if (context != null) {
            ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connMgr.getActiveNetworkInfo();
            if (info != null) {
                return info.isAvailable();
            }
        }
        return false;
    }
    
    final void openFileChooser() {
        Intent requestImageIntent = new Intent(Intent.ACTION_GET_CONTENT);
        requestImageIntent.addCategory(Intent.CATEGORY_OPENABLE);
        requestImageIntent.setType("image/*");
        // Request code 1 is the only code onActivityResult acts on.
        startActivityForResult(Intent.createChooser(requestImageIntent, "完成操作需要使用"), 1);
    }


    public void loadUrl(String url) {
        // Runs on every call, so a load from onNewIntent reapplies the same settings and clients
        // and attaches a new download listener.
        webView.setScrollBarStyle(0);
        webView.setDownloadListener(new DownloadListenerImpl(this));
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSaveFormData(false);
        // File access is turned off for pages, while forms are not saved.
        settings.setAllowFileAccess(false);

        settings.setAppCacheEnabled(true);
        settings.setDatabaseEnabled(true);
        // Geolocation permissions are kept in the app-private "database" directory.
        final String databasePath = getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        settings.setGeolocationEnabled(true);
        settings.setGeolocationDatabasePath(databasePath);
        
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(chromeClient);
        webView.loadUrl(url);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Results for other requests, or with no pending page callback, are ignored.
        if (requestCode != 1 || filePathCallback == null) {
            return;
        }
        Uri result = null;
        // A Uri is taken only on RESULT_OK with data. On cancel, null goes to the page so its
        // request still ends.
        if (intent != null && resultCode == RESULT_OK) {
            result = intent.getData();
        }
        if (result == null && intent == null && resultCode == RESULT_OK) {
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result));
        }
        filePathCallback.onReceiveValue(result);
        // Cleared so each file request is answered exactly once.
        filePathCallback = null;
    }

   


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchCounter = 0;
        return super.onTouchEvent(event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ActivityStatsTracker.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityStatsTracker.onResume(this);
    }

    /** 网页里的下载交给系统（浏览器或下载管理） */
    static class DownloadListenerImpl implements DownloadListener {
        private final WebBrowserActivity activity;

        DownloadListenerImpl(WebBrowserActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            // A download is handed to whatever app handles viewing that URL, and the page itself
            // stays loaded.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

    /** 进度条跟着加载进度，加载完藏起；标题取网页的；网页要选图片时打开选择器 */
    static class WebChromeHandler extends ChromeClientWrapper {
        private final WebBrowserActivity activity;

        WebChromeHandler(WebBrowserActivity activity, WebChromeClient wrapped) {
            super(wrapped);
            this.activity = activity;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            activity.progressBar.setProgress(newProgress);
            // The bar hides once progress reaches 100 and shows again for the next load.
            activity.progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            activity.titleText.setText(title);
        }

        /**
         * Stores the page's callback before launching the chooser, so onActivityResult has
         * something to answer.
         */
        public void openFileChooser(ValueCallback<Uri> callback) {
            activity.filePathCallback = callback;
            activity.openFileChooser();
        }
    }

    /** 网页里的链接仍在这里打开 */
    static class WebViewClientImpl extends WebViewClient {
        /**
         * The activity is accepted but not kept.
         */
        WebViewClientImpl(WebBrowserActivity activity) {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the link in the same view and returning true keeps navigation inside this
            // WebView instead of handing it to another app.
            view.loadUrl(url);
            return true;
        }
    }

    
}
