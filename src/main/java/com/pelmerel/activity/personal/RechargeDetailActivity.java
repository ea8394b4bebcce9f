/*
 * Shows the details of one recharge order fetched by its id. initData reads "ord_id" from the
 * intent extras. Each onResume shows a progress dialog and schedules getOrdDetail one second
 * later, and onPause cancels a pending load and dismisses the dialog, so every return to the
 * screen reloads the order. getOrdDetail posts the id with the common parameters through Volley. A
 * status-1 response with an item is stored and drawn by inflateContent, and other statuses go to
 * RequestFailedTool.
 */
package com.pelmerel.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.studio.jframework.network.volley.VolleyController;
import com.studio.jframework.network.volley.VolleyImageLoader;
import com.studio.jframework.network.volley.VolleyStringRequest;
import com.pelmerel.R;
import com.pelmerel.application.FenreDorApplication;
import com.pelmerel.beans.RechageBean;
import com.pelmerel.common.BaseActivity;
import com.pelmerel.common.GsonUtils;
import com.pelmerel.utils.QiniuUtils;
import com.pelmerel.utils.RequestFailedTool;

import java.util.Map;

public class RechargeDetailActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView mRechageImg;
	private TextView mRechagePrice;
	private TextView mRechageName;
	private ImageView mBackImg;
	private TextView mTextTitle;
	private TextView mTextName;
	private TextView mOrderState;
	private TextView mOrderNum;
	private TextView mOrderDate;
	private RatingBar mOrderRating;
	private TextView mOrderComment;
	private TextView mApplyRefund;

	private RechageBean mOrdDetail;
	private int mOrderId;

	/**
	 * Created with the activity, so it posts to the thread that constructed it; used only to delay
	 * and cancel mLoadTask.
	 */
	private final Handler mHandler = new Handler();
	/**
	 * One shared instance, so removeCallbacks in onPause cancels the exact runnable that onResume
	 * posted.
	 */
	private final Runnable mLoadTask = new Runnable() {
		public void run() {
			getOrdDetail();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge_orderdetail);
		initView();
		bindEvent();
		initData();
	}

	private void initView() {
		mBackImg = (ImageView) findViewById(R.id.iv_back_zzx);
		mTextTitle = (TextView) findViewById(R.id.tv_title_zzx);
		mTextTitle.setText("订单详情");
		mTextName = (TextView) findViewById(R.id.rechage_ord_name);
		mOrderState = (TextView) findViewById(R.id.ord_state);
		mOrderNum = (TextView) findViewById(R.id.ord_num);
		mOrderDate = (TextView) findViewById(R.id.ord_date);
		mOrderRating = (RatingBar) findViewById(R.id.ord_rating);
		mOrderComment = (TextView) findViewById(R.id.ord_comment);
		mApplyRefund = (TextView) findViewById(R.id.order_refund);
		
		// Uses the same view id as mTextName, so both fields refer to one view.
		mRechageName = (TextView) findViewById(R.id.rechage_ord_name);
		mRechageImg = (ImageView) findViewById(R.id.rechage_img_id);
		mRechagePrice = (TextView) findViewById(R.id.rechage_ord_price);
	}

	private void bindEvent() {
		mBackImg.setOnClickListener(this);
	}

	private void initData() {
		Intent intent = getIntent();
		// getExtras() is called without a null check, so the intent must carry extras; a missing
		// "ord_id" key gives 0.
		mOrderId = intent.getExtras().getInt("ord_id");
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Removing the task before the one-second delay ends keeps a load from starting while the
		// screen is paused.
		mHandler.removeCallbacks(mLoadTask);
		dismissProgressDialog();
	}

	@Override
	protected void onResume() {
		super.onResume();
		showProgressDialog("加载中...", true);
		// The dialog appears at once, but the request starts only after 1000 ms.
		mHandler.postDelayed(mLoadTask, 1000);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back_zzx:
			finish();
			break;
		}
	}

	private void getOrdDetail() {
		String url = "http://api.wifi-service.example/v1/user/appuser/groupOrderDetails";
		Map<String, String> params = FenreDorApplication.getInstance().g_GlobalObject.getCommomParams();
		params.put("idLbsOrders", String.valueOf(mOrderId));
		VolleyStringRequest stringRequest = new VolleyStringRequest(Request.Method.POST, url, params, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				// The dialog is dismissed first, on both the success path and the error path.
				dismissProgressDialog();
				RechageBean bean = GsonUtils.json2Bean(response,RechageBean.class);
				if (bean != null) {
					// Only a full successful response replaces mOrdDetail, so a failed reload
					// keeps the views from the last good one.
					if (1 == bean.status && bean.data != null && bean.data.item != null) {
						mOrdDetail = bean;
						inflateContent(mOrdDetail);
					}else {
						RequestFailedTool.OnFailedTool(RechargeDetailActivity.this,response);
					}
				}
			}
		},

		new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				dismissProgressDialog();
			}
		});
		VolleyController.getInstance(this).addToQueue(stringRequest);

	}

	/**
	 * Any exception while filling the views is caught and printed, so views already set keep their
	 * new values.
	 */
	private void inflateContent(RechageBean bean) {
		try {
			// Prefixes tradeMoney with the label by string concatenation, e.g. tradeMoney 50 gives
			// "价格：¥50".
			mRechagePrice.setText("价格：¥" + bean.data.item.tradeMoney);
			mOrderState.setText(bean.data.item.statusName);
			// INVISIBLE rather than GONE keeps the space of the refund and comment views in the
			// layout.
			mApplyRefund.setVisibility(View.INVISIBLE);
			mOrderComment.setVisibility(View.INVISIBLE);
			
			mOrderDate.setText(bean.data.item.dateCreated);
			if (bean.data.item.image != null) {
				// The image key is turned into a URL by QiniuUtils.getImageUrlByRatio and loaded
				// together with R.drawable.default_list; with a null image the layout's own image
				// stays.
				VolleyImageLoader.getInstance(this).showImage(mRechageImg,QiniuUtils.getInstance(this).getImageUrlByRatio(bean.data.item.image, 0,5,0,0),R.drawable.default_list);
			}
			mOrderNum.setText(bean.data.item.ordersCode);

			mRechageName.setText(bean.data.item.productName);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
