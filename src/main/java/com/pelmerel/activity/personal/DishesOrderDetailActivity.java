/*
 * Shows the details of one order whose id arrives as the "ord_id" intent extra. Each time the
 * screen resumes, it shows a progress dialog and, one second later, posts that id to the
 * order-details endpoint through Volley; onPause cancels a load that has not started yet. A reply
 * with status 1 and a non-null data.item is kept in mOrdDetail, and its item is written into the
 * views and the food-item list adapter. Any other reply, or a network error, closes the dialog and
 * shows a failure toast. The refund, comment and shop taps do nothing until mOrdDetail is set,
 * then open other screens with the order code or shop id taken from it.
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
import com.studio.jframework.widget.listview.InnerListView;
import com.pelmerel.R;
import com.pelmerel.activity.locallife.MerchantCommentActivity;
import com.pelmerel.activity.locallife.MerchantDetailActivity;
import com.pelmerel.adapter.TeamOrdDetailAdapter;
import com.pelmerel.application.FenreDorApplication;
import com.pelmerel.beans.DisherDetailBean;
import com.pelmerel.common.BaseActivity;
import com.pelmerel.common.GsonUtils;
import com.pelmerel.network.BaseHelper;
import com.pelmerel.utils.QiniuUtils;
import com.pelmerel.utils.RequestFailedTool;
import com.pelmerel.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 功能：个人中心订单详情
 */
public class DishesOrderDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Tag for the response and error logs written in getOrdDetail.
     */
    public static final String TAG = DishesOrderDetailActivity.class.getSimpleName();
    //Views
    private TextView mTitle;
    private ImageView mBack;
    private InnerListView mFoodList;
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

    //Adapters
    private TeamOrdDetailAdapter mAdapter;
    //Vars
    private int mOrderId;
    /**
     * Starts empty so the adapter can be built in initData before any data exists; inflateContent
     * later points this field at the list from the response and hands that list to the adapter.
     */
    private List<DisherDetailBean.FoodItem> mList;
    /**
     * Null until a reply passes the checks in getOrdDetail, and assigned only when data.item is
     * non-null, which is what lets onClick read data.item without its own null check.
     */
    private DisherDetailBean mOrdDetail;
    private final Handler mHandler = new Handler();
    /**
     * One shared runnable instance, so the removeCallbacks call in onPause cancels exactly the
     * load that onResume queued.
     */
    private final Runnable mLoadRunnable = new Runnable() {
        @Override public void run() {
            getOrdDetail();
        }
    };

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dishes_order_detail);
        initView();
        initData();
        bindEvent();
    }

    /**
     * Runs on the first start and on every return to this screen, so the order is fetched again
     * each time. Example: resume at time t shows the dialog, and getOrdDetail runs at t + 1000 ms
     * unless onPause comes first.
     */
    @Override protected void onResume() {
        super.onResume();
        showProgressDialog("加载中...", true);
        mHandler.postDelayed(mLoadRunnable, 1000);
    }

    /**
     * Removing the callback before dismissing means a pause inside the one-second window sends no
     * request and leaves no dialog. A request already handed to the queue is not withdrawn here,
     * so its listener can still run after the pause.
     */
    @Override protected void onPause() {
        mHandler.removeCallbacks(mLoadRunnable);
        dismissProgressDialog();
        super.onPause();
    }

    /**
     * Caches view references from activity_dishes_order_detail; it must run after setContentView
     * and before bindEvent, which attaches listeners to these fields.
     */
    private void initView() {
        mBack = (ImageView) findViewById(R.id.iv_back_zzx_white);
        mTitle = (TextView) findViewById(R.id.tv_title_zzx_white);
        mTitle.setText("订单详情");
        mMark = (TextView) findViewById(R.id.dishes_ord_remark);
        mFoodList = (InnerListView) findViewById(R.id.dishes_food_list);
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
    }

    private void initData() {
        Intent intent = getIntent();
        // Requires the launching intent to carry extras; a missing "ord_id" key reads as 0 from
        // Bundle.getInt, and that 0 is what getOrdDetail then sends.
        mOrderId = intent.getExtras().getInt("ord_id");
        mList = new ArrayList<>();
        mAdapter = new TeamOrdDetailAdapter(DishesOrderDetailActivity.this, mList);
        mFoodList.setAdapter(mAdapter);
    }

    private void bindEvent() {
        mBack.setOnClickListener(this);
        mShopDetail.setOnClickListener(this);
        mOrderComment.setOnClickListener(this);
        mApplyRefund.setOnClickListener(this);
    }

    /**
     * Copies one order's fields into the views. All steps share one try block, so if one throws,
     * the views set before it show the new values, the rest keep their old content, and only the
     * stack trace is printed.
     */
    private void inflateContent(DisherDetailBean.DisherDetail bean) {
        try {
            mList = bean.list;
            mAdapter.setData(mList);
            mOrderName.setText(bean.ordersName);
            mOrderState.setText(bean.statusName);
            mOrderNum.setText(bean.ordersCode);
            mOrderDate.setText(bean.dateCreated);
            mCodeNum.setText(bean.securityCode);
            // The price is appended to a fixed prefix, e.g. a tradeMoney of 25.5 shows as
            // 总价：¥25.5.
            mAmount.setText("总价：¥" + bean.tradeMoney);
            mDesc.setText(bean.smallType);
            String remark = bean.remark;
            // A null or empty remark shows 没有留言 instead of a blank line.
            if (TextUtils.isEmpty(remark)) {
                mMark.setText("没有留言");
            } else {
                mMark.setText(remark);
            }
            // Both rating bars are set to 5 whatever the response contains.
            mOrderRating.setRating(5);
            mShopRating.setRating(5);
            //退款按钮
            if (10 == bean.status) {
                mApplyRefund.setVisibility(View.VISIBLE);
            } else {
                mApplyRefund.setVisibility(View.GONE);
            }

            // The image key from the response is turned into a URL by QiniuUtils, then loaded into
            // mShopImg by the shared Volley image loader, with default_list as the drawable
            // argument.
            String imgUrl = QiniuUtils.getInstance(DishesOrderDetailActivity.this)
                    .getImageUrlDefault(bean.image);
            VolleyImageLoader.getInstance(DishesOrderDetailActivity.this)
                    .showImage(mShopImg, imgUrl, R.drawable.default_list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the POST parameters from the application's common params plus idLbsOrders (mOrderId
     * 42 is sent as "42"). The request is asynchronous, so the listeners below, not this method,
     * must close the dialog opened in onResume.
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
                        // Dismissing first closes the dialog on every branch that follows,
                        // including the early return.
                        dismissProgressDialog();
                        DisherDetailBean bean = GsonUtils.json2Bean(s, DisherDetailBean.class);
                        // A body that does not parse, or has no data or data.item, counts as a
                        // failure and leaves mOrdDetail and the shown content as they were.
                        if (bean == null || bean.data == null || bean.data.item == null) {
                            ToastUtil.show(DishesOrderDetailActivity.this,
                                    "请求订单信息失败");
                            return;
                        }
                        //status 1：获取成功
                        if (1 == bean.status) {
                            // Storing the bean enables the click handlers; inflateContent catches
                            // its own exceptions, so this assignment holds even if filling the
                            // views stops partway.
                            mOrdDetail = bean;
                            inflateContent(bean.data.item);
                        } else {
                            // For any status other than 1, the raw body is passed to
                            // RequestFailedTool before the generic failure toast.
                            RequestFailedTool.OnFailedTool(DishesOrderDetailActivity
                                    .this, s);
                            ToastUtil.show(DishesOrderDetailActivity.this,
                                    "请求订单信息失败");
                        }

                    }
                }, new Response.ErrorListener() {
            // Network or server errors close the dialog, show the same failure text, and log
            // Volley's error message.
            @Override public void onErrorResponse(VolleyError volleyError) {
                dismissProgressDialog();
                ToastUtil.show(DishesOrderDetailActivity.this,
                        "请求订单信息失败");
                LogUtils.e(TAG, VolleyErrorHelper.getMessage(volleyError));
            }
        });
        // Enqueues on the shared Volley queue; nothing in this class cancels the request later.
        VolleyController.getInstance(DishesOrderDetailActivity.this).addToQueue(post);
    }

    /**
     * Dispatches by view id; the three order actions are ignored until a successful load has set
     * mOrdDetail.
     */
    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_zzx_white:
                onBackPressed();
                break;
            case R.id.order_refund:
                //退款
                if (mOrdDetail != null) {
                    // The refund screen receives the order code under the "orderCode" key.
                    Intent toRefund=new Intent();
                    toRefund.setClass(DishesOrderDetailActivity.this,RefundOrderActivity.class);
                    toRefund.putExtra("orderCode",mOrdDetail.data.item.ordersCode);
                    startActivity(toRefund);
                }
                break;
            case R.id.ord_comment:
                if (mOrdDetail != null) {
                    // The comment screen and the shop-detail screen both receive the shop id as a
                    // String under "idLbsShopInfo".
                    Intent intent2 = new Intent(DishesOrderDetailActivity.this,
                            MerchantCommentActivity.class);
                    intent2.putExtra("idLbsShopInfo",
                            String.valueOf(mOrdDetail.data.item.idLbsShopInfo));
                    startActivity(intent2);
                }
                break;
            case R.id.dishes_shop_ord_detail:
                if (mOrdDetail != null) {
                    Intent intent = new Intent(DishesOrderDetailActivity.this,
                            MerchantDetailActivity.class);
                    intent.putExtra("idLbsShopInfo",
                            String.valueOf(mOrdDetail.data.item.idLbsShopInfo));
                    startActivity(intent);
                }
                break;
        }
    }
}
