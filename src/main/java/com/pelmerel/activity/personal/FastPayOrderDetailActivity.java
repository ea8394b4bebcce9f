/*
 * Shows one fast-pay order's details for the id passed as the "ord_id" extra. On each resume a
 * progress dialog appears and a POST to the order-details endpoint is scheduled one second later;
 * onPause withdraws it if it has not yet run. A reply with status 1 and a non-null data.item is
 * stored in mOrdDetail and copied into the text views, rating bars and shop image, while other
 * replies and network errors end in a failure toast. Taps on refund, comment or the shop block act
 * only once mOrdDetail holds a loaded order.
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
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.studio.jframework.network.volley.VolleyController;
import com.studio.jframework.network.volley.VolleyErrorHelper;
import com.studio.jframework.network.volley.VolleyImageLoader;
import com.studio.jframework.network.volley.VolleyStringRequest;
import com.studio.jframework.utils.LogUtils;
import com.pelmerel.R;
import com.pelmerel.activity.locallife.MerchantCommentActivity;
import com.pelmerel.activity.locallife.MerchantDetailActivity;
import com.pelmerel.application.FenreDorApplication;
import com.pelmerel.beans.FastPayDetailBean;
import com.pelmerel.common.BaseActivity;
import com.pelmerel.common.GsonUtils;
import com.pelmerel.network.BaseHelper;
import com.pelmerel.utils.QiniuUtils;
import com.pelmerel.utils.ToastUtil;

import java.util.Map;

/**
 * 功能：个人中心订单详情
 */
public class FastPayOrderDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Tag for the response and error logs.
     */
    public static final String TAG = FastPayOrderDetailActivity.class.getSimpleName();
    //Views
    private TextView mTitle;
    private ImageView mBack;
    private TextView mAmount;
    private LinearLayout mCodeGroup;
    private TextView mCodeNum;
    private TextView mOrderState;
    private TextView mOrderNum;
    private TextView mOrderDate;
    private RatingBar mOrderRating;
    private TextView mOrderComment;
    private TextView mApplyRefund;

    private LinearLayout mShopDetail;
    private TextView mDesc;
    private RatingBar mShopRating;
    private TextView mOrderName;
    private ImageView mShopImg;
    private TextView mMark;
    private LinearLayout layoutMark;

    //Vars
    private int mOrderId;
    /**
     * Stays null until a valid status-1 reply; since it is set only when data.item exists, onClick
     * dereferences data.item directly.
     */
    private FastPayDetailBean mOrdDetail;
    private final Handler mHandler = new Handler();
    /**
     * A single runnable instance, so onPause can remove the exact callback that onResume posted.
     */
    private final Runnable mLoadRunnable = new Runnable() {
        @Override public void run() {
            getOrdDetail();
        }
    };

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fast_order_detail);
        initView();
        initData();
        bindEvent();
    }

    /**
     * Runs on every resume, not only the first, so the order is refetched whenever the user comes
     * back here; the request starts 1000 ms after the dialog appears.
     */
    @Override protected void onResume() {
        super.onResume();
        showProgressDialog("加载中...", true);
        mHandler.postDelayed(mLoadRunnable, 1000);
    }

    /**
     * Cancelling before dismissing means a pause within that second sends no request and leaves no
     * dialog; a request already queued still delivers to its listeners.
     */
    @Override protected void onPause() {
        mHandler.removeCallbacks(mLoadRunnable);
        dismissProgressDialog();
        super.onPause();
    }

    /**
     * Binds views from activity_fast_order_detail; it runs after setContentView and before
     * bindEvent. The bottom bar is hidden here, and nothing in this class shows it again.
     */
    private void initView() {
        mBack = (ImageView) findViewById(R.id.iv_back_zzx_white);
        mTitle = (TextView) findViewById(R.id.tv_title_zzx_white);
        mTitle.setText("订单详情");
        mMark = (TextView) findViewById(R.id.dishes_ord_remark);
        mAmount = (TextView) findViewById(R.id.dishes_ord_amount);
        mCodeGroup = (LinearLayout) findViewById(R.id.team_ord_code);
        mCodeNum = (TextView) findViewById(R.id.dishes_ord_code_num);
        mOrderState = (TextView) findViewById(R.id.ord_state);
        mOrderNum = (TextView) findViewById(R.id.ord_num);
        mOrderDate = (TextView) findViewById(R.id.ord_date);
        mOrderRating = (RatingBar) findViewById(R.id.ord_rating);
        mOrderComment = (TextView) findViewById(R.id.ord_comment);
        mApplyRefund = (TextView) findViewById(R.id.order_refund);
        mShopDetail = (LinearLayout) findViewById(R.id.dishes_shop_ord_detail);
        mDesc = (TextView) findViewById(R.id.dishes_ord_desc);
        mShopRating = (RatingBar) findViewById(R.id.dishes_ord_rb);
        mOrderName = (TextView) findViewById(R.id.dishes_ord_name);
        mShopImg = (ImageView) findViewById(R.id.dishes_ord_img);
        layoutMark = (LinearLayout) findViewById(R.id.dishes_ord_bottom_bar);
        layoutMark.setVisibility(View.GONE);
    }

    private void initData() {
        Intent intent = getIntent();
        // The intent must carry extras; an absent "ord_id" reads as 0, and 0 is then sent as
        // idLbsOrders.
        mOrderId = intent.getExtras().getInt("ord_id");
    }

    private void bindEvent() {
        mBack.setOnClickListener(this);
        mShopDetail.setOnClickListener(this);
        mOrderComment.setOnClickListener(this);
        mApplyRefund.setOnClickListener(this);
    }

    /**
     * Writes one order into the views inside a single try block; if a step throws, earlier views
     * keep their new values, later ones keep their old content, and only the stack trace is
     * printed.
     */
    private void inflateContent(FastPayDetailBean.FastPayDetail bean) {
        try {
            mOrderName.setText(bean.ordersName);
            mOrderState.setText(bean.statusName);
            mOrderNum.setText(bean.ordersCode);
            mOrderDate.setText(bean.dateCreated);
            mDesc.setText(bean.smallType);
            // Example: a tradeMoney of 12 shows as 总价：¥12.
            mAmount.setText("总价：¥" + bean.tradeMoney);
            String remark = bean.remark;
            // A null or empty remark falls back to 没有留言.
            if (TextUtils.isEmpty(remark)) {
                mMark.setText("没有留言");
            } else {
                mMark.setText(remark);
            }
            // The ratings are fixed at 5 and are not read from the reply.
            mOrderRating.setRating(5);
            mShopRating.setRating(5);
            // Refund is shown only for status 10 and hidden for any other value, so each reload
            // brings it in line with the latest status.
            if (10 == bean.status) {
                mApplyRefund.setVisibility(View.VISIBLE);
            } else {
                mApplyRefund.setVisibility(View.GONE);
            }
            // The image key is mapped to a URL by QiniuUtils and loaded into mShopImg, with
            // default_list as the drawable argument.
            String imgUrl = QiniuUtils.getInstance(FastPayOrderDetailActivity.this)
                    .getImageUrlDefault(bean.image);
            VolleyImageLoader.getInstance(FastPayOrderDetailActivity.this)
                    .showImage(mShopImg, imgUrl, R.drawable.default_list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the order id as idLbsOrders on top of the common parameters from the application
     * object; the result arrives later in one of the two listeners.
     */
    private void getOrdDetail() {
        Map<String, String> params = FenreDorApplication.g_GlobalObject.getCommomParams();
        params.put("idLbsOrders", String.valueOf(mOrderId));
        String url = "https://api.app.example/v1/user/appuser/lbsOrderDetails";
        LogUtils.d("DataH", url + BaseHelper.getParams(params));
        VolleyStringRequest post = new VolleyStringRequest(Request.Method.POST, url, params,
                new Response.Listener<String>() {
                    @Override public void onResponse(String s) {
                        LogUtils.d(TAG, s);
                        // Closing the dialog first covers every branch below, including the early
                        // return.
                        dismissProgressDialog();
                        FastPayDetailBean bean = GsonUtils.json2Bean(s, FastPayDetailBean.class);
                        // An unparseable body or a missing data or data.item shows the toast and
                        // returns, leaving mOrdDetail unchanged.
                        if (bean == null || bean.data == null || bean.data.item == null) {
                            ToastUtil.show(FastPayOrderDetailActivity.this,
                                    "请求订单信息失败");
                            return;
                        }
                        //status 1：获取成功
                        if (1 == bean.status) {
                            mOrdDetail = bean;
                            inflateContent(bean.data.item);
                        } else {
                            ToastUtil.show(FastPayOrderDetailActivity.this,
                                    "请求订单信息失败");
                        }

                    }
                }, new Response.ErrorListener() {
            // Errors close the dialog, show the failure toast, and log Volley's error message.
            @Override public void onErrorResponse(VolleyError volleyError) {
                dismissProgressDialog();
                ToastUtil.show(FastPayOrderDetailActivity.this,
                        "请求订单信息失败");
                LogUtils.e(TAG, VolleyErrorHelper.getMessage(volleyError));
            }
        });
        // Adds the request to the shared Volley queue; this class never cancels it.
        VolleyController.getInstance(FastPayOrderDetailActivity.this).addToQueue(post);
    }

    /**
     * Dispatches by view id; the refund, comment and shop actions need mOrdDetail to be non-null.
     */
    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_zzx_white:
                onBackPressed();
                break;
            case R.id.order_refund:
                //退款
                if (mOrdDetail != null) {
                    // The refund screen gets the order code under "orderCode".
                    Intent toRefund=new Intent();
                    toRefund.setClass(FastPayOrderDetailActivity.this,RefundOrderActivity.class);
                    toRefund.putExtra("orderCode",mOrdDetail.data.item.ordersCode);
                    startActivity(toRefund);
                }
                break;
            case R.id.ord_comment:
                if (mOrdDetail != null) {
                    // The comment and shop-detail screens get the shop id converted to a String
                    // under "idLbsShopInfo".
                    Intent intent2 = new Intent(FastPayOrderDetailActivity.this,
                            MerchantCommentActivity.class);
                    intent2.putExtra("idLbsShopInfo",
                            String.valueOf(mOrdDetail.data.item.idLbsShopInfo));
                    startActivity(intent2);
                }
                break;
            case R.id.dishes_shop_ord_detail:
                if (mOrdDetail != null) {
                    Intent intent = new Intent(FastPayOrderDetailActivity.this,
                            MerchantDetailActivity.class);
                    intent.putExtra("idLbsShopInfo",
                            String.valueOf(mOrdDetail.data.item.idLbsShopInfo));
                    startActivity(intent);
                }
                break;
        }
    }
}
