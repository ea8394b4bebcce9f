/*
 * Shows one points-mall gift and lets a logged-in user exchange points for it. initDatas reads the
 * gift id from the launch intent and requests its detail, and onResume refreshes the user's
 * balance. All server replies come back through UpdateData, which dispatches on the request path:
 * the detail fills the views and sets mCurType, and the balance fills mCurUserPoints. Tapping
 * exchange branches on mCurType. Types "01" and "02" open a bottom dialog for a QQ number or phone
 * number, type "03" opens an address picker, and every path ends in exchangePoints, which checks
 * the balance before sending the exchange request.
 */
package com.pelmerel.activity.discover;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.studio.jframework.widget.dialog.DialogCreator;
import com.pelmerel.R;
import com.pelmerel.application.FenreDorApplication;
import com.pelmerel.beans.AddressBean;
import com.pelmerel.beans.PointsBean;
import com.pelmerel.beans.PointsDetailBean;
import com.pelmerel.beans.PointsExchangeResultBean;
import com.pelmerel.common.BaseActivity;
import com.pelmerel.common.GsonUtils;
import com.pelmerel.common.PerferHelper;
import com.pelmerel.network.DataHelper;
import com.pelmerel.utils.AuthLogin;
import com.pelmerel.utils.ImageLoaderUtil;
import com.pelmerel.utils.QiniuUtils;
import com.pelmerel.utils.ToastUtil;
import com.pelmerel.utils.UserInfoPreference;
import com.pelmerel.utils.Utils;
import com.pelmerel.views.InnerWebView;

import java.util.Map;

public class PointsMallDetailActivity extends BaseActivity implements View.OnClickListener, PerferHelper.UIInterface {
    private ImageView mMenuBack;
    private TextView mMenuTitle;

    private TextView mDetail_name;
    private ImageView mDetail_image;
    private TextView mDetail_points;
    private TextView mDetail_valid_time;
    private InnerWebView mDetail_content;
    private TextView mDetail_exchange;

    /**
     * Gift id taken from the "idComIntegralGifts" intent extra, 0 when the extra is absent; it is
     * sent with both the detail and the exchange request.
     */
    private int mIdComIntegralGifts;
    private DisplayImageOptions options;

    private Dialog mExchangeDialog;
    private TextView mDialogNeedPoints;
    private TextView mDialogYourPoints;
    private ImageView mDialogCancle;
    private EditText mDialogEdit;
    private TextView mDialogConfirm;

    /**
     * Gift type copied from the detail reply; while it is still null, showExchangeDialog does
     * nothing, so the exchange button has no effect until the detail has loaded.
     */
    private String mCurType;
    private UserInfoPreference mUserInfoPreference;
    private AddressBean.Address mCurAddress;

    /**
     * Balance from the latest getUserPoints reply; it stays 0 until that reply arrives, so
     * exchangePoints refuses any gift that costs more than 0 points.
     */
    private int mCurUserPoints = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_points_mall_detail);

        initViews();
        initDatas();
    }

    private void initViews() {
        View topView = findViewById(R.id.points_mall_detail_title);
        mMenuBack = (ImageView) topView.findViewById(R.id.iv_back_zzx);
        mMenuTitle = (TextView) topView.findViewById(R.id.tv_title_zzx);

        mDetail_image = (ImageView) findViewById(R.id.detail_image);
        mDetail_name = (TextView) findViewById(R.id.detail_name);
        mDetail_points = (TextView) findViewById(R.id.detail_points);
        mDetail_valid_time = (TextView) findViewById(R.id.detail_valid_time);
        mDetail_content = (InnerWebView) findViewById(R.id.detail_content);
        mDetail_exchange = (TextView) findViewById(R.id.detail_exchange);

        mMenuTitle.setText("商品详情");
        mMenuTitle.setTextColor(0xff242424);

        mMenuBack.setOnClickListener(this);
        mDetail_exchange.setOnClickListener(this);

        // The dialog is built once here and reused for every exchange; its cancel and confirm
        // buttons are routed through this activity's onClick.
        createDialog();
    }

    private void initDatas() {
        mIdComIntegralGifts = getIntent().getIntExtra("idComIntegralGifts", 0);

        mUserInfoPreference = new UserInfoPreference(this);
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_banner) // 设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.default_banner)// 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.default_banner) // 设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
                .resetViewBeforeLoading(false)// 设置图片在下载前是否重置，复位
                .build();
        // The detail is requested only once per creation, unlike the balance, which is re-fetched
        // on each resume.
        getPointsDetailDatas();
    }

    @Override
    protected void onResume() {
        super.onResume();
        PerferHelper.RegisterUi(this);
        // Runs on every resume, including the return from the address picker, so the balance used
        // by exchangePoints is refreshed each time the screen comes back.
        getUserPoints();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Registration is removed only here rather than in onPause, so replies are still handled
        // while another screen, such as the address picker, is on top.
        PerferHelper.unRegisterUi(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_zzx:
                finish();
                break;
            case R.id.detail_exchange:
                showExchangeDialog(mCurType);
                break;
            case R.id.dialog_exchange_cancel:
                hideExchangeDialog();
                break;
            case R.id.dialog_exchange_confirm:
                exchangeGoodsByPoints();
                break;
            default:
                break;
        }
    }

    @Override
    public void UpdateData(String url, String results) {
        if (url.equals("/point/integral/getIntegralDetail")) {
            if (results != null) {
                PointsDetailBean detailBean = GsonUtils.json2Bean(results, PointsDetailBean.class);
                if (detailBean != null && detailBean.data != null && detailBean.status == 1) {
                    processDatas(detailBean);
                }
            }
        } else if (url.equals("/point/integral/updateIntegral")) {
            if (results != null) {
                PointsExchangeResultBean resultBean = GsonUtils.json2Bean(results, PointsExchangeResultBean.class);
                // Starts as the failure text, so a reply that fails to parse, lacks data or item,
                // or carries an unlisted status still shows a failure toast.
                String value = "兑换失败";
                if (resultBean != null && resultBean.data != null && resultBean.data.item != null) {
                    if (resultBean.data.item.status.equals("0")) {
                        value = "积分不足";
                    } else if (resultBean.data.item.status.equals("1")) {
                        value = "兑换中";
                    } else if (resultBean.data.item.status.equals("2")) {
                        value = "兑换成功";
                        // Only status "2" closes the screen; the toast is still shown afterwards
                        // with this activity as its context.
                        finish();
                    } else if (resultBean.data.item.status.equals("3")) {
                        value = "兑换失败";
                    }
                }
                ToastUtil.show(this, value);
            }
        } else if (url.equals("/point/integral/getUserPoints")) {
            if (results != null) {
                PointsBean pointsBean = GsonUtils.json2Bean(results, PointsBean.class);
                if (pointsBean != null && pointsBean.data != null && pointsBean.status == 1) {
                    mCurUserPoints = Integer.valueOf(pointsBean.data.userPoints);
                    // The balance is kept in the field for the balance check and also saved
                    // through UserInfoPreference, committed by apply.
                    mUserInfoPreference.saveScore(Integer.valueOf(pointsBean.data.userPoints));
                    mUserInfoPreference.apply();
                }
            }
        }
    }

    private void exchangePoints(String content) {
        // The cost is parsed back from the text that processDatas wrote, so a cost is only
        // available once the detail reply has been shown.
        int needPoints = Integer.valueOf(mDetail_points.getText().toString());
        // For example, a gift needing 500 points with a balance of 300 only shows the toast and
        // sends no request; with a balance of 500 or more, the request is sent.
        if (mCurUserPoints < needPoints) {
            ToastUtil.show(this, "积分不足哦，不能兑换，去挣点积分！");
        } else {
            Map<String, String> params = FenreDorApplication.g_GlobalObject.getCommomParams();
            params.put("sessionId", mUserInfoPreference.getSessionId());
            params.put("idComIntegralGifts", mIdComIntegralGifts + "");
            params.put("content", content);
            DataHelper.requestData(this, "/point/integral/updateIntegral", params);
        }
    }

    private void getPointsDetailDatas() {
        Map<String, String> params = FenreDorApplication.g_GlobalObject.getCommomParams();
        params.put("idComIntegralGifts", mIdComIntegralGifts + "");
        DataHelper.requestData(this, "/point/integral/getIntegralDetail", params);
    }

    /**
     * Fills the detail views from the reply's integralGifts item and records its type; when the
     * item is null, nothing changes and mCurType stays unset.
     */
    private void processDatas(PointsDetailBean detailBean) {
        PointsDetailBean.PointsDetailItem item = detailBean.data.integralGifts;
        if (item != null) {
            // The image URL is rewritten by QiniuUtils to a version scaled to half the screen
            // width before it is loaded with the shared display options.
            String imagePath = QiniuUtils.getInstance(this).getScaleByWidth(item.images,
                    QiniuUtils.getInstance(this).getScreenWidth() / 2);
            ImageLoaderUtil.getInstance(this).displayImage(imagePath, mDetail_image, options);
            mDetail_name.setText(item.giftName);
            mDetail_points.setText(item.needIntegral + "");
            mDetail_valid_time.setText(Utils.getDateToString("yyyy.MM.dd", item.dateEffictive) + " 至 "
                    + Utils.getDateToString("yyyy.MM.dd", item.dateInvalid));
            if (!TextUtils.isEmpty(item.giftDesc)) {
                // The description HTML is wrapped in a style block that caps images and block
                // elements at the view width; an empty description leaves the web view unloaded.
                mDetail_content
                        .loadDataWithBaseURL(
                                null,
                                "<html><style>img{max-width:100% !important;height:auto !important;}div,section,p{max-width:100% !important;}</style>"
                                        + "<body>" + item.giftDesc + "</body></html>", "text/html", "UTF-8", null);
            }
            mCurType = item.giftType;
        }
    }

    private void getUserPoints() {
        Map<String, String> params = FenreDorApplication.g_GlobalObject.getCommomParams();
        DataHelper.requestData(this, "/point/integral/getUserPoints", params);
    }

    /**
     * Builds the content sent with the exchange: the QQ number for type "01" and the phone number
     * for type "02"; a failed input check returns early and keeps the dialog open.
     */
    private void exchangeGoodsByPoints() {
        String content = "";
        if ("01".equals(mCurType)) {
            if (TextUtils.isEmpty(mDialogEdit.getText())) {
                ToastUtil.show(this, "请输入QQ号码");
                return;
            } else {
                content = mDialogEdit.getText().toString();
            }
        } else if ("02".equals(mCurType)) {
            // Only the length is checked, so any text of 11 or more characters passes; 10
            // characters shows the toast and returns.
            if (mDialogEdit.getText().toString().length() < 11) {
                ToastUtil.show(this, "请输入11位手机号");
                return;
            } else {
                content = mDialogEdit.getText().toString();
            }
        }
        // Any type other than "01" or "02" sends empty content. The dialog is hidden after this
        // call, whether or not exchangePoints sent a request.
        exchangePoints(content);
        hideExchangeDialog();
    }

    private void createDialog() {
        mExchangeDialog = DialogCreator.createNormalDialog(this, R.layout.dialog_exchange_points,
                DialogCreator.Position.BOTTOM);
        mDialogYourPoints = (TextView) mExchangeDialog.findViewById(R.id.dialog_your_points);
        mDialogNeedPoints = (TextView) mExchangeDialog.findViewById(R.id.dialog_need_points);
        mDialogCancle = (ImageView) mExchangeDialog.findViewById(R.id.dialog_exchange_cancel);
        mDialogEdit = (EditText) mExchangeDialog.findViewById(R.id.dialog_exchange_content);
        mDialogConfirm = (TextView) mExchangeDialog.findViewById(R.id.dialog_exchange_confirm);

        mDialogCancle.setOnClickListener(this);
        mDialogConfirm.setOnClickListener(this);
    }

    /**
     * Does nothing unless the user is logged in and the detail has supplied a type. Both balance
     * labels are filled before the type branch, so they hold current values whenever the dialog
     * opens.
     */
    private void showExchangeDialog(String type) {
        if (AuthLogin.getInstance().isLogin(this)) {
            if (!TextUtils.isEmpty(type)) {
                mDialogYourPoints.setText(mCurUserPoints + "");
                mDialogNeedPoints.setText(mDetail_points.getText().toString());
                if ("01".equals(type)) {
                    mDialogEdit.setHint("请输入QQ号");
                    mExchangeDialog.show();
                } else if ("02".equals(type)) {
                    mDialogEdit.setHint("请输入手机号");
                    mExchangeDialog.show();
                } else if ("03".equals(type)) {
                    // Type "03" skips the dialog; the chosen address is handled in
                    // onActivityResult under request code 102.
                    Intent intent = new Intent(PointsMallDetailActivity.this, EcommerceAddressManagerActivity.class);
                    startActivityForResult(intent, 102);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On RESULT_OK for request 102, the "address" extra from the picker is passed to
        // exchangePoints as the exchange content.
        if (resultCode == RESULT_OK) {
            if (requestCode == 102) {
                String addressId = data.getStringExtra("address");
                exchangePoints(addressId);
            }
        }
    }

    private void hideExchangeDialog() {
        if (mExchangeDialog != null) {
            mExchangeDialog.dismiss();
        }
    }
}
