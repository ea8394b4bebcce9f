/*
 * Lets the user enter a recharge account, pick one of up to four recharge products and submit an
 * order, then opens PaymentActivity for it. Each time the screen resumes it registers with
 * PerferHelper and requests the product list; DataHelper responses come back through UpdateData,
 * keyed by request path. The list response fills the option views and mRechargeList, and the
 * option clicks index into that list. The order response carries the amount and order bean to the
 * payment screen.
 */
package com.pelmerel.activity.locallife;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.studio.jframework.utils.RegularExpUtils;
import com.pelmerel.R;
import com.pelmerel.activity.login.LoginActivity;
import com.pelmerel.application.FenreDorApplication;
import com.pelmerel.beans.RechargeInfo;
import com.pelmerel.beans.ResponseOrderBean;
import com.pelmerel.common.BaseActivity;
import com.pelmerel.common.GsonUtils;
import com.pelmerel.common.PerferHelper;
import com.pelmerel.network.DataHelper;
import com.pelmerel.utils.AuthLogin;
import com.pelmerel.utils.RequestFailedTool;
import com.pelmerel.utils.ToastUtil;

import java.util.List;
import java.util.Map;

public class QQRechargeActivity extends BaseActivity implements View.OnClickListener, PerferHelper.UIInterface {
	private EditText  mEditRechargeQQ;
	private TextView  mTextTitle;
	private ImageView mBackImg;
	private Button    mButtonRechageQQ;
	
	private TextView mTextQAmount;
	private TextView mTextRecharge1;
	private TextView mTextRecharge2;
	private TextView mTextRecharge3;
	private TextView mTextRecharge4;
	/**
	 * Labels shown, disabled, before the server list arrives.
	 */
	public final  String[] RechargeQQ  = {"1Q币充值/1.0元", "5Q币充值/5.0元", "10Q币充值/9.8元", "100Q币充值/99.8元"};
	/**
	 * Entries are overwritten with server prices when the recharge type is 3.
	 */
	public final  String[] AmountQQ    = {"30.0", "50.0", "100.0", "300.0"};
	private       String   mCurSelectAmount = "";
	/**
	 * -1 means nothing is selected, and RechargeCommitOrder refuses to submit in that case.
	 */
	private       int      nSelectRechage   = -1;
	/**
	 * Comes from the "rechagetype" extra; a value of 3 makes the list request send ctype 6 and
	 * lets initdata show and enable the options.
	 */
	private       int      mRechageType     = 0;
	private       ImageView mValidMarker;
	/**
	 * Stays null until a successful list response; setTextQAmount and RechargeCommitOrder index
	 * into it.
	 */
	private List<RechargeInfo.Recharge> mRechargeList = null;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qqrecharge);
		
		mTextTitle = (TextView) findViewById(R.id.tv_title_zzx);
		mTextTitle.setText("QQ充值");
		
		Intent intent = getIntent();
		mRechageType = intent.getIntExtra("rechagetype", 0);
		
		mBackImg = (ImageView) findViewById(R.id.iv_back_zzx);
		mBackImg.setOnClickListener(this);
		
		mEditRechargeQQ = (EditText) findViewById(R.id.recharge_qq);
		mButtonRechageQQ = (Button) findViewById(R.id.rechage_qq_id);
		mButtonRechageQQ.setOnClickListener(this);
		// Stays disabled until initdata receives a list with at least one item.
		mButtonRechageQQ.setEnabled(false);
		mTextQAmount = (TextView) findViewById(R.id.txt_qq_amount);
		
		mTextRecharge1 = (TextView) findViewById(R.id.recharge_id1);
		mTextRecharge2 = (TextView) findViewById(R.id.recharge_id2);
		mTextRecharge3 = (TextView) findViewById(R.id.recharge_id3);
		mTextRecharge4 = (TextView) findViewById(R.id.recharge_id4);
		mValidMarker = (ImageView) findViewById(R.id.qq_account_valid_marker);
		
		// Passing null fills the four views with the built-in labels and disables them.
		initdata(null);
		bindEvent();
	}
	
	private void bindEvent() {
		mTextRecharge1.setOnClickListener(this);
		mTextRecharge2.setOnClickListener(this);
		mTextRecharge3.setOnClickListener(this);
		mTextRecharge4.setOnClickListener(this);
		mValidMarker.setOnClickListener(this);
		
		mEditRechargeQQ.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Exactly 11 characters that pass the mobile check show the OK icon, and the
				// marker is disabled so tapping it does nothing; any other non-empty text shows
				// the cancel icon, and tapping it clears the field.
				if (s.length() == 11 && RegularExpUtils.isMobile(s.toString())) {
					mValidMarker.setImageResource(R.drawable.ok_ico);
					mValidMarker.setEnabled(false);
				} else if (s.length() == 0) {
					mValidMarker.setImageResource(0);
				} else {
					mValidMarker.setImageResource(R.drawable.cancel_ico);
					mValidMarker.setEnabled(true);
				}
			}
		});
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with RegisterUi in onResume, so responses arrive only while the screen is in
		// front.
		PerferHelper.unRegisterUi(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		PerferHelper.RegisterUi(this);
		// Fetches the list again on every resume, so it also refreshes after returning from login
		// or payment.
		getAllRechargeInfo(mRechageType);
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_back_zzx:
				finish();
				break;
			
			case R.id.qq_account_valid_marker:
				// Clearing the text also runs afterTextChanged with length 0, which removes the
				// icon as well.
				mEditRechargeQQ.setText("");
				mValidMarker.setImageResource(0);
				break;
			case R.id.recharge_id1:
				setTextQAmount(0);
				break;
			case R.id.recharge_id2:
				setTextQAmount(1);
				break;
			case R.id.recharge_id3:
				setTextQAmount(2);
				break;
			case R.id.recharge_id4:
				setTextQAmount(3);
				break;
			case R.id.rechage_qq_id:
				RechargeCommitOrder(nSelectRechage);
				break;
		}
	}
	
	private void setTextQAmount(int nVal) {
		// With a 2-item list, tapping the third option (index 2) sets the selection to -1 and
		// leaves the amount text as it was.
		if (mRechargeList.size() > nVal) {
			nSelectRechage = nVal;
			mTextQAmount.setText(mRechargeList.get(nVal).userPrice + " 元");
		} else {
			nSelectRechage = -1;
		}
	}
	
	private void RechargeCommitOrder(int nVal) {
		// Checks run in this order: a product is chosen, the account is not empty, and the user is
		// logged in; a user who is not logged in is sent to LoginActivity and no order is
		// submitted.
		if (nVal == -1) {
			ToastUtil.show(this, "请选择充值种类");
		} else if (!mEditRechargeQQ.getText().toString().isEmpty()) {
			if (AuthLogin.getInstance().isLogin()) {
				CommitRechargeOrder(mRechargeList.get(nVal).idComRechargeInfo, mEditRechargeQQ.getText().toString());
			} else {
				Intent intent = new Intent();
				intent.setClass(this, LoginActivity.class);
				startActivity(intent);
			}
		} else {
			ToastUtil.show(this, "请输入账号信息");
		}
	}
	
	private void initdata(List<RechargeInfo.Recharge> list) {
		TextView[] view = {mTextRecharge1, mTextRecharge2, mTextRecharge3, mTextRecharge4};
		if (list == null) {
			// 4 is the number of option views, so the placeholder labels fill every slot.
			for (int i = 0; i < 4; i++) {
				view[i].setText(RechargeQQ[i]);
				view[i].setEnabled(false);
			}
		} else {
			int nSize = list.size();
			for (int i = 0; i < 4; i++) {
				// For example, with 3 items the fourth view is hidden and the first three are
				// filled only when the type is 3.
				if (i >= nSize) {
					view[i].setVisibility(View.GONE);
				} else {
					if (mRechageType == 3) {
						view[i].setVisibility(View.VISIBLE);
						view[i].setEnabled(true);
						view[i].setText(list.get(i).productName + "/" + list.get(i).userPrice + "元");
						AmountQQ[i] = list.get(i).userPrice;
					}
					// The submit button is enabled as soon as the list holds one or more items,
					// whatever the recharge type.
					mButtonRechageQQ.setEnabled(true);
				}
				
			}
		}
	}
	
	private void getAllRechargeInfo(int ctype) {
		Map<String, String> map = FenreDorApplication.g_GlobalObject.getCommomParams();
		if (ctype == 3) {
			// For type 3 the request sends ctype "6"; other types send no ctype.
			map.put("ctype", String.valueOf(ctype + 3));
		}
		
		DataHelper.requestData(this, "/recharge/getAllRechargeInfo", map);
	}
	
	private void CommitRechargeOrder(int idComRechargeInfo, String account) {
		Map<String, String> map = FenreDorApplication.g_GlobalObject.getCommomParams();
		map.put("idComRechargeInfo", String.valueOf(idComRechargeInfo));
		map.put("account", account);
		
		DataHelper.requestData(this, "/lbs/orders/saveRechargeOrder", map);
	}
	
	@Override
	public void UpdateData(String method, String data) {
		if (method.equals("/recharge/getAllRechargeInfo")) {
			RechargeInfo bean = GsonUtils.json2Bean(data, RechargeInfo.class);
			// A reply that fails to parse or has no data is ignored without telling the user.
			if (null != bean && null != bean.data) {
				int rstatus = bean.status;
				if (1 == rstatus) {
					mRechargeList = bean.data.list;
					initdata(bean.data.list);
				} else {
					RequestFailedTool.OnFailedTool(this, data);
				}
			}
		} else if (method.equals("/lbs/orders/saveRechargeOrder")) {
			ResponseOrderBean bean = GsonUtils.json2Bean(data, ResponseOrderBean.class);
			if (null != bean && null != bean.data) {
				int rstatus = bean.status;
				if (1 == rstatus) {
					ToastUtil.show(this, "订单提交成功");
					goToPayment(bean.data);
				} else {
					RequestFailedTool.OnFailedTool(this, data);
				}
			}
		}
	}
	
	private void goToPayment(ResponseOrderBean.ResponseBean responseBean) {
		Intent intent = new Intent(this, PaymentActivity.class);
		// These keys match the ones PaymentActivity.initView reads.
		intent.putExtra("money", responseBean.tradeMoney);
		intent.putExtra("ResponseBean", responseBean);
		startActivity(intent);
	}
	
}
