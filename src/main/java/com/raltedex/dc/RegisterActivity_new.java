/*
 * Drives a two-step phone registration screen. In step one the user types a mobile number and asks
 * for an SMS code through the send-code button; the next button then checks the number and code
 * and sends them to the server's mobile_verify action, and a status of 1 swaps the layout to the
 * password step. In step two the register link checks both password fields and posts the stored
 * mobile number with the password to mobile_zhuce; status 1 passes the reply to LocalUserModel as
 * a login, saves the number as user name and closes the screen. The mStr fields carry input
 * between the steps, so requestRegister relies on validate() having stored mStrMobile in step one.
 * Errors appear both as toasts and in two inline hint rows, one per step.
 */
package com.raltedex.dc;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltedex.BaseActivity;
import com.raltedex.common.CommonInterface;
import com.raltedex.config.AppConfig;
import com.raltedex.constant.Constant;
import com.raltedex.dialog.MyDialog;
import com.raltedex.http.InterfaceServerTest;
import com.raltedex.http.SDRequestCallBack;
import com.pelmerel.views.ClearEditText;
import com.raltedex.library.customview.SDSendValidateButton;
import com.raltedex.library.utils.SDResourcesUtil;
import com.raltedex.library.utils.SDToast;
import com.raltedex.model.LocalUserModel;
import com.raltedex.model.RequestModel;
import com.raltedex.model.Sms_send_sms_codeActModel;
import com.raltedex.model.User_infoModel;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.pelmerel.R;
import com.pelmerel.activity.login.LoginActivity;

/**
 * 注册页面
 * 
 */
public class RegisterActivity_new extends BaseActivity {
	 @ViewInject(R.id.et_mobile)
	 private ClearEditText mEt_mobile;
	 @ViewInject(R.id.et_code)
	 private ClearEditText mEt_code;
	 @ViewInject(R.id.et_password)
	 private ClearEditText mEt_password;
	 @ViewInject(R.id.et_pwd_confirm)
	 private ClearEditText mEt_pwd_confirm;
	 @ViewInject(R.id.btn_send_code)
	 private SDSendValidateButton mBtnSendCode;
	 @ViewInject(R.id.tv_register)
	 private TextView mTvRegister;
	 @ViewInject(R.id.btn_next)
	 private Button mbtn_next;
	 /**
	  * Inline error row for step one (mobile and code); step two reports into mll_errorhint2
	  * instead.
	  */
	 @ViewInject(R.id.ll_errorhint1)
	 private LinearLayout mll_errorhint1;
	 @ViewInject(R.id.ll_mobile)
	 private LinearLayout mll_mobile;
	 @ViewInject(R.id.ll_code)
	 private LinearLayout mll_code;
	 @ViewInject(R.id.ll_agree)
	 private LinearLayout mll_agree;
	 @ViewInject(R.id.ll_password)
	 private LinearLayout mll_password;
	 @ViewInject(R.id.ll_pwd_confirm)
	 private LinearLayout mll_pwd_confirm;
	 @ViewInject(R.id.ll_errorhint2)
	 private LinearLayout mll_errorhint2;
	 @ViewInject(R.id.tv_agree)
	 private TextView mtv_agree;
	 @ViewInject(R.id.tv_errorhint1)
	 private TextView mtv_errorhint1;
	 @ViewInject(R.id.tv_errorhint2)
	 private TextView mtv_errorhint2;
	 /**
	  * Set by validate() or validateParam(), then reused by both requests and saved as the user
	  * name after registration succeeds.
	  */
	 private String mStrMobile;
	 private String mStrCode;
	 /**
	  * Filled only by validatePassword(), so it holds a value only after the register link has
	  * been pressed.
	  */
	 private String mStrPwd;
	 private String mStrPwdconfirm;
	 
	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);
	  setmTitleType(Constant.TitleType.TITLE);
	  setContentView(R.layout.act_register_new);
	  init();
	 }
	 
	 private void init()
	 {
	  initTitle();
	  registeClick();
	  initSDSendValidateButton();
	  initViewState();
	 }
	 private void initViewState()
	 {
	      mEt_password.setmMode(ClearEditText.EnumMode.PASSWORD);
	 }
	 

	 /**
	  * Enabled and disabled states get the same background and the same main-color text, so these
	  * settings give no visual change when the button is disabled.
	  */
	 private void initSDSendValidateButton()
	 {
	  mBtnSendCode.setmBackgroundEnableResId(R.drawable.layer_transparent_stroke_main_color_corner);
	  mBtnSendCode.setmBackgroundDisableResId(R.drawable.layer_transparent_stroke_main_color_corner);
	  mBtnSendCode.setmTextColorEnable(SDResourcesUtil.getColor(R.color.main_color));
	  mBtnSendCode.setmTextColorDisable(SDResourcesUtil.getColor(R.color.main_color));
	  mBtnSendCode.updateViewState(true);
	  
	  mBtnSendCode.setmListener(new SDSendValidateButton.SDSendValidateButtonListener() {
	   
	   @Override
	   public void onTick() {
	   }
	   
	   @Override
	   public void onClickSendValidateButton() {
	    // Checks run in order and the first failure stops: an empty field, then a length other
	    // than 11. Only the length is tested, so "1380013800" (10 characters) is rejected but any
	    // 11 characters pass.
	    String mobile = mEt_mobile.getText().toString();
	    if (TextUtils.isEmpty(mobile))
	    {
	     SDToast.showToast("请输入手机号码");
	     mll_errorhint1.setVisibility(View.VISIBLE);
	     mtv_errorhint1.setText("请输入手机号码");
	    }
	    else if (mobile.length() != 11)
	    {
	     SDToast.showToast("请输入11位的手机号码");
	     mll_errorhint1.setVisibility(View.VISIBLE);
	     mtv_errorhint1.setText("请输入11位的手机号码");
	    }
	    else
	    {
	     requestValidateCode(mobile);
	    }
	    
	   }
	  });
	 }
	 private void requestValidateCode(final String mobile)
	 {
	  // The 1 is passed through unchanged to CommonInterface.requestValidateCode.
	  CommonInterface.requestValidateCode(mobile, 1, new SDRequestCallBack<Sms_send_sms_codeActModel>() {
	   
	   @Override
	   public void onStart() {
	   }

	   @Override
	   public void onSuccess(ResponseInfo<String> responseInfo) {
		   // When the server's info text equals the number-taken message, the step-one hint is
		   // shown and a dialog offers to open LoginActivity with the number passed as
		   // extra_phone_number; the left and cancel actions only dismiss the dialog.
		   if (actModel.getInfo().toString().equals("手机号已被占用")) {
		    mll_errorhint1.setVisibility(View.VISIBLE);
			mtv_errorhint1.setText("该手机号码已经注册");
			MyDialog dialog=new MyDialog(RegisterActivity_new.this, R.style.MyDialog, "该手机已注册蜘蛛匣，验证手机可直接登录", "取消", "获取验证码登录", new MyDialog.DialogClickListener() {
				
				@Override
				public void onRightBtnClick(Dialog d) {
					Intent intent = new Intent(mActivity, LoginActivity.class);
				    intent.putExtra("extra_phone_number", mobile);
				    startActivity(intent);
				}
				
				@Override
				public void onLeftBtnClick(Dialog d) {
					d.dismiss();
					
				}
				
				@Override
				public void onCancelClick(Dialog d) {
					d.dismiss();
					
				}
			});
			dialog.show();
		}
	    // Checked separately from the number-taken branch, so a positive status starts the
	    // countdown even after that dialog has been shown. The countdown length comes from the
	    // server's lesstime.
	    if (actModel.getStatus() > 0)
	    {
	     mBtnSendCode.setmDisableTime(actModel.getLesstime());
	     mBtnSendCode.startTickWork();
	    }
	   }

	   @Override
	   public void onFailure(HttpException error, String msg) {
	   }
	   
	   @Override
	   public void onFinish() {
	   }
	  });
	 }
	 
	 
	 private void initTitle()
	 {
	  mTitle.setMiddleTextTop("注册");
	 }
	 private void registeClick()
	 {
	  mTvRegister.setOnClickListener(this);
	  mbtn_next.setOnClickListener(this);
	  mtv_agree.setOnClickListener(this);
	 }
	 
	 /**
	  * The three checks compare view identity and are independent. The agree text only shows a
	  * toast and records nothing.
	  */
	 @Override
	 public void onClick(View v) 
	 {
	  if (v == mTvRegister)
	  {
		  clickRegister();
	  }
	  if(v==mbtn_next)
	  {
		  clickNext();
	  }
	  if(v==mtv_agree)
	  {
		  Toast.makeText(mActivity, "我已阅读并接受", Toast.LENGTH_LONG).show();
	  }
	 }
	 private void clickNext()
	 {
		 // Sends the verify request only when both the mobile and code fields are non-empty.
		 if (validate()) {
			requestRegisternext(); 
		}
	 }
	 /**
	  * Moves the screen to step two. Step-one rows, including their error hint, are hidden and the
	  * password rows and register link are shown; this runs only after mobile_verify returns
	  * status 1.
	  */
	 private void uichange()
	 {
		 mll_mobile.setVisibility(View.GONE);
		 mll_code.setVisibility(View.GONE);
		 mbtn_next.setVisibility(View.GONE);
		 mll_errorhint1.setVisibility(View.GONE);
		 mll_agree.setVisibility(View.GONE);
		 
		 mll_password.setVisibility(View.VISIBLE);
		 mll_pwd_confirm.setVisibility(View.VISIBLE);
		 mTvRegister.setVisibility(View.VISIBLE);
	 }
	 private void clickRegister()
	 {
		 // Nothing is sent unless both password fields pass validatePassword().
		 if(validatePassword())
		 {
			 requestRegister();
		 }
	 }
	 
	 /**
	  * 发起注册请求
	  */
	 protected void requestRegister()
	 {
	  // The mobile number comes from mStrMobile stored in step one, not from the hidden field.
	  // Only the first password is sent; the confirm field is used just for the match check.
	  RequestModel model = new RequestModel();

	  model.putCtl("zhuce_mobile");
	  model.putAct("mobile_zhuce");
	  model.put("user_mobile", mStrMobile);
	  model.put("user_paw", mStrPwd);
	  SDRequestCallBack<User_infoModel> handler = new SDRequestCallBack<User_infoModel>() {

	   @Override
	   public void onStart() {
	   }

	   @Override
	   public void onSuccess(ResponseInfo<String> responseInfo) {
	    // Only status exactly 1 counts as success here, whereas the code request accepts any
	    // positive status. Any other status leaves the screen open.
	    if(actModel.getStatus() == 1)
	    {
	     LocalUserModel.dealLoginSuccess(actModel,true);
	     AppConfig.setUserName(mStrMobile);
	     finish();
	    }
	   }

	   @Override
	   public void onFinish() {
	   }
	  };
	  InterfaceServerTest.getInstance().requestInterface(model, handler);
	 }
	 protected void requestRegisternext()
	 {
	  RequestModel model = new RequestModel();

	  model.putCtl("zhuce_mobile");
	  model.putAct("mobile_verify");
	  model.put("user_mobile", mStrMobile);
	  model.put("sms_verify", mStrCode);
	  SDRequestCallBack<User_infoModel> handler = new SDRequestCallBack<User_infoModel>() {

	   @Override
	   public void onStart() {
	   }

	   @Override
	   public void onSuccess(ResponseInfo<String> responseInfo) {
	    // uichange() runs only on status 1; any other reply leaves the user on the mobile and code
	    // step.
	    if(actModel.getStatus() == 1)
	    {
	    	uichange();
	    }
	   }

	   @Override
	   public void onFinish() {
	   }
	  };
	  InterfaceServerTest.getInstance().requestInterface(model, handler);
	 }
	 /**
	  * Same check as the mobile part of validate(): only a non-empty value is required, and it is
	  * stored in mStrMobile.
	  */
	 private boolean validateParam()
	 {
		 boolean result=false;
		 mStrMobile = mEt_mobile.getText().toString();
		  if (TextUtils.isEmpty(mStrMobile))
		  {
		   SDToast.showToast("请输入手机号");
		   mll_errorhint1.setVisibility(View.VISIBLE);
		   mtv_errorhint1.setText("请输入手机号");
		  }
		  else {
			  result = true;
		}
		 return result; 
	 }
	 /**
	  * Mobile is checked first, then the code, and the first empty field stops with its message.
	  * The mobile length is not checked again here, so the 11-digit rule applies only when sending
	  * a code.
	  */
	 private boolean validate()
	 {
	  boolean result = false;
	  //手机
	  mStrMobile = mEt_mobile.getText().toString();
	  if (TextUtils.isEmpty(mStrMobile))
	  {
	   SDToast.showToast("请输入手机号");
	   mll_errorhint1.setVisibility(View.VISIBLE);
	   mtv_errorhint1.setText("请输入手机号");
	  }
	  else
	  {
		  mStrCode = mEt_code.getText().toString();
		  if (TextUtils.isEmpty(mStrCode)) {
		   SDToast.showToast("请输入验证码");
		   mll_errorhint1.setVisibility(View.VISIBLE);
		   mtv_errorhint1.setText("请输入验证码");
		}
		  else {
			  result = true;
		}
	  }
	  return result;
	 }
	 /**
	  * Checks in order: empty password, empty confirmation, then mismatch. For example "abc" and
	  * "abd" pass both empty checks and fail on equals with the mismatch message. All messages go
	  * to the step-two hint row.
	  */
	 protected boolean validatePassword()
	 {
		 boolean result = false;
		//密码
		  mStrPwd = mEt_password.getText().toString();
		  if (TextUtils.isEmpty(mStrPwd))
		  {
		   SDToast.showToast("请输入密码");
		   mll_errorhint2.setVisibility(View.VISIBLE);
		   mtv_errorhint2.setText("请输入密码");
		  }
		  else {
			//确认密码
			  mStrPwdconfirm = mEt_pwd_confirm.getText().toString();
			  if (TextUtils.isEmpty(mStrPwdconfirm))
			  {
			   SDToast.showToast("确认密码不能为空");
			   mll_errorhint2.setVisibility(View.VISIBLE);
			   mtv_errorhint2.setText("确认密码不能为空");
			  }
			   else if(!mStrPwd.equals(mStrPwdconfirm))
			   {
			    SDToast.showToast("两次密码不一致");
			    mll_errorhint2.setVisibility(View.VISIBLE);
			    mtv_errorhint2.setText("两次密码不一致");
			   }
			   else {
				   result = true;
		   }
		}
		  return result;
	 }
	}
