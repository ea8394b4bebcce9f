/*
 * Shows one system message as static HTML. onCreate sets up a WebView with JavaScript off and a
 * single-column, fit-to-width layout, then reads the integer "id" extra. When the id is present it
 * posts it to the system-content endpoint, and getStaticSystemContent loads the returned HTML
 * string into the WebView. Links tapped in the page open inside the same WebView through
 * WebClient.
 */
package com.pelmerel.activity.personal;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.studio.jframework.network.volley.VolleyController;
import com.studio.jframework.network.volley.VolleyErrorHelper;
import com.studio.jframework.network.volley.VolleyStringRequest;
import com.studio.jframework.utils.LogUtils;
import com.pelmerel.R;
import com.pelmerel.beans.SystemBean;
import com.pelmerel.common.BaseActivity;
import com.pelmerel.common.GsonUtils;
import com.pelmerel.global.GlobalObject;
import com.pelmerel.network.BaseHelper;
import com.pelmerel.utils.ToastUtil;

import java.util.Map;

/**
 * 系统消息网页详情（静态html页面） 
 */
public class SystemWebView extends BaseActivity {
	public static final String TAG = SystemWebView.class.getSimpleName();
	private ImageView mBack;
	private TextView mTitle;
	private WebView mWebview;
	/**
	 * Message id from the intent; -1 means the extra was missing.
	 */
	private int id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sys_web);
		mBack = (ImageView) findViewById(R.id.iv_back_zzx_white);

		mBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		mTitle = (TextView) findViewById(R.id.tv_title_zzx_white);
		mTitle.setText("系统消息");

		mWebview = (WebView) findViewById(R.id.webview);
		final WebSettings webSettings = mWebview.getSettings();
		mWebview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		mWebview.setWebViewClient(new WebClient());
		webSettings.setDomStorageEnabled(true);
		// The message content is shown as static markup, so scripts in it do not run.
		webSettings.setJavaScriptEnabled(false);
		webSettings.setSupportZoom(false); // 缩放
		webSettings.setBuiltInZoomControls(false); // 缩放
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		// Single-column layout with a wide viewport and overview mode makes the page fit the
		// screen width.
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLightTouchEnabled(true);
		mWebview.setHapticFeedbackEnabled(false);
		try {
			// getIntExtra returns the -1 default when "id" is absent, which leads to the
			// invalid-message toast and no request.
			id = getIntent().getIntExtra("id", -1);

			if (id != -1) {
				getStaticSystemContent(this, id);
			} else {
				ToastUtil.show(this, "系统消息无效");
			}
		} catch (Exception e) {
			ToastUtil.show(this, "系统消息无效");
			e.printStackTrace();
		}

	}

	/**
	 * 获取静态系统消息
	 * 
	 * @param context
	 * @param idComAppSystemMessage
	 */
	public void getStaticSystemContent(Context context, int idComAppSystemMessage) {
		Map<String, String> params = GlobalObject.getInstance(context)
				.getCommomParams();
		String url = "http://api.appservice.example/v1/user/appuser/getSysContent";
		params.put("idComAppSystemMessage", String.valueOf(idComAppSystemMessage));

		LogUtils.d(TAG, url + BaseHelper.getParams(params));
		VolleyStringRequest post = new VolleyStringRequest(Method.POST, url,
				params, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				LogUtils.d(TAG, response);
				SystemBean bean = GsonUtils.json2Bean(response,
						SystemBean.class);
				// An unparsable body or a null data block returns silently, and a status other
				// than 1 is ignored too; in both cases the WebView stays empty and no message is
				// shown.
				if (bean == null || bean.data == null) {
					return;
				}
				if (1 == bean.status) {
					String content = bean.data.item.systemContent;

					// The HTML string is loaded directly as UTF-8 text/html with no base URL and
					// no history URL.
					SystemWebView.this.mWebview.loadDataWithBaseURL(null, content, "text/html", "UTF-8",
							null);
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// Network errors are only logged; the user sees a blank page.
				LogUtils.e(TAG, VolleyErrorHelper.getMessage(error));
			}
		});
		VolleyController.getInstance(context).addToQueue(post);
	}

	/**
	 * Returning true after loadUrl keeps tapped links inside this WebView instead of passing them
	 * to another app.
	 */
	class WebClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}

}
