/*
 * Confirms a shopping order: shows the ordered items and their total, plus the default delivery
 * address kept in UserInfoPreference, and lets the user add a message before submitting. onCreate
 * reads the goods list string, agent id and order list from the intent before building the views,
 * and initData runs on every resume so the address is read again after returning from
 * EcommerceAddressManagerActivity. Submitting posts to /lbs/orders/saveEcOrder; the answer arrives
 * in UpdateData, which on status 1 opens PaymentActivity with the returned order and closes this
 * screen. An EventBus "pay_finished" string also closes it.
 */
package com.pelmerel.activity.discover;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.studio.jframework.utils.LogUtils;
import com.studio.jframework.widget.listview.InnerListView;
import com.pelmerel.R;
import com.pelmerel.activity.locallife.PaymentActivity;
import com.pelmerel.adapter.ShoppingEcAdapter;
import com.pelmerel.application.FenreDorApplication;
import com.pelmerel.beans.ResponseOrderBean;
import com.pelmerel.beans.ShopEcOrder;
import com.pelmerel.common.BaseActivity;
import com.pelmerel.common.GsonUtils;
import com.pelmerel.common.PerferHelper;
import com.pelmerel.network.DataHelper;
import com.pelmerel.utils.ReplaceSymbolUtil;
import com.pelmerel.utils.RequestFailedTool;
import com.pelmerel.utils.ToastUtil;
import com.pelmerel.utils.UserInfoPreference;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CommitOrderActivity extends BaseActivity implements View.OnClickListener, PerferHelper.UIInterface {
    public static final String TAG = CommitOrderActivity.class.getSimpleName();
    private ImageView mBack;
    private TextView mTitle;
    private ShoppingEcAdapter adpter;
    private TextView mTotalPrice;
    private float totalPrices = 0.0f;
    /**
     * Sent as the goodsList parameter exactly as it came from the intent.
     */
    private String goodslist = "";
    private String goodsname = "";
    /**
     * Feeds both the adapter and the total in getAmount.
     */
    private List<ShopEcOrder> mOrderList = null;
    private InnerListView mListView;
    // 地址管理界面
    private View mManageAddress;
    // 收货信息
    private TextView mName;
    private TextView mPhone;
    private TextView mLocation;
    // 提交订单
    private TextView mCommitOrder;
    // 金额
    private TextView mAmount;
    // 留言
    private EditText mExtraMessage;
    // 收货地址
    private LinearLayout mReceiveLayout;

    private UserInfoPreference mUserInfoPreference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commit_order);

        // Extras are read before initViews because the adapter built there takes mOrderList.
        goodslist = getIntent().getStringExtra("goodslist");
        goodsname = getIntent().getStringExtra("goodsname");
        // Defaults to 0 when the extra is missing, and is then sent as "0".
        mAgentId = getIntent().getIntExtra("agentId", 0);
        mOrderList = (ArrayList<ShopEcOrder>) this.getIntent().getSerializableExtra(
                "list");
        initViews();
        bindEvent();
        EventBus.getDefault().register(this);
    }

    private void initViews(){
        mBack = (ImageView) findViewById(R.id.iv_back_zzx_white);
        mTitle = (TextView) findViewById(R.id.tv_title_zzx_white);
        mListView = (InnerListView) findViewById(R.id.recipe_list);
        // Bound to the same view as mAmount (R.id.amount); the total is written through mAmount.
        mTotalPrice = (TextView) findViewById(R.id.amount);
        mManageAddress = findViewById(R.id.manage_address);
        mName = (TextView) findViewById(R.id.order_name);
        mPhone = (TextView) findViewById(R.id.order_phone);
        mLocation = (TextView) findViewById(R.id.order_location);
        mCommitOrder = (TextView) findViewById(R.id.commit_order_btn);
        mAmount = (TextView) findViewById(R.id.amount);
        mExtraMessage = (EditText) findViewById(R.id.message);
        mReceiveLayout = (LinearLayout) findViewById(R.id.order_receive_layout);
        adpter = new ShoppingEcAdapter(this, mOrderList);
        mListView.setAdapter(adpter);
    }

    private void initData() {
        mTitle.setText("提交订单");
        mAmount.setText(String.valueOf(getAmount()));
        mUserInfoPreference = new UserInfoPreference(this);
        //先从本地置取出收件人信息，若没有，则显示让用户自己添加，若有，直接显示
        String receiveName = mUserInfoPreference.getReceiveDefAddressName();
        String receivePhone = mUserInfoPreference.getReceiveDefAddressTelNo();
        String receiveAddress = mUserInfoPreference.getReceiveDefAddress();
        // The address block is shown only when name, phone and address are all stored and
        // non-empty; otherwise it is hidden and the TextViews keep whatever text they held.
        if((!TextUtils.isEmpty(receiveAddress)) && (!TextUtils.isEmpty(receivePhone)) && (!TextUtils.isEmpty(receiveName))){
            mReceiveLayout.setVisibility(View.VISIBLE);
            mName.setText(receiveName);
            mPhone.setText(receivePhone);
            mLocation.setText(receiveAddress);
        }else{
            mReceiveLayout.setVisibility(View.GONE);
        }
    }

    private void bindEvent() {
        mBack.setOnClickListener(this);
        mManageAddress.setOnClickListener(this);
        mCommitOrder.setOnClickListener(this);
    }

    private int mAgentId;

    /**
     * Each price string is parsed as a float and multiplied by its count, summed as a double, then
     * formatted to two decimals with US symbols so the decimal separator is always a point, and
     * parsed back into a Double, which drops trailing zeros. Example: "12.5" times 2 plus "3"
     * times 1 gives 28.0, formatted "28.00", returned as "28.0". A price that can't be parsed
     * throws NumberFormatException.
     */
    private String getAmount() {
        double amount = 0;
        for (ShopEcOrder bean : mOrderList) {
            amount += Float.parseFloat(bean.price) * bean.count;
        }
        DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
        Double price = new Double(df.format(amount));
        return price.toString();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration and initData happen on every resume, so an address changed in the address
        // manager shows up on return.
        PerferHelper.RegisterUi(this);
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PerferHelper.unRegisterUi(this);
        EventBus.getDefault().unregister(this);
    }


    public void onEventMainThread(String event) {
        // Closes this screen once payment is reported finished.
        if (event.equals("pay_finished")) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.manage_address:
                Intent mIntent = new Intent();
                mIntent.setClass(this, EcommerceAddressManagerActivity.class);
                startActivity(mIntent);
                break;
            case R.id.commit_order_btn:
                // Submitting is blocked only when name, phone and address are all empty; any one
                // filled lets it through.
                if (TextUtils.isEmpty(mName.getText().toString().trim()) && TextUtils.isEmpty(mPhone.getText().toString().trim()) && TextUtils.isEmpty(mLocation.getText().toString().trim())) {
                    ToastUtil.show(this, "请添加地址后再提交订单");
                    return;
                }
                // The dialog is dismissed either by submitEcOrder when it rejects the message or
                // by UpdateData when a response arrives.
                showProgressDialog("正在操作，请稍候...", true);
                submitEcOrder();
                break;
            case R.id.iv_back_zzx_white:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void UpdateData(String method, String data) {
        // Dismissed for a response from any endpoint.
        dismissProgressDialog();
        if (method.equals("/lbs/orders/saveEcOrder")) {
            ResponseOrderBean mResponseOrderBean = GsonUtils.json2Bean(data, ResponseOrderBean.class);
            // An unparsable response shows no toast and leaves the screen open.
            if (mResponseOrderBean != null) {
                if (1 == mResponseOrderBean.status && mResponseOrderBean.data != null) {
                    ToastUtil.show(this, "订单提交成功");
                    goToPayment(mResponseOrderBean.data);
                } else {
                    RequestFailedTool.OnFailedTool(this, data);
                    ToastUtil.show(this, "订单提交失败");
                }
            }
        }
    }

    private void submitEcOrder() {
        String remark = mExtraMessage.getText().toString();
        // The 100-character limit applies to the message after replaceHuanHang, and the processed
        // text is transcoded before it is sent.
        String newRemark = ReplaceSymbolUtil.replaceHuanHang(remark);
        if (newRemark.length() > 100) {
            dismissProgressDialog();
            ToastUtil.show(this, "您给店家捎的话太多了，试试删除一些");
        } else {
            Map<String, String> paramsMap = FenreDorApplication.g_GlobalObject.getCommomParams();
            paramsMap.put("goodsList", goodslist);
            paramsMap.put("remark", ReplaceSymbolUtil.transcodeToUTF8(newRemark));
            paramsMap.put("agentId", String.valueOf(mAgentId));
            paramsMap.put("address", mLocation.getText().toString());
            paramsMap.put("name", mName.getText().toString());
            paramsMap.put("telNo", mPhone.getText().toString());
            LogUtils.d(TAG, paramsMap.toString());
            DataHelper.requestData(this, "/lbs/orders/saveEcOrder", paramsMap);
        }
    }


    private void goToPayment(ResponseOrderBean.ResponseBean responseBean) {
        // Passes the returned tradeMoney as "money" together with the whole response bean, then
        // finishes so going back from payment skips this screen.
        Intent nextIntent = new Intent(this, PaymentActivity.class);
        nextIntent.putExtra("money", responseBean.tradeMoney);
        nextIntent.putExtra("ResponseBean", responseBean);
        startActivity(nextIntent);
        finish();
    }

}
