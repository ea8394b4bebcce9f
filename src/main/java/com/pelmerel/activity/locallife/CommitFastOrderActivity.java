/*
 * Builds a quick-pay order for one shop, using the shop name and id from the launching intent. On
 * each resume it clears the amount and asks the server for the shop's discount rule (spend at
 * least X, save Y). A text watcher recomputes the payable amount from that rule on every edit.
 * Network replies arrive through UpdateData, keyed by request path, while the screen is registered
 * with PerferHelper. A successful order submission opens PaymentActivity, and an EventBus
 * "pay_finished" string closes this screen.
 */
package com.pelmerel.activity.locallife;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmerel.R;
import com.pelmerel.activity.login.LoginActivity;
import com.pelmerel.application.FenreDorApplication;
import com.pelmerel.beans.ResponseOrderBean;
import com.pelmerel.beans.ShopFavorBean;
import com.pelmerel.common.BaseActivity;
import com.pelmerel.common.GsonUtils;
import com.pelmerel.common.PerferHelper;
import com.pelmerel.network.DataHelper;
import com.pelmerel.utils.AuthLogin;
import com.pelmerel.utils.RequestFailedTool;
import com.pelmerel.utils.ToastUtil;
import com.pelmerel.utils.UserInfoPreference;

import de.greenrobot.event.EventBus;

import java.util.Map;

public class CommitFastOrderActivity extends BaseActivity implements View.OnClickListener, PerferHelper.UIInterface {

    public static final String TAG = CommitFastOrderActivity.class.getSimpleName();
    
    private ImageView mBack,mMoney_fk_id;
    private TextView mTitle, mOverAmount, mSaveAmount, mPayAmount,
            mCommitOrder,mHint_money_id;
    private UserInfoPreference mUserInfoPreference;
    private RelativeLayout mAmountLayout;
    private EditText mFastAmount;
    private CheckBox mCheck_favor_id;
    private String shopName = "";
    private String shopId = "";
    /**
     * Default threshold and saving, used until setFavorInfo replaces them with server values. They
     * are kept as strings and parsed again on each edit.
     */
    private String mStrOverAmount = "100";
    private String mStrSaveAmount = "15";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fast_commit_order);

        shopName = getIntent().getStringExtra("shopName");
        // A missing "shopId" extra becomes "0".
        shopId = String.valueOf(getIntent().getIntExtra("shopId", 0));

        initViews();
        bindEvent();
        // Registration lets onEventMainThread receive string events; it is undone in onDestroy.
        EventBus.getDefault().register(this);
    }

    private void initViews() {
        mBack = (ImageView) findViewById(R.id.iv_back_zzx_white);
        mTitle = (TextView) findViewById(R.id.tv_title_zzx_white);
        mCheck_favor_id = (CheckBox) findViewById(R.id.check_favor_id);
        mAmountLayout = (RelativeLayout) findViewById(R.id.manage_address);
        mOverAmount = (TextView) findViewById(R.id.tet_favor_id);
        mSaveAmount = (TextView) findViewById(R.id.saveAmount_id);
        mPayAmount = (TextView) findViewById(R.id.pay_amount_id);
        mCommitOrder = (TextView) findViewById(R.id.commit_order_btn);
        mHint_money_id = (TextView) findViewById(R.id.hint_money_id);
        mMoney_fk_id= (ImageView) findViewById(R.id.money_fk_id);
        mFastAmount = (EditText) findViewById(R.id.fast_amount_id);      
        mFastAmount.addTextChangedListener(new TextWatcher() {			
			private int selectionStart;
			private int selectionEnd;
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// The discount checkbox is cleared on every edit and set again only when the
				// threshold is reached below.
				mCheck_favor_id.setChecked(false);
				mHint_money_id.setVisibility(View.GONE);
			    /** 得到光标开始和结束位置 ,超过最大数后记录刚超出的数字索引进行控制 */   
		        selectionStart = mFastAmount.getSelectionStart();    
		        selectionEnd = mFastAmount.getSelectionEnd();
		    	String amount = s.toString();
		    	// A leading point gets a zero prefix so it parses, for example ".5" becomes "0.5".
		    	if(amount.startsWith(".")) amount = "0" + amount;
		    	if(!amount.isEmpty()){
		    		mMoney_fk_id.setVisibility(View.VISIBLE);
		    		float ffavor = Float.parseFloat(amount);
		    		float decimal = 0.0f;
		    		int index = amount.lastIndexOf(".");
		    		// A point at index 6 or later means six or more integer digits, so the
		    		// character just before the cursor is removed. Setting the shortened text back
		    		// runs this watcher again on it.
		    		if(index >= 6){
						s.delete(selectionStart - 1, selectionEnd);
						int tempSelection = selectionEnd;
						mFastAmount.setText(s);
						mFastAmount.setSelection(tempSelection);
		    		}else{
		    			if(index > -1){
		    				int len = amount.substring(index+1).length();
		    				// Only two decimal places are allowed: "12.345" gives len 3, and the
		    				// last typed digit is removed.
		    				if(len >= 3){
		    					s.delete(selectionStart - 1, selectionEnd);
								int tempSelection = selectionEnd;
								mFastAmount.setText(s);
								mFastAmount.setSelection(tempSelection);
								return ;
		    				}
		    				// This splits "123.45" into favor "123" and decimal 0.45. For "123."
		    				// the fraction is empty, and "0." parses as 0.0.
		    				String favor = amount.substring(0, amount.length() - len - 1);
		    				String decimalStr =  amount.substring(amount.length() - len);		    			
		    				ffavor =  Float.parseFloat(favor);
		    				decimal =  Float.parseFloat("0." + decimalStr);
		    			}else if(amount.length() > 5){
		    				s.delete(selectionStart - 1, selectionEnd);
							int tempSelection = selectionEnd;
							mFastAmount.setText(s);
							mFastAmount.setSelection(tempSelection);
							return ;
		    			}
		    			// Only the integer part is compared with the threshold. With 100/15,
		    			// "120.50" gives 120 - 15 + 0.5 = 105.5 and checks the box, while "99.99"
		    			// is shown unchanged.
		    			if(ffavor >= Float.parseFloat(mStrOverAmount)){
				    		float fsaveAmount = Float.parseFloat(mStrSaveAmount);
					        mPayAmount.setText(String.valueOf(ffavor - fsaveAmount + decimal));
					        mCheck_favor_id.setChecked(true);
				    	}else{
				    		mPayAmount.setText(String.valueOf(ffavor + decimal));
				    	}
		    		}
		    	}else{
		    		// Empty input clears the payable amount, shows the hint view and hides the
		    		// money icon.
		    		mPayAmount.setText("");
		    		mHint_money_id.setVisibility(View.VISIBLE);
		    		mMoney_fk_id.setVisibility(View.GONE);
		    	}
			}
		});

    }

    /**
     * Runs on every onResume. It resets the input to the empty string from getAmount, which goes
     * through the watcher, and then fetches the discount rule again.
     */
    private void initData() {
        mTitle.setText(shopName);
        mFastAmount.setText(String.valueOf(getAmount()));
        getFavorInfo(shopId);
    }
    
    private void bindEvent(){
    	mBack.setOnClickListener(this);
    	mCommitOrder.setOnClickListener(this);
    	// Tapping the hint moves focus to the amount field and opens the keyboard.
    	mHint_money_id.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View arg0) {
				mFastAmount.setFocusable(true);
	    		mFastAmount.setFocusableInTouchMode(true);
	    		mFastAmount.requestFocus();
	    		showKeyboard(mFastAmount);
			}
		});
    	// Tapping the outer layout only hides the keyboard.
    	LinearLayout fastCommingIdLayout = (LinearLayout) findViewById(R.id.fast_commint_id);
    	fastCommingIdLayout.setOnClickListener(this);
    }

    private String getAmount() {
    	return "";
    }

    /**
     * The threshold row is shown only when both values are positive. The stored strings affect the
     * payable amount only from the next edit, because this method does not recompute it.
     */
    private void setFavorInfo(ShopFavorBean bean) {
        mCommitOrder.setEnabled(true);
        if (bean.data.item.overAmount > 0 && bean.data.item.saveAmount > 0) {
            mAmountLayout.setVisibility(View.VISIBLE);
        } else {
            mAmountLayout.setVisibility(View.GONE);
        }
        mStrOverAmount = String.valueOf(bean.data.item.overAmount);
        mStrSaveAmount = String.valueOf(bean.data.item.saveAmount);
        mSaveAmount.setText(mStrSaveAmount);
        mOverAmount.setText(mStrOverAmount);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PerferHelper.RegisterUi(this);
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PerferHelper.unRegisterUi(this);
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(String mString) {
        if (mString.equals("pay_finished")) {
            finish();
        }
    }
    
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.commit_order_btn:
			// An empty amount shows a toast. A user who is not logged in is sent to LoginActivity
			// and nothing is submitted.
			if (TextUtils.isEmpty(mFastAmount.getText().toString())) {
				ToastUtil.show(this, "请输入金额");
				return;
			} else {
				if (!AuthLogin.getInstance().isLogin()) {
					Intent toLogin = new Intent();
					toLogin.setClass(this, LoginActivity.class);
					startActivity(toLogin);
					return;
				}
			}
			
			submitEcOrder();
			break;
		case R.id.fast_commint_id:
			hideKeyboard(v);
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
		// Each reply hides the progress dialog before it is dispatched on its request path.
		// Replies with a null bean, data or item are otherwise ignored.
		dismissProgressDialog();
		if (method.equals("/lbs/shop/shopFavorable")) {
			ShopFavorBean bean = GsonUtils.json2Bean(data, ShopFavorBean.class);
			if (bean != null) {
				if (bean.data != null && bean.data.item != null) {
					// A status other than 1 reports the failure and disables submitting until a
					// later successful reply re-enables it.
					if (1 == bean.status) {
						setFavorInfo(bean);
					} else {
						RequestFailedTool.OnFailedTool(this, data);
						mCommitOrder.setEnabled(false);
					}
				}
			}
		} else if (method.equals("/lbs/orders/saveQuickPayOrder")) {
			ResponseOrderBean bean = GsonUtils.json2Bean(data,
					ResponseOrderBean.class);
			
			if (bean !=null)
			{
				if(bean.data != null)
				{
			    	// Only status 1 leads to payment. Any other status reports the failure and
			    	// shows a toast.
			    	if (1 == bean.status) {
			    		ToastUtil.show(this, "订单提交成功");
			    		goToPayment(bean.data);
			        } else {
			            RequestFailedTool.OnFailedTool(this, data);
			            ToastUtil.show(this, "订单提交失败");
			        }
				}
			}
			
		}
	}

    private void getFavorInfo(String idLbsShopInfo) {
        // The shared common parameter map is filled with this request's own key before sending.
        Map<String, String> map = FenreDorApplication.g_GlobalObject.getCommomParams();
        map.put("idLbsShopInfo", idLbsShopInfo);
        DataHelper.requestData(this, "/lbs/shop/shopFavorable", map);
    }

	private void submitEcOrder() {
		Map<String, String> map = FenreDorApplication.g_GlobalObject.getCommomParams();
		map.put("shopId", shopId);
        // The submitted trade money is the payable text computed by the watcher, after the
        // discount, not the raw input.
        map.put("tradeMoney", mPayAmount.getText().toString());
        DataHelper.requestData(this, "/lbs/orders/saveQuickPayOrder", map);
	}

	/**
	 * This screen finishes after starting payment, so going back from payment does not return
	 * here.
	 */
	private void goToPayment(ResponseOrderBean.ResponseBean responseBean) {
		Intent intent = new Intent(CommitFastOrderActivity.this, PaymentActivity.class);
		intent.putExtra("money", responseBean.tradeMoney);
		intent.putExtra("ResponseBean", responseBean);
		startActivity(intent);
		finish();
	}
	
}
