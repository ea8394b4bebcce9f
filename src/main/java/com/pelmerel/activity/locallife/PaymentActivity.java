/*
 * Shows the checkout screen for one order and starts payment through either Alipay or WeChat. It
 * takes the amount and order bean from the launching intent, and the user picks a method and
 * confirms. Alipay is signed and run on a worker thread, and its result comes back to the main
 * thread through mHandler. WeChat first fetches prepay fields from the server and then hands a
 * PayReq to the WeChat API. A successful Alipay result posts PAY_FINISHED on EventBus, and
 * onEventMainThread closes the activity when it receives that event.
 */
package com.pelmerel.activity.locallife;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.studio.jframework.network.volley.VolleyController;
import com.studio.jframework.network.volley.VolleyErrorHelper;
import com.studio.jframework.network.volley.VolleyStringRequest;
import com.studio.jframework.utils.LogUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.pelmerel.R;
import com.pelmerel.alipay.AlipayHelper;
import com.pelmerel.alipay.PayResult;
import com.pelmerel.application.FenreDorApplication;
import com.pelmerel.beans.ResponseOrderBean;
import com.pelmerel.common.BaseActivity;
import com.pelmerel.utils.RequestFailedTool;
import com.pelmerel.utils.ToastUtil;
import com.pelmerel.wxPay.WxPaymentHelper;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收银台
 */
public class PaymentActivity extends BaseActivity implements View.OnClickListener {
	
	public static final String TAG = PaymentActivity.class.getSimpleName();
	
	/**
	 * Event string that a successful Alipay result posts on EventBus; onEventMainThread finishes
	 * the activity when it receives this value.
	 */
	public static final String PAY_FINISHED = "pay_finished";
	
	/**
	 * Message.what value that tags the Alipay result sent from the pay thread to mHandler, so
	 * handleMessage can tell it apart.
	 */
	private static final int       SDK_PAY_FLAG = 1;
	/**
	 * Created in a field initializer with the activity as its context; onCreate registers the app,
	 * and the prepay response registers it again before sending.
	 */
	private final        IWXAPI    msgApi       = WXAPIFactory.createWXAPI(this, null);
	private ImageView ivBack;
	private TextView tvTitle;
	private TextView tvWeChat;
	private TextView tvalipay;
	private TextView tvmoneypay;
	private Button   btnpayconfirm;
	/**
	 * 1 selects Alipay and 2 selects WeChat; payTheMoney does nothing for any other value.
	 */
	private int payWay   = 1;
	private double money = 0;
	
	private ResponseOrderBean.ResponseBean responseBean;
	
	private static int mOrderIdClaContent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payment);
		// req must exist before the prepay response fills it in requestPrepayId.
		req = new PayReq();
		msgApi.registerApp("YOUR_WX_APP_ID");
		initView();
		EventBus.getDefault().register(this);
	}
	
	@Override
	protected void onDestroy() {
		// Mirrors the register call in onCreate; without it the bus would keep a reference to the
		// destroyed activity and keep delivering events to it.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
	/**
	 * 初始化控件
	 */
	private void initView() {
		
		ivBack = (ImageView) findViewById(R.id.iv_back_zzx_white);
		ivBack.setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.tv_title_zzx_white);
		tvTitle.setText("选择支付方式");
		// Falls back to 0 when the extra is absent; the value is only displayed, with a yen sign
		// in front.
		money = getIntent().getDoubleExtra("money", 0);
		// Both payment paths read their order fields from this bean.
		responseBean = (ResponseOrderBean.ResponseBean) getIntent().getSerializableExtra("ResponseBean");
		btnpayconfirm = (Button) findViewById(R.id.btn_pay_confirm);
		tvWeChat = (TextView) findViewById(R.id.tv_WeChat);
		tvalipay = (TextView) findViewById(R.id.tv_alipay);
		tvmoneypay = (TextView) findViewById(R.id.tv_money_pay);
		tvmoneypay.setText("\u00A5" + money);
		
		tvalipay.setOnClickListener(this);
		tvWeChat.setOnClickListener(this);
		btnpayconfirm.setOnClickListener(this);
		
		// Alipay is preselected, which matches the initial payWay of 1.
		setSelectItem(tvalipay);
	}
	
	/**
	 * 初始化支付方式
	 *
	 * @param textView
	 */
	private void setSelectItem(TextView textView) {
		// Swaps the right-hand check icons so that only the chosen method shows as checked, and
		// stores that choice in payWay.
		switch (textView.getId()) {
			case R.id.tv_alipay:
				payWay = 1;
				tvalipay.setCompoundDrawablesWithIntrinsicBounds(R.drawable.pay_alipay, 0, R.drawable.check_report, 0);
				tvWeChat.setCompoundDrawablesWithIntrinsicBounds(R.drawable.pay_weixin, 0, R.drawable.default_report, 0);
				break;
			case R.id.tv_WeChat:
				payWay = 2;
				tvWeChat.setCompoundDrawablesWithIntrinsicBounds(R.drawable.pay_weixin, 0, R.drawable.check_report, 0);
				tvalipay.setCompoundDrawablesWithIntrinsicBounds(R.drawable.pay_alipay, 0, R.drawable.default_report, 0);
				break;
		}
	}
	
	/**
	 * 发起支付
	 *
	 * @param way 支付项目选择的方式
	 */
	private void payTheMoney(int way) {
		
		switch (way) {
			case 1://阿里支持方式。
				
				LogUtils.d(TAG, responseBean.toString());
				// tradeMoney is turned into a string and used as the total fee; the body text is a
				// fixed label.
				payByAli(responseBean.orderName, "商品", String.valueOf(responseBean.tradeMoney), responseBean.alipayCallback, responseBean.orderCode);
				break;
			case 2:
				/*微信支持方式*/
				if (!checkAppExist(this, "com.tencent.mm")) {
					ToastUtil.show(this, "请先安装微信客户端");
					return;
				}
				// Dismissed by both the success and the error listener of the prepay request.
				showProgressDialog("正在操作，请稍候...", true);
				requestPrepayId(responseBean.orderCode);//微信支付
				break;
		}
	}
	
	//判断应用是否已经安装
	public boolean checkAppExist(Context context, String packageName) {
		// An empty package name returns false without querying the package manager; otherwise the
		// name is compared to every installed package, ignoring case.
		if (!TextUtils.isEmpty(packageName)) {
			PackageManager pm = context.getPackageManager();
			//获取手机内所有应用
			List<PackageInfo> pinfo = pm.getInstalledPackages(0);
			for (int i = 0; i < pinfo.size(); i++) {
				if (pinfo.get(i).packageName.equalsIgnoreCase(packageName))
					return true;
			}
			return false;
		} else
			return false;
	}
	
	
	/**
	 * 设置支付方式被选中的状态改变
	 *
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_alipay:
				setSelectItem(tvalipay);
				break;
			case R.id.tv_WeChat:
				setSelectItem(tvWeChat);
				break;
			case R.id.btn_pay_confirm://点击确定发送请求
				payTheMoney(payWay);
				break;
			case R.id.iv_back_zzx_white:
				finish();
				break;
		}
	}
	
	/**
	 * EventBus delivers every posted String here on the main thread, but only PAY_FINISHED closes
	 * the screen.
	 */
	public void onEventMainThread(String str) {
		if (str.equals(PAY_FINISHED)) {
			finish();
		}
	}
	
	
	/*微信支付*/
	private String      mWxPrepayId;
	private PayReq      req;
	
	private String mNonceStr;
	private String mSign;
	private String mTimeStamp;
	
	/**
	 * POSTs the order code together with the shared common parameters, then builds a WeChat PayReq
	 * from the prepay fields in the reply and sends it.
	 */
	private void requestPrepayId(String orderNum) {
		String url = "http://api.payments.example/v1/wechat/newOrder";
		Map<String, String> map = FenreDorApplication.g_GlobalObject.getCommomParams();
		map.put("orderCode", orderNum);
		
		VolleyStringRequest request = new VolleyStringRequest(Request.Method.POST, url, map, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				dismissProgressDialog();
				LogUtils.d(TAG, response);
				JSONObject jsonObject = null;
				try {
					jsonObject = new JSONObject(response);
					// Only status 1 fills the prepay fields, and all four are read from the "data"
					// object; a missing key throws JSONException, which shows the failure toast.
					if (1 == jsonObject.getInt("status")) {
						mWxPrepayId = jsonObject.getJSONObject("data").getString("prepayid");
						mNonceStr = jsonObject.getJSONObject("data").getString("noncestr");
						mSign = jsonObject.getJSONObject("data").getString("sign");
						mTimeStamp = jsonObject.getJSONObject("data").getString("timestamp");
					} else {
						RequestFailedTool.OnFailedTool(PaymentActivity.this, response);
					}
					
					// The request is sent only when a prepay id is present.
					if (!TextUtils.isEmpty(mWxPrepayId)) {
						WxPaymentHelper.genPayReq(req, mWxPrepayId, mNonceStr, mSign, mTimeStamp);
						msgApi.registerApp("YOUR_WX_APP_ID");
						msgApi.sendReq(req);
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.show(PaymentActivity.this, "支付不成功");
				}
				
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				dismissProgressDialog();
				LogUtils.d(TAG, VolleyErrorHelper.getMessage(error));
				ToastUtil.show(PaymentActivity.this, "支付不成功");
			}
		});
		VolleyController.getInstance(this).addToQueue(request);
	}

	
	/*
	处理支付宝支付结果
	 */
	private Handler mHandler = new Handler() {
		// Runs on the main thread, so it is free to show toasts and post the finish event.
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case SDK_PAY_FLAG:
					PayResult payResult = new PayResult((String) msg.obj);
					// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
					payResult.getResult();
					String resultStatus = payResult.getResultStatus();
					// 判断resultStatus 为9000则代表支付成功
					if (TextUtils.equals(resultStatus, "9000"))
						// 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
					{
						Toast.makeText(PaymentActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
						// The same activity receives this event in onEventMainThread and closes;
						// other subscribers to String events get it as well.
						EventBus.getDefault().post(PAY_FINISHED);
					} else {
						// 判断resultStatus 为非"9000"则代表可能支付失败
						// "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
						if (TextUtils.equals(resultStatus, "8000")) {
							// "8000" only shows a pending toast and leaves the screen open.
							Toast.makeText(PaymentActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
						} else {
							// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
							Toast.makeText(PaymentActivity.this, "支付不成功", Toast.LENGTH_SHORT).show();
						}
					}
					break;
				default:
					break;
			}
		}
	};
	
	/**
	 * 阿里支付
	 *
	 * @param subject
	 * @param body
	 * @param totalFee
	 */
	
	public void payByAli(String subject, String body, String totalFee, String callbackUrl, String orderNum) {
		
		/*生成订单*/
		String orderInfo = AlipayHelper.getOrderInfo(subject, body, totalFee, callbackUrl, orderNum);

		/*获得订单签名*/
		String sign = AlipayHelper.sign(orderInfo);
		try {
			/*url encode*/
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Produces orderInfo&sign="<encoded sign>"&<sign type>, the format passed to PayTask.pay.
		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + AlipayHelper.getSignType();
		Log.d("payInfo", "pay() returned: " + payInfo);
		
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				// PayTask.pay blocks until the user finishes in the Alipay flow, so it runs on
				// this new thread and passes its result back to mHandler.
				PayTask alipay = new PayTask(PaymentActivity.this);
				String result = alipay.pay(payInfo);
				Log.d("result", "run() returned: " + result);
				final Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				
				mHandler.sendMessage(msg);
			}
		};
		
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}
}
