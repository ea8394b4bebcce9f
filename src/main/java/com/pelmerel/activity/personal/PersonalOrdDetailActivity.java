/*
 * Shows one order's details fetched from the server and lets the user confirm receipt or open a
 * refund screen. onCreate binds the views, reads the order id from the launching intent and wires
 * the click handlers. Each onResume shows a progress dialog and, after a one-second delay,
 * getOrdDetail posts the id; a reply with status 1 and a non-null item is kept in mOrdDetail and
 * drawn by inflateContent. onPause drops a load that is still waiting. The confirm-receipt dialog
 * and the refund click both read the order code from mOrdDetail, so they depend on a detail load
 * having succeeded first.
 */
package com.pelmerel.activity.personal;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.studio.jframework.network.volley.VolleyController;
import com.studio.jframework.network.volley.VolleyErrorHelper;
import com.studio.jframework.network.volley.VolleyStringRequest;
import com.studio.jframework.utils.LogUtils;
import com.studio.jframework.widget.dialog.DialogCreator;
import com.studio.jframework.widget.listview.InnerListView;
import com.pelmerel.R;
import com.pelmerel.adapter.EcOrdDetailAdapter;
import com.pelmerel.application.FenreDorApplication;
import com.pelmerel.beans.EcOrdDetailBean;
import com.pelmerel.common.BaseActivity;
import com.pelmerel.common.GsonUtils;
import com.pelmerel.network.BaseHelper;
import com.pelmerel.utils.RequestFailedTool;
import com.pelmerel.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalOrdDetailActivity extends BaseActivity implements View.OnClickListener{
	public final static String TAG = PersonalOrdDetailActivity.class.getSimpleName();
	private ImageView mBack;
	private TextView mTitle;
	private TextView mConfirm;
	private TextView mRemark;
	private InnerListView mStuffList;
	private TextView mAmount;
	private TextView mOrderState;
	private TextView mOrderNum;
	private TextView mOrderDate;
	private RatingBar mOrderRating;
	private TextView mOrderComment;
	private TextView mApplyRefund;
	/**
	 * Rows shown by mAdapter; inflateContent replaces this reference with the list from the
	 * server.
	 */
	private List<EcOrdDetailBean.Commodity> mList;
	private EcOrdDetailAdapter mAdapter;
	/**
	 * Last successfully parsed detail, null until the first load succeeds; it is the source of the
	 * order code for confirm and refund.
	 */
	private EcOrdDetailBean mOrdDetail = null;
	/**
	 * Taken from the "ord_id" extra and sent as idLbsOrders.
	 */
	private int mOrderId;
	private RelativeLayout mClientInfo;
	private LinearLayout layoutComment;
	private TextView mClientAddress;
	private TextView mClientPhone;
	private TextView mClientName;
	/**
	 * Centered confirmation dialog built once in initView; its confirm button sends the receipt
	 * request.
	 */
	private Dialog mBackDialog;
	private Button mBackCancel;
	private Button mBackConfirm;
	private TextView mBackText;
	/**
	 * Holds the delayed detail load posted in onResume so onPause can cancel it.
	 */
	private final Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ec_ord_detail);
		initView();
		initData();
		bindEvent();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		showProgressDialog("加载中...",true);
		// The detail is reloaded on every resume, so returning from the refund screen refreshes
		// the order state; the progress dialog is already visible during the one-second wait.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				getOrdDetail();
			}
		},1000);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Removing all callbacks stops a load that has not started yet; a request already handed
		// to Volley still delivers its callbacks.
		mHandler.removeCallbacksAndMessages(null);
	}

	private void initView() {
		mBack = (ImageView)findViewById(R.id.iv_back_zzx_white);
		mTitle = (TextView)findViewById(R.id.tv_title_zzx_white);
		mTitle.setText("订单详情");
		mConfirm = (TextView)findViewById(R.id.confirm);
		mRemark = (TextView)findViewById(R.id.ec_ord_remark);
		mStuffList = (InnerListView)findViewById(R.id.ec_shop_list);
		mAmount = (TextView)findViewById(R.id.total_amount);
		mOrderState = (TextView)findViewById(R.id.ord_state);
		mOrderNum = (TextView)findViewById(R.id.ord_num);
		mOrderDate = (TextView)findViewById(R.id.ord_date);
		mOrderRating = (RatingBar)findViewById(R.id.ord_rating);
		mOrderComment = (TextView)findViewById(R.id.ord_comment);
		mApplyRefund = (TextView)findViewById(R.id.order_refund);
		mClientInfo = (RelativeLayout)findViewById(R.id.client_info );
		mClientAddress = (TextView)findViewById(R.id.client_address);
		mClientPhone = (TextView)findViewById(R.id.client_phone);
		mClientName = (TextView)findViewById(R.id.client_name);
		layoutComment = (LinearLayout)findViewById(R.id.layout_comment_order);
		// The comment section stays hidden; nothing in this class makes it visible again.
		layoutComment.setVisibility(View.GONE);
		
		mBackDialog = DialogCreator.createNormalDialog(this, R.layout.dialog_log_out_confirm, DialogCreator.Position.CENTER);
        mBackCancel = (Button)mBackDialog.findViewById(R.id.cancel);
        mBackConfirm = (Button)mBackDialog.findViewById(R.id.confirm);
        mBackText = (TextView)mBackDialog.findViewById(R.id.title_text);
        mBackText.setText("确定收货?");
        
        
        
        //先将评价隐藏
        mOrderComment.setVisibility(View.GONE);
	}

	private void initData() {
		Intent intent = getIntent();
		// getExtras() is dereferenced directly, so the launching intent must carry extras; a
		// bundle without "ord_id" yields 0.
		mOrderId = intent.getExtras().getInt("ord_id");		
		mList = new ArrayList<EcOrdDetailBean.Commodity>();
		// The adapter starts on an empty list until the first detail reply arrives.
		mAdapter = new EcOrdDetailAdapter(this, mList);
		mStuffList.setAdapter(mAdapter);
		
	}
	private void bindEvent() {
		mBack.setOnClickListener(this);
		mClientInfo.setOnClickListener(this);
		mOrderComment.setOnClickListener(this);
		mApplyRefund.setOnClickListener(this);
		mConfirm.setOnClickListener(this);
		mBackCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mBackDialog.dismiss();
				
			}
		});
		mBackConfirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The progress dialog opened here is dismissed by either callback in confirm.
				showProgressDialog("正在操作...", true);
				confirm(mOrdDetail.data.item.ordersCode);
				mBackDialog.dismiss();
			}
		});
	}
	/**
	 * Copies the item's fields into the views. Status "10" is the only state that shows the refund
	 * and confirm controls; any other status hides them as INVISIBLE, so their layout space is
	 * kept. Any exception, such as a null status, is caught and printed, leaving the views filled
	 * up to the line that failed.
	 */
	private void inflateContent(EcOrdDetailBean entity) {
		try {
			mClientName.setText(entity.data.item.name);
			mClientPhone.setText(entity.data.item.telNo);
			mClientAddress.setText(entity.data.item.address);
			mAmount.setText("¥"+entity.data.item.tradeMoney);
			mOrderState.setText(entity.data.item.statusName);
			if(entity.data.item.status.equals("10")) {
				mApplyRefund.setVisibility(View.VISIBLE);
				mConfirm.setText("确认收货");
				mConfirm.setVisibility(View.VISIBLE);
			}else {
				mApplyRefund.setVisibility(View.INVISIBLE);
				mConfirm.setVisibility(View.INVISIBLE);
			}
			String remark = entity.data.item.remark;
			// Both a null and an empty remark show the placeholder text.
			if(TextUtils.isEmpty(remark)){
				mRemark.setText("没有留言");
			}else{
				mRemark.setText(remark);
			}
			// The field is pointed at the server's list, and the same list is handed to the
			// adapter.
			mList = entity.data.item.list;
			mAdapter.setData(mList);
			mOrderNum.setText(entity.data.item.ordersCode);
			mOrderDate.setText(entity.data.item.dateCreated);
			// The rating is fixed at 5 and does not come from the order data.
			mOrderRating.setRating(Float.parseFloat("5.0"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void getOrdDetail() {
		
		String url = "http://api.shop.example/v1/user/appuser/ecOrderDetails";
		// The order id is added to the common request parameters before posting.
		Map<String, String> params = FenreDorApplication.g_GlobalObject.getCommomParams();;
		params.put("idLbsOrders", String.valueOf(mOrderId));
		LogUtils.d("DataH",url+BaseHelper.getParams(params));
		VolleyStringRequest post = new VolleyStringRequest(Request.Method.POST, url, params, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				LogUtils.d(TAG, response);
				dismissProgressDialog();
				// A null parse result is ignored: the dialog is already dismissed and the views
				// keep their content.
				EcOrdDetailBean entity = GsonUtils.json2Bean(response, EcOrdDetailBean.class);
				if(entity != null){
					// Three outcomes: status 1 with data and item is stored and shown; any status
					// other than 1 goes to RequestFailedTool; status 1 without data or item
					// changes nothing.
					if(1 == entity.status && entity.data!=null && entity.data.item != null) {
						mOrdDetail = entity;
						inflateContent(mOrdDetail);
					}else if(1 != entity.status) {
						RequestFailedTool.OnFailedTool(PersonalOrdDetailActivity.this, response);
					} 
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				LogUtils.e(TAG, VolleyErrorHelper.getMessage(error));
				// A network error is only logged; the views keep whatever the previous load
				// showed.
				dismissProgressDialog();
			}
		});
		VolleyController.getInstance(this).addToQueue(post);
	}


	@Override
	public void onClick(View v) {
		// Taps on the client info block and the comment view fall through to default and do
		// nothing.
		switch (v.getId()) {
		case R.id.iv_back_zzx_white:
			onBackPressed();
			break;
		case R.id.confirm:
			mBackDialog.show();
			break;
		case R.id.order_refund:
			Intent toRefund = new Intent();
			toRefund.setClass(this, RefundOrderActivity.class);
			// The refund screen receives the order code under the "orderCode" extra.
			toRefund.putExtra("orderCode", mOrdDetail.data.item.ordersCode);
			startActivity(toRefund);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Posts the order code to mark the order as received. Status 1 shows a success toast and hides
	 * the confirm button with GONE; any other status, or a body that is not a JSON object, goes to
	 * RequestFailedTool followed by a failure toast. The state text and the refund link are not
	 * updated here, only by the next reload on resume.
	 */
	private void confirm(String orderCode){
		String url = "http://api.shop.example/v1/lbs/orders/updateLbsOrder";
		Map<String, String> params = FenreDorApplication.g_GlobalObject.getCommomParams();
		params.put("orderCode", orderCode);
		LogUtils.d(TAG, url+BaseHelper.getParams(params));
		VolleyStringRequest post = new VolleyStringRequest(Request.Method.POST, url, params, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				dismissProgressDialog();
				LogUtils.d(TAG, response);
				try {
					JSONObject jObj = new JSONObject(response);
					// getInt throws JSONException when "status" is missing or not a number, which
					// takes the failure branch below.
					int status = jObj.getInt("status");
					if(status==1){
						ToastUtil.show(PersonalOrdDetailActivity.this, "确定收货成功");
						mConfirm.setVisibility(View.GONE);
					}else{
						RequestFailedTool.OnFailedTool(PersonalOrdDetailActivity.this, response);
						ToastUtil.show(PersonalOrdDetailActivity.this, "操作失败");
					}
				} catch (JSONException e) {
					RequestFailedTool.OnFailedTool(PersonalOrdDetailActivity.this, response);
					ToastUtil.show(PersonalOrdDetailActivity.this, "操作失败");
				}
				
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				dismissProgressDialog();
				LogUtils.e(TAG, VolleyErrorHelper.getMessage(error));
			}
		});
		VolleyController.getInstance(this).addToQueue(post);
	}

}
