/*
 * Runs checkout for one merchant's locally stored cart. The merchant id comes from the intent;
 * five fragments (address, payment, options, fee, food) are placed in the layout, and an immediate
 * pull-to-refresh asks the server to price the cart. Each successful result is pushed to every
 * fragment and to the totals bar. Payment or option changes in their fragments, and delivery
 * address change events, trigger a new pricing request. The pay button sends make_order with the
 * stored quantities and fragment inputs, then opens the payment screen or first calls order_done,
 * depending on the returned payment method.
 */
package com.raltedex.dc;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.raltedex.BaseActivity;
import com.raltedex.constant.Constant;
import com.raltedex.dc.dao.MerchantFoodModelDao;
import com.raltedex.dc.fragment.SubmitOrderAddressFragment_dc;
import com.raltedex.dc.fragment.SubmitOrderFeeFragment_dc;
import com.raltedex.dc.fragment.SubmitOrderFoodFragment_dc;
import com.raltedex.dc.fragment.SubmitOrderParamFragment_dc;
import com.raltedex.dc.fragment.SubmitOrderPaymentFragment_dc;
import com.raltedex.dc.model.Dcorder_Make_Order_Model;
import com.raltedex.dc.model.Dcorder_OrderDone_Model;
import com.raltedex.dc.model.Dcorder_cartActModel;
import com.raltedex.dc.model.MerchantFoodModel;
import com.raltedex.dc.model.SubmitOrderInfoModel;
import com.raltedex.event.EnumEventTag;
import com.raltedex.http.InterfaceServerTest;
import com.raltedex.http.SDRequestCallBack;
import com.raltedex.library.utils.SDToast;
import com.raltedex.library.utils.SDViewBinder;
import com.raltedex.model.RequestModel;
import com.raltedex.utils.SDFormatUtil;
import com.raltedex.work.AppRuntimeWorker;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sunday.eventbus.SDBaseEvent;
import com.sunday.eventbus.SDEventManager;
import com.pelmerel.R;
import com.pelmerel.activity.locallife.PaymentActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 提交订单
 */
public class SubmitOrderActivity_dc extends BaseActivity {

    /**
     * Pulling down calls requestData, and the cart request's onFinish ends the refresh animation
     * whether or not the request succeeded.
     */
    @ViewInject(R.id.ptrsv_all)
    private PullToRefreshScrollView mPtrsv_all;

    /**
     * 促销活动金额
     */
    @ViewInject(R.id.tv_promote_amount)
    private TextView mTv_promote_amount;

    /**
     * 支付
     */
    @ViewInject(R.id.tv_pay)
    private TextView mTv_pay;

    /**
     * 总计
     */
    @ViewInject(R.id.tv_total_price)
    private TextView mTv_total_price;

    /**
     * Created in addFragments. bindData uses all five without null checks, so it must not run
     * before addFragments.
     */
    protected SubmitOrderPaymentFragment_dc mFragPayment;
    protected SubmitOrderAddressFragment_dc mFragAddress;
    protected SubmitOrderParamFragment_dc mFragParam;
    protected SubmitOrderFeeFragment_dc mFragFee;
    protected SubmitOrderFoodFragment_dc mFragFood;

    /**
     * Read from EXTRA_ID, defaulting to 0 when the extra is missing. It is sent to the server as
     * "lid" and is the key for querying and deleting the local cart rows.
     */
    private int mId;
    public static final String EXTRA_ID = "extra_id";

    /**
     * Last successful pricing result. It is replaced only when status > 0, so a failed
     * recalculation leaves the previous figures on screen.
     */
    private Dcorder_cartActModel mCartActModel;
    /**
     * Set only when make_order succeeds; its order id, amount and payment data fill the extras for
     * the payment screen.
     */
    private Dcorder_Make_Order_Model mOrderModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setmTitleType(Constant.TitleType.TITLE);
        setContentView(R.layout.act_submit_order_dc);
        init();
    }

    /**
     * Order matters: the id must be read before it is checked. The pull-to-refresh setup runs last
     * because it starts a request whose result is bound into the fragments, which must already
     * exist. An id of 0 or below shows a toast and closes the screen.
     */
    private void init() {
        getIntentData();
        if (mId > 0) {
            initTitle();
            initClick();
            addFragments();
            initPullToRefreshScrollView();
        } else {
            SDToast.showToast("id为空");
            finish();
        }
    }

    /**
     * Each fragment replaces the content of its own container. Only the payment and option
     * fragments get a listener that reprices the cart. Address changes arrive through the event
     * bus instead, and the fee and food fragments only display results.
     */
    private void addFragments() {
        mFragAddress = new SubmitOrderAddressFragment_dc();
        getSDFragmentManager().replace(R.id.fl_submitorderdcaddress, mFragAddress);

        mFragPayment = new SubmitOrderPaymentFragment_dc();
        mFragPayment.setmListener(new SubmitOrderPaymentFragment_dc.SubmitOrderDcPaymentFragmentListener() {

            @Override
            public void onCalculate() {
                requestData();
            }
        });
        getSDFragmentManager().replace(R.id.fl_submitorderdcpayment, mFragPayment);

        mFragParam = new SubmitOrderParamFragment_dc();
        mFragParam.setmListener(new SubmitOrderParamFragment_dc.SubmitOrderDcParamFragmentListener() {

            @Override
            public void onCalculate() {
                requestData();
            }
        });
        getSDFragmentManager().replace(R.id.fl_submitorderdcparam, mFragParam);

        mFragFee = new SubmitOrderFeeFragment_dc();
        getSDFragmentManager().replace(R.id.fl_submitorderdcfee, mFragFee);

        mFragFood = new SubmitOrderFoodFragment_dc();
        getSDFragmentManager().replace(R.id.fl_submitorderdcfood, mFragFood);

    }

    /**
     * 事件处理
     */
    private void initClick() {
        // 支付
        mTv_pay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                requestSubmit();
            }
        });
    }

    /**
     * Does nothing when the user is not logged in or the local cart for mId is empty. The menu map
     * is keyed by the food id as a string, with the quantity as the value. For example, rows (id
     * 5, qty 2) and (id 9, qty 1) give {"5":2,"9":1}; a repeated id keeps the quantity of the
     * later row.
     */
    protected void requestSubmit() {
        if (AppRuntimeWorker.isLogin(this)) {
            List<MerchantFoodModel> listModel = MerchantFoodModelDao.query(mId);
            if (!isEmpty(listModel)) {
                Map<String, Integer> mapMenu = new HashMap<String, Integer>();
                for (MerchantFoodModel model : listModel) {
                    mapMenu.put(String.valueOf(model.getId()), model.getNumber());
                }
                RequestModel model = new RequestModel();
                model.putCtl("dcorder");
                model.putAct("make_order");
                model.put("lid", mId);
                fillCalculateParamsMake_order(model);
                if (!mapMenu.isEmpty()) {
                    model.put("menu_num", mapMenu);
                }
                InterfaceServerTest.getInstance().requestInterface(model,
                        new SDRequestCallBack<Dcorder_Make_Order_Model>() {

                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                // Only on status > 0 are the local cart rows deleted and the
                                // success event posted, so a rejected order leaves the cart intact
                                // for another attempt.
                                if (actModel.getStatus() > 0) {
                                    mOrderModel = actModel;
                                    MerchantFoodModelDao.delete(mId);
                                    SDEventManager.post(EnumEventTag.MAKEODER_SUCCESS_DC.ordinal());
                                    // The returned payment_method chooses the path. Value 0 opens
                                    // the payment screen directly with the new order. Value 1
                                    // calls order_done before anything else. Any other value
                                    // leaves the user on this screen.
                                    int isCashOnDelivery = actModel.getPayment_method();
                                    switch (isCashOnDelivery) {
                                        case 0:
                                            Intent intent = new Intent(SubmitOrderActivity_dc.this,
                                                    PaymentActivity.class);
                                            // The cashier reads the amount under money and the order
                                            // under ResponseBean.
                                            intent.putExtra("extra_id", mOrderModel.getOrder_id());
                                            // The value is 0 on this path.
                                            intent.putExtra("extra_is_cash_on_delivery", isCashOnDelivery);
                                            intent.putExtra("money", mOrderModel.getPay_price());
                                            intent.putExtra("ResponseBean", mOrderModel.getPay());
                                            startActivity(intent);
                                            finish();
                                            break;

                                        case 1:
                                            requestDcorder_OrderDone(actModel.getOrder_id());
                                            break;
                                    }
                                }
                            }

                            @Override
                            public void onFinish() {

                            }
                        });
            }
        }
    }

    /**
     * Builds the same parameters as fillCalculateParamsCart, plus the consignee id, name and
     * mobile from the address fragment. Any fragment that is null simply contributes no keys.
     */
    private void fillCalculateParamsMake_order(RequestModel model) {
        if (model != null) {
            if (mFragAddress != null) {
                model.put("consignee_id", mFragAddress.getConsignee_id());
                model.put("consignee", mFragAddress.getConsignee());
                model.put("mobile", mFragAddress.getMobile());
            }
            if (mFragPayment != null) {
                model.put("payment_id", mFragPayment.getPayment_id());
            }
            if (mFragParam != null) {
                model.put("order_delivery_time", mFragParam.getOrder_delivery_time());
                model.put("dc_comment", mFragParam.getContent());
                model.put("ecvsn", mFragParam.getEcv_sn());
            }
        }
    }


    /**
     * Handles the order_done reply. Status 0 with is_return 1 posts the timeout event and closes
     * the screen, while is_return 0 keeps the user here. Status 1 opens the payment screen with
     * the whole reply under extra_model. Any other status is ignored.
     */
    private void requestDcorder_OrderDone(int id) {
        RequestModel model = new RequestModel();
        model.putCtl("dcorder");
        model.putAct("order_done");
        model.put("id", id);
        InterfaceServerTest.getInstance().requestInterface(model, new SDRequestCallBack<Dcorder_OrderDone_Model>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                switch (actModel.getStatus()) {
                    case 0:
                        if (actModel.getIs_return() == 1) {
                            // 返回1则关闭本页,返回0则留在本页
                            SDEventManager.post(EnumEventTag.ORDER_TIME_OUT_DC.ordinal());
                            finish();
                        }

                        break;

                    case 1:
                        // The order is passed as a model here, not as an order id as in
                        // make_order's path.
                        Intent intent = new Intent(getApplicationContext(), PaymentActivity.class);
                        intent.putExtra("extra_model", actModel);
                        intent.putExtra("money", actModel.getPay_price());
                        intent.putExtra("ResponseBean", actModel.getPay());
                        startActivity(intent);
                        finish();
                        break;

                    default:
                        break;
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * A missing extra yields 0, which init treats as invalid.
     */
    private void getIntentData() {
        mId = getIntent().getIntExtra(EXTRA_ID, 0);
    }

    /**
     * 处理下拉刷新
     */
    private void initPullToRefreshScrollView() {
        // Only pull-from-start is enabled, so the pull-up handler below is never reached.
        mPtrsv_all.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPtrsv_all.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pulling down reprices the cart with the current fragment selections.
                requestData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
            }
        });
        // 主动下拉刷新
        mPtrsv_all.setRefreshing();
    }

    /**
     * Prices the cart with the server. The parameter building matches requestSubmit, but the
     * action is cart and no consignee fields are sent. If the local cart has become empty, for
     * example after a successful order deleted its rows, the screen shows a toast and closes
     * instead of sending a request.
     */
    protected void requestData() {
        List<MerchantFoodModel> listModel = MerchantFoodModelDao.query(mId);
        if (!isEmpty(listModel)) {
            Map<String, Integer> mapMenu = new HashMap<String, Integer>();
            for (MerchantFoodModel model : listModel) {
                mapMenu.put(String.valueOf(model.getId()), model.getNumber());
            }
            RequestModel model = new RequestModel();
            model.putCtl("dcorder");
            model.putAct("cart");
            model.put("lid", mId);
            fillCalculateParamsCart(model);
            if (!mapMenu.isEmpty()) {
                model.put("menu_num", mapMenu);
            }
            InterfaceServerTest.getInstance().requestInterface(model, new SDRequestCallBack<Dcorder_cartActModel>() {

                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    if (actModel.getStatus() > 0) {
                        mCartActModel = actModel;
                        // Reached only with status > 0, after mCartActModel has been replaced.
                        bindData();
                    }
                }

                @Override
                public void onFinish() {
                    // Ends the refresh animation after every request, including failed ones.
                    mPtrsv_all.onRefreshComplete();
                }
            });
        } else {
            SDToast.showToast("购物车为空");
            finish();
        }
    }


    /**
     * Sends the payment id, delivery time, comment and the param fragment's ecv_sn so the server
     * can price them into the totals. A null fragment adds no keys.
     */
    private void fillCalculateParamsCart(RequestModel model) {
        if (model != null) {
            if (mFragPayment != null) {
                model.put("payment_id", mFragPayment.getPayment_id());
            }
            if (mFragParam != null) {
                model.put("order_delivery_time", mFragParam.getOrder_delivery_time());
                model.put("dc_comment", mFragParam.getContent());
                model.put("ecvsn", mFragParam.getEcv_sn());
            }
        }
    }

    /**
     * The same response object goes to all five fragments, and each reads the parts it needs. The
     * bottom bar shows the promotion amount as the server formatted it. The payable total is
     * formatted locally with formatMoneyChina.
     */
    protected void bindData() {
        if (mCartActModel != null) {
            mFragAddress.setmActModel(mCartActModel);
            mFragPayment.setmActModel(mCartActModel);
            mFragParam.setmActModel(mCartActModel);
            mFragFee.setmActModel(mCartActModel);
            mFragFood.setmActModel(mCartActModel);

            SubmitOrderInfoModel model = mCartActModel.getBuy_total();
            SDViewBinder.setTextView(mTv_promote_amount, model.getPromote_amount_format());
            SDViewBinder.setTextView(mTv_total_price, SDFormatUtil.formatMoneyChina(model.getPay_price()));
        }
    }

    private void initTitle() {
        mTitle.setMiddleTextTop("提交订单");
    }

    @Override
    public void onEventMainThread(SDBaseEvent event) {
        super.onEventMainThread(event);
        // The event's integer tag is converted back to the enum before the switch.
        EnumEventTag tag = EnumEventTag.valueOf(event.getTagInt());
        switch (tag) {
            case USER_DELIVERY_ADDRESS_CHANGE_DC:
                requestData();
                break;

            default:
                break;
        }
    }

}
