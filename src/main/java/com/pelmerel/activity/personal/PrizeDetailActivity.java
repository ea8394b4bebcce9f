/*
 * Shows a prize's description in a WebView and lets the user redeem the prize or view its
 * redemption record. The prize passed in the intent under "Prize" supplies the ids and the state
 * that set the action button's visibility and label. onCreate then requests /lty/prize/prizeInfo,
 * and UpdateData loads the returned HTML into the WebView. Pressing "我要兑换" opens the address
 * manager for a result; a RESULT_OK return posts /lty/prize/exchangePrize with the stored default
 * address, and on success the screen returns RESULT_OK and closes. Pressing "兑换记录" opens
 * PrizeRecordActivity.
 */
package com.pelmerel.activity.personal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmerel.R;
import com.pelmerel.activity.discover.EcommerceAddressManagerActivity;
import com.pelmerel.application.FenreDorApplication;
import com.pelmerel.beans.BaseBean;
import com.pelmerel.beans.PrizeDetailBean;
import com.pelmerel.beans.PrizeListBean;
import com.pelmerel.common.BaseActivity;
import com.pelmerel.common.GsonUtils;
import com.pelmerel.common.PerferHelper;
import com.pelmerel.network.DataHelper;
import com.pelmerel.utils.ReplaceSymbolUtil;
import com.pelmerel.utils.RequestFailedTool;
import com.pelmerel.utils.ToastUtil;
import com.pelmerel.utils.UserInfoPreference;

import java.util.Map;

public class PrizeDetailActivity extends BaseActivity implements
		View.OnClickListener, PerferHelper.UIInterface {
	private ImageView ivBack;
	private TextView tvTitle;
	private WebView webView;
	private PrizeListBean.Prize prizeBean;
	private TextView tvDuiJiang;
	/**
	 * Prize info id, sent as idLtyPrizeInfo to fetch the description; it stays 0 when no prize
	 * extra was passed.
	 */
	private int id;
	private String type;
	private String isExchange;
	/**
	 * Prize record id, used both in the exchange request and as the extra for the record screen.
	 */
	private int idLtyPrizeRecord;
	private TextView tvNoResult;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_view);
		initView();
		webViewShow();
		getPrizeDetail();
	}

	private void initView() {
		ivBack = (ImageView) findViewById(R.id.iv_back_zzx_white);
		ivBack.setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.tv_title_zzx_white);
		tvTitle.setText("奖品详情");
		tvDuiJiang = (TextView) findViewById(R.id.tv_diujiang_prize);
		tvDuiJiang.setOnClickListener(this);
		webView = (WebView) findViewById(R.id.webView_activity);
		tvNoResult = (TextView) findViewById(R.id.no_result_webview);
		// When the "Prize" extra is missing, every prize field keeps its default, the button keeps
		// its layout state, and the detail request still goes out with id 0.
		prizeBean = (PrizeListBean.Prize) getIntent().getSerializableExtra("Prize");
		if (prizeBean != null) {
			id = prizeBean.idLtyPrizeInfo;
			idLtyPrizeRecord = prizeBean.idLtyPrizeRecord;
			type = prizeBean.prizeType;
			isExchange = prizeBean.isExchange;
			// Only prize type "1" shows the action button; any other type, null included, hides
			// it.
			if ("1".equals(type)) {
				tvDuiJiang.setVisibility(View.VISIBLE);
			} else {
				tvDuiJiang.setVisibility(View.GONE);
			}
			// The label set here is also the state that onClick reads: "已兑换" gives "兑换记录", and any
			// other value, null included, gives "我要兑换".
			if ("已兑换".equals(isExchange)) {
				tvDuiJiang.setEnabled(true);
				tvDuiJiang.setText("兑换记录");
				tvDuiJiang
						.setBackgroundColor(getResources().getColor(R.color.color_126bfb));
			} else {
				tvDuiJiang.setEnabled(true);
				tvDuiJiang.setText("我要兑换");
				tvDuiJiang
						.setBackgroundColor(getResources().getColor(R.color.color_126bfb));
			}
		}
	}

	public void webViewShow() {
		WebSettings webSettings = webView.getSettings();
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.setWebViewClient(new WebClient());// 不用调用系统的浏览器
		webSettings.setSupportZoom(false);// 缩放
		webSettings.setBuiltInZoomControls(false);// 内置缩放工具
		webSettings.setJavaScriptEnabled(true);// 可以运行JavaScript脚本
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);// 优先加载
		webSettings
				.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setLoadWithOverviewMode(true);// 自适应
		webSettings.setUseWideViewPort(true);
	}

	/**
	 * Returning true tells the WebView that the URL was handled here, after it has been loaded
	 * into this same view.
	 */
	class WebClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// 不让他调用系统的浏览器
			view.loadUrl(url);
			return true;
		}
	}

	private void getPrizeDetail() {
		// The prize info id is added to the shared common parameters before the request is sent.
		Map<String, String> params = FenreDorApplication.getInstance().g_GlobalObject.getCommomParams();
		params.put("idLtyPrizeInfo", String.valueOf(id));
		DataHelper.requestData(this, "/lty/prize/prizeInfo", params);
	}

	@Override
	protected void onResume() {
		super.onResume();
		PerferHelper.RegisterUi(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		PerferHelper.unRegisterUi(this);
	}

	@Override
	public void UpdateData(String method, String postResult) {
		// Dispatches on the same path strings that were passed to DataHelper.requestData.
		if (method.equals("/lty/prize/prizeInfo")) {
			PrizeDetailBean bean = GsonUtils.json2Bean(postResult,
					PrizeDetailBean.class);
			if (bean != null) {
				// Status 1 with an item loads prizeRemark as UTF-8 HTML with a null base URL.
				// Status 1 without data or item does nothing, and any other status goes to
				// RequestFailedTool. A null bean is ignored.
				if (1 == bean.status && bean.data!=null && bean.data.item!=null) {
					webView.loadDataWithBaseURL(null, bean.data.item.prizeRemark, "text/html", "UTF-8", null);
				} else if (1 != bean.status) {
					RequestFailedTool.OnFailedTool(PrizeDetailActivity.this,postResult);
				}
			}
		}else if (method.equals("/lty/prize/exchangePrize")) {
			BaseBean bean = GsonUtils.json2Bean(postResult,
					BaseBean.class);
			if (bean != null) {
				if (1==bean.status) {
					ToastUtil.show(PrizeDetailActivity.this, "兑奖成功");
					// Hands back the original intent with RESULT_OK so the caller can tell that
					// the prize was redeemed.
					setResult(Activity.RESULT_OK,getIntent());
					finish();
				}else {
					ToastUtil.show(PrizeDetailActivity.this, bean.msg);
				}
			}
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any RESULT_OK return, whatever the request code, starts the exchange. It uses the
		// default address, phone and name stored in UserInfoPreference rather than data from the
		// returned intent.
		if (resultCode==Activity.RESULT_OK) {
			UserInfoPreference mUserInfoPreference = new UserInfoPreference(this);
			String address = mUserInfoPreference.getReceiveDefAddress();
			String telNo = mUserInfoPreference.getReceiveDefAddressTelNo();
			String name = mUserInfoPreference.getReceiveDefAddressName();
			Map<String, String> params = FenreDorApplication.getInstance().g_GlobalObject.getCommomParams();
			params.put("idLtyPrizeRecord", String.valueOf(idLtyPrizeRecord));
			// Name and address go through transcodeToUTF8, while the phone number is sent as
			// stored.
			params.put("person", ReplaceSymbolUtil.transcodeToUTF8(name));
			params.put("address", ReplaceSymbolUtil.transcodeToUTF8(address));
			params.put("telNo", telNo);
			DataHelper.requestData(this, "/lty/prize/exchangePrize", params);
		}
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_diujiang_prize:
			// The trimmed button text set in initView picks the action; the address manager is
			// started with request code 1119.
			if ("我要兑换".equals(tvDuiJiang.getText().toString().trim())) {
				Intent addressManagerIntent=new Intent(this,EcommerceAddressManagerActivity.class);
				startActivityForResult(addressManagerIntent, 1119);
			} else if ("兑换记录".equals(tvDuiJiang.getText().toString().trim())) {
				Intent prizeRecordIntent=new Intent(this,PrizeRecordActivity.class);
				prizeRecordIntent.putExtra("idLtyPrizeRecord", idLtyPrizeRecord);
				startActivity(prizeRecordIntent);
			}
			break;
		case R.id.iv_back_zzx_white:
			finish();
			break;

		default:
			break;
		}
	}
}
