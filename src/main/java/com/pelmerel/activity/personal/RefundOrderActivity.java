/*
 * Lets the user file a refund for one order by picking one of five reason labels and typing an
 * optional comment, then POSTing both with the order code to the refund endpoint. onCreate must
 * run initView, initData and bindEvent in that order, since initData reads a reason view and
 * bindEvent attaches listeners to the views. The field mTag is shared state: onClick writes the
 * tapped reason's text into it and requestRefund reads it when the submit label is tapped. A
 * response status of 1 closes the screen; any other status, unparsable body or network error
 * leaves it open with a failure toast.
 */
package com.pelmerel.activity.personal;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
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
import com.pelmerel.application.FenreDorApplication;
import com.pelmerel.common.BaseActivity;
import com.pelmerel.network.BaseHelper;
import com.pelmerel.utils.DrawableSwitcher;
import com.pelmerel.utils.RequestFailedTool;
import com.pelmerel.utils.ToastUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RefundOrderActivity extends BaseActivity implements View.OnClickListener{

	public static final String TAG = DishesOrderDetailActivity.class.getSimpleName();
	private ImageView mBack;
	private TextView mTitle;
	private TextView mMore;
	private EditText mEtComment;
	private TextView mTextLimit;
	/**
	 * Text of the currently chosen reason, sent as the "tag" parameter; initData replaces the
	 * empty start value with the first reason's text, so a reason is sent even if the user never
	 * taps one.
	 */
	private String mTag = "";
	/**
	 * Order code passed in under the "orderCode" extra; it is null when the extra is absent, and
	 * it is sent as-is.
	 */
	private String mOrderCode;
	
	private TextView reasonText1;
	private TextView reasonText2;
	private TextView reasonText3;
	private TextView reasonText4;
	private TextView reasonText5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_refund);
		// initView must come first because initData reads reasonText1 and bindEvent registers
		// listeners on the found views.
		initView();
		initData();
		bindEvent();
	}
	
	private void initView(){
		mBack = (ImageView) findViewById(R.id.iv_back_zzx_white);
		mTitle = (TextView) findViewById(R.id.tv_title_zzx_white);
		mMore = (TextView) findViewById(R.id.action_more);
		mTitle.setText("退款");
		mMore.setVisibility(View.VISIBLE);
		mMore.setText("提交");
		
		mTextLimit = (TextView) findViewById(R.id.compose_text_limit);
		mEtComment = (EditText)findViewById(R.id.et_compose_circle);
		
		reasonText5 = (TextView) findViewById(R.id.reason_text_5);
		reasonText4 = (TextView) findViewById(R.id.reason_text_4);
		reasonText3 = (TextView) findViewById(R.id.reason_text_3);
		reasonText2 = (TextView) findViewById(R.id.reason_text_2);
		reasonText1 = (TextView) findViewById(R.id.reason_text_1);
	}
	
	private void initData(){
		mOrderCode = getIntent().getStringExtra("orderCode");
		// Defaults the reason to the first label; no drawable is changed here, so the marker shown
		// at start is whatever the layout defines.
		mTag = reasonText1.getText().toString();
		LogUtils.d(TAG, mOrderCode);
	}
	
	private void bindEvent(){
		mBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		mMore.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The dialog is dismissed in both the success and error callbacks of
				// requestRefund; each tap on submit queues another request.
				showProgressDialog("正在操作...", true);
				requestRefund();
			}
		});

		// All five reason views share the activity's onClick, which tells them apart by view id.
		reasonText5.setOnClickListener(this);
		reasonText4.setOnClickListener(this);
		reasonText3.setOnClickListener(this);
		reasonText2.setOnClickListener(this);
		reasonText1.setOnClickListener(this);
		
		mEtComment.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}
			@Override
			public void afterTextChanged(Editable editable) {
				// Shows the current length against 600, e.g. 12 typed characters display "12/600";
				// the watcher only updates the label and does not trim the text.
				mTextLimit.setText(editable.length() + "/600");
			}
		});
	}
	
	private void requestRefund(){
		// Starts from the shared common request parameters and adds the order code, the comment
		// text and the selected reason.
		Map<String, String> params = FenreDorApplication.g_GlobalObject.getCommomParams();
		params.put("orderCode", mOrderCode);
		params.put("comment", mEtComment.getText().toString());
		params.put("tag", mTag);
		String url = "http://api.appservice.example/v1/lbs/orders/updateRefundOrder";
		
		LogUtils.d(TAG, url + BaseHelper.getParams(params));
		VolleyStringRequest post = new VolleyStringRequest(
				Method.POST, url, params, new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						LogUtils.d(TAG, response);
						dismissProgressDialog();
						// A body without an integer "status" or that is not JSON throws
						// JSONException and ends in the same failure toast; status 1 toasts
						// success and finish() returns to the previous screen.
						try {
							JSONObject jsonObject = new JSONObject(response);
							int status = jsonObject.getInt("status");
							if(status == 1){
								ToastUtil.show(RefundOrderActivity.this, "退款申请成功");
								finish();
							}else{
								// Non-success responses are handed whole to RequestFailedTool
								// before the generic failure toast.
								RequestFailedTool.OnFailedTool(RefundOrderActivity.this, response);
								ToastUtil.show(RefundOrderActivity.this, "退款申请失败");
							}
						} catch (JSONException e) {
							e.printStackTrace();
							ToastUtil.show(RefundOrderActivity.this, "退款申请失败");
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// Transport or HTTP errors dismiss the dialog and toast failure, logging
						// the message Volley reports.
						dismissProgressDialog();
						ToastUtil.show(RefundOrderActivity.this, "退款申请失败");
						LogUtils.e(TAG, VolleyErrorHelper.getMessage(error));
					}
				});
		// The request runs asynchronously through the singleton controller; the listeners above
		// fire later, after this method has returned.
		VolleyController.getInstance(this).addToQueue(post);
	}

	@Override
	public void onClick(View v) {
		// Each case stores the tapped view's text in mTag and sets the "selected" drawable on its
		// right side while the other four get the "not selected" one, so only one reason is marked
		// at a time.
		switch(v.getId()){
		case R.id.reason_text_1:
			mTag = reasonText1.getText().toString();
			reasonText1.setCompoundDrawables(null, null, DrawableSwitcher.setSelected(this), null);
			reasonText2.setCompoundDrawables(null, null, DrawableSwitcher.setNotSelected(this), null);
			reasonText3.setCompoundDrawables(null, null, DrawableSwitcher.setNotSelected(this), null);
			reasonText4.setCompoundDrawables(null, null, DrawableSwitcher.setNotSelected(this), null);
			reasonText5.setCompoundDrawables(null, null, DrawableSwitcher.setNotSelected(this), null);
			break;
		case R.id.reason_text_2:
			mTag = reasonText2.getText().toString();
			reasonText2.setCompoundDrawables(null, null, DrawableSwitcher.setSelected(this), null);
			reasonText1.setCompoundDrawables(null, null, DrawableSwitcher.setNotSelected(this), null);
			reasonText3.setCompoundDrawables(null, null, DrawableSwitcher.setNotSelected(this), null);
			reasonText4.setCompoundDrawables(null, null, DrawableSwitcher.setNotSelected(this), null);
			reasonText5.setCompoundDrawables(null, null, DrawableSwitcher.setNotSelected(this), null);
			break;
		case R.id.reason_text_3:
			mTag = reasonText3.getText().toString();
			reasonText3.setCompoundDrawables(null, null, DrawableSwitcher.setSelected(this), null);
			reasonText2.setCompoundDrawables(null, null, DrawableSwitcher.setNotSelected(this), null);
			reasonText1.setCompoundDrawables(null, null, DrawableSwitcher.setNotSelected(this), null);
			reasonText4.setCompoundDrawables(null, null, DrawableSwitcher.setNotSelected(this), null);
			reasonText5.setCompoundDrawables(null, null, DrawableSwitcher.setNotSelected(this), null);
			break;
		case R.id.reason_text_4:
			mTag = reasonText4.getText().toString();
			reasonText4.setCompoundDrawables(null, null, DrawableSwitcher.setSelected(this), null);
			reasonText2.setCompoundDrawables(null, null, DrawableSwitcher.setNotSelected(this), null);
			reasonText3.setCompoundDrawables(null, null, DrawableSwitcher.setNotSelected(this), null);
			reasonText1.setCompoundDrawables(null, null, DrawableSwitcher.setNotSelected(this), null);
			reasonText5.setCompoundDrawables(null, null, DrawableSwitcher.setNotSelected(this), null);
			break;
		case R.id.reason_text_5:
			mTag = reasonText5.getText().toString();
			reasonText5.setCompoundDrawables(null, null, DrawableSwitcher.setSelected(this), null);
			reasonText2.setCompoundDrawables(null, null, DrawableSwitcher.setNotSelected(this), null);
			reasonText3.setCompoundDrawables(null, null, DrawableSwitcher.setNotSelected(this), null);
			reasonText4.setCompoundDrawables(null, null, DrawableSwitcher.setNotSelected(this), null);
			reasonText1.setCompoundDrawables(null, null, DrawableSwitcher.setNotSelected(this), null);
			break;
		}
	}
}
