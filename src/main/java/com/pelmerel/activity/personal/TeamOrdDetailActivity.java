/*
 * Shows the details of one group-buy order identified by the integer "ord_id" extra. Each onResume
 * shows a progress dialog and schedules getOrdDetail one second later, and onPause cancels that
 * pending load. A successful response is kept in mOrdDetail and drawn by inflateContent. The click
 * handlers read mOrdDetail to open the group-buy page, the refund screen (with the order code) or
 * the merchant comments, and do nothing while it is still null.
 */
package com.pelmerel.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.studio.jframework.network.volley.VolleyController;
import com.studio.jframework.network.volley.VolleyErrorHelper;
import com.studio.jframework.network.volley.VolleyImageLoader;
import com.studio.jframework.network.volley.VolleyStringRequest;
import com.studio.jframework.utils.LogUtils;
import com.pelmerel.R;
import com.pelmerel.activity.locallife.GroupPurchaseActivity;
import com.pelmerel.activity.locallife.MerchantCommentActivity;
import com.pelmerel.application.FenreDorApplication;
import com.pelmerel.beans.GroupOrdDetailBean;
import com.pelmerel.common.BaseActivity;
import com.pelmerel.common.GsonUtils;
import com.pelmerel.network.BaseHelper;
import com.pelmerel.utils.QiniuUtils;
import com.pelmerel.utils.RequestFailedTool;

import java.util.Map;

/**
 * 团购订单详情
 */
public class TeamOrdDetailActivity extends BaseActivity implements
		View.OnClickListener {
	public static final String TAG = TeamOrdDetailActivity.class
			.getSimpleName();
	private int mOrderId;
	private ImageView mBack;
	private TextView mTitle;
	private TextView mMark;
	private TextView mCodeNum;
	private RelativeLayout mInfo;
	private TextView mOrderState;
	private TextView mOrderNum;
	private TextView mOrderDate;
	private RatingBar mOrderRating;
	private TextView mOrderComment;
	private TextView mTeamName;
	private TextView mApplyRefund;
	private ImageView mTeamImg;
	private TextView mTeamPrice;
	private LinearLayout mCodeGroup;
	private RelativeLayout mTeamDetail;

	/**
	 * Null until a response with status 1 arrives; every click branch that needs order data checks
	 * it first.
	 */
	private GroupOrdDetailBean mOrdDetail = null;

	/**
	 * Created when the activity is constructed, so the delayed load runs on the main thread and
	 * can touch views directly.
	 */
	private Handler mHandler = new Handler();
	private Runnable mLoadRunnable = new Runnable() {

		@Override
		public void run() {
			getOrdDetail();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_team_ord_detail);
		initView();
		initData();
		bindEvent();

	}

	@Override
	protected void onResume() {
		super.onResume();
		showProgressDialog("加载中...", true);
		// The order is reloaded after each resume, so coming back from the refund screen refreshes
		// the state and the refund entry.
		mHandler.postDelayed(mLoadRunnable, 1000);
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Only a load still waiting in its one-second delay is cancelled; a request already queued
		// still completes.
		mHandler.removeCallbacks(mLoadRunnable);
	}

	private void initView() {
		mBack = (ImageView) findViewById(R.id.iv_back_zzx);
		mTitle = (TextView) findViewById(R.id.tv_title_zzx);
		mTitle.setText("订单详情");
		mMark = (TextView) findViewById(R.id.team_ord_remark);
		mCodeNum = (TextView) findViewById(R.id.team_ord_code_num);
		mInfo = (RelativeLayout) findViewById(R.id.team_detail);
		mOrderState = (TextView) findViewById(R.id.ord_state);
		mOrderNum = (TextView) findViewById(R.id.ord_num);
		mOrderDate = (TextView) findViewById(R.id.ord_date);
		mOrderRating = (RatingBar) findViewById(R.id.ord_rating);
		mOrderComment = (TextView) findViewById(R.id.ord_comment);
		mApplyRefund = (TextView) findViewById(R.id.order_refund);
		mTeamPrice = (TextView) findViewById(R.id.team_ord_price);
		mTeamName = (TextView) findViewById(R.id.team_ord_name);
		mTeamImg = (ImageView) findViewById(R.id.team_img_id);
		mCodeGroup = (LinearLayout) findViewById(R.id.team_ord_code);

		// Kept hidden until a response supplies a non-empty security code.
		mCodeGroup.setVisibility(View.GONE);
	}

	private void initData() {
		Intent intent = getIntent();
		// getInt yields 0 when the bundle has no "ord_id" key.
		mOrderId = intent.getExtras().getInt("ord_id");
	}

	private void bindEvent() {
		mBack.setOnClickListener(this);
		mOrderComment.setOnClickListener(this);
		mApplyRefund.setOnClickListener(this);
		mInfo.setOnClickListener(this);
	}

	private void inflateContent(GroupOrdDetailBean bean) {
		// A missing field throws partway through and the catch swallows it, so views set before
		// that point keep their new values and later ones keep their old ones.
		try {
			if (TextUtils.isEmpty(bean.data.item.securityCode)) {
				mCodeGroup.setVisibility(View.GONE);
			} else {
				mCodeGroup.setVisibility(View.VISIBLE);
				mCodeNum.setText(bean.data.item.securityCode);
			}

			mTeamPrice.setText("价格：¥" + bean.data.item.tradeMoney);

			String remark = bean.data.item.remark;
			if (TextUtils.isEmpty(remark)) {
				mMark.setText("没有留言");
			} else {
				mMark.setText(remark);
			}

			mOrderState.setText(bean.data.item.statusName);

			// Status "10" shows the refund entry; INVISIBLE rather than GONE keeps its space in
			// the layout for other states.
			if (bean.data.item.status.equals("10")) {
				mApplyRefund.setVisibility(View.VISIBLE);
			} else {
				mApplyRefund.setVisibility(View.INVISIBLE);
			}

			// The comment entry is hidden in every case, so its click branch is not reached by
			// tapping.
			mOrderComment.setVisibility(View.INVISIBLE);

			mOrderDate.setText(bean.data.item.dateCreated);

			// The image is fetched from the URL built from the order's image key, with the default
			// list drawable shown in its place while loading or on failure.
			VolleyImageLoader.getInstance(this).showImage(
					mTeamImg,
					QiniuUtils.getInstance(this).getImageUrlByRatio(
							bean.data.item.image, 0, 5, 0, 0),
					R.drawable.default_list);

			mOrderNum.setText(bean.data.item.ordersCode);

			mTeamName.setText(bean.data.item.ordersName);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void getOrdDetail() {
		String url = "http://api.appservice.example/v1/user/appuser/groupOrderDetails";
		Map<String, String> params = FenreDorApplication.g_GlobalObject
				.getCommomParams();
		params.put("idLbsOrders", String.valueOf(mOrderId));

		LogUtils.d(TAG, url + BaseHelper.getParams(params));
		VolleyStringRequest post = new VolleyStringRequest(Method.POST, url,
				params, new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						LogUtils.d(TAG, response);
						dismissProgressDialog();
						GroupOrdDetailBean bean = GsonUtils
								.json2Bean(response, GroupOrdDetailBean.class);
						// The dialog is already dismissed, so a missing data block or item simply
						// leaves the screen unfilled.
						if (bean == null || bean.data == null
								|| bean.data.item == null) {
							return;
						}
						if (1 == bean.status) {
							mOrdDetail = bean;
							inflateContent(mOrdDetail);
						} else {
							// A status other than 1 is passed whole to RequestFailedTool, and
							// mOrdDetail keeps any earlier result.
							RequestFailedTool.OnFailedTool(
									TeamOrdDetailActivity.this, response);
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

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.iv_back_zzx:
			onBackPressed();
			break;
		case R.id.team_detail:
			if (mOrdDetail != null) {
				intent = new Intent(this, GroupPurchaseActivity.class);
				intent.putExtra("idLbsGroupBuyInfo", mOrdDetail.data.item.idLbsGroupBuyInfo);
				startActivity(intent);
			}
			break;
		case R.id.order_refund:
			if (mOrdDetail != null) {
				intent = new Intent();
				intent.setClass(this, RefundOrderActivity.class);
				intent.putExtra("orderCode", mOrdDetail.data.item.ordersCode);
				startActivity(intent);
			}
			break;
		case R.id.ord_comment:
			if (mOrdDetail != null) {
				intent = new Intent(this, MerchantCommentActivity.class);
				// The shop id is passed as a string extra, while the group-buy id above is passed
				// with its own type.
				intent.putExtra("idLbsShopInfo", String.valueOf(mOrdDetail.data.item.idLbsShopInfo));
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}
}
