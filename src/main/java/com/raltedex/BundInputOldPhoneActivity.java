/*
 * Runs the unbind-phone screen: a send button requests an SMS code for the number typed in, and a
 * submit view unbinds that number with the entered code. Both flows read the number from et_code
 * into mStrMobile, and validateParams fills mPhoneCode from et_mobile before the unbind request
 * goes out. A successful unbind opens RegisterActivity and closes this screen.
 */
package com.raltedex;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.raltedex.common.CommonInterface;
import com.raltedex.constant.Constant;
import com.raltedex.http.SDRequestCallBack;
import com.pelmerel.views.ClearEditText;
import com.raltedex.library.customview.SDSendValidateButton;
import com.raltedex.library.utils.SDToast;
import com.raltedex.model.BaseActModel;
import com.raltedex.model.Sms_send_sms_codeActModel;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.pelmerel.R;
import com.pelmerel.activity.login.RegisterActivity;

/**
 * 解绑手机
 */
public class BundInputOldPhoneActivity extends BaseActivity
{
	@ViewInject(R.id.et_code)
	private ClearEditText et_code;
	@ViewInject(R.id.et_mobile)
	private ClearEditText et_mobile;
	@ViewInject(R.id.tv_withdraw)
	private TextView mTv_withdraw;
	@ViewInject(R.id.btn_send_code)
	private SDSendValidateButton mBtn_send_code;
	
	/**
	 * Overwritten from et_code each time a code is requested or the form is validated, so both
	 * requests use the latest trimmed input.
	 */
	String	mStrMobile;
	/**
	 * Stays empty until validateParams runs, so the unbind request only ever sends a non-empty,
	 * trimmed code.
	 */
	String	mPhoneCode = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setmTitleType(Constant.TitleType.TITLE);
		setContentView(R.layout.act_bangding_phone_old);
		init();
	}

	private void init() {
		initTitle();
		registerClick();
		initSDSendValidateButton();
	}

	private void initSDSendValidateButton() {
		mBtn_send_code.setmListener(new SDSendValidateButton.SDSendValidateButtonListener() {

			@Override
			public void onTick() {

			}

			@Override
			public void onClickSendValidateButton() {
				requestSendCode();
			}

		});
	}

	/**
	 * 请求发送验证码
	 */
	protected void requestSendCode() {
		// An empty number shows a toast and sends no request, and the countdown does not start.
		mStrMobile = et_code.getText().toString().trim();
		if (TextUtils.isEmpty(mStrMobile)) {
			SDToast.showToast("请输入手机号码");
		} else {
			CommonInterface.requestValidateCode(mStrMobile, 0, new SDRequestCallBack<Sms_send_sms_codeActModel>() {

				@Override
				public void onStart() {

				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					// Only status 1 starts the countdown, using the response's lesstime as the
					// disable time; any other status leaves the button as it is.
					switch (actModel.getStatus()) {
					case 1:
						mBtn_send_code.setmDisableTime(actModel.getLesstime());
						mBtn_send_code.startTickWork();
						break;
					default:
						break;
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
	}

	private void registerClick() {
		mTv_withdraw.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickSubmit();
			}
		});
	}

	private void initTitle() {
		mTitle.setMiddleTextTop("解绑手机");
	}

	/**
	 * 点击事件的处理
	 */
	private void clickSubmit() {
		if (validateParams()) {
			// Reached only when validateParams returned true, so both values are non-empty.
			CommonInterface.requestUnBindMobile(mStrMobile, mPhoneCode, new SDRequestCallBack<BaseActModel>() {
				@Override
				public void onStart() {

				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					// Finishing after starting RegisterActivity with loginType "04" keeps Back
					// from returning here; a status other than 1 shows nothing.
					if (actModel.getStatus() == 1) {
						SDToast.showToast("解绑成功");
						startActivity(new Intent(BundInputOldPhoneActivity.this, RegisterActivity.class).putExtra("loginType", "04"));
						finish();
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					SDToast.showToast("解绑失败");
				}

				@Override
				public void onFinish() {

				}
			});
		}
	}

	/**
	 * 验证参数缺失的情况
	 */
	private boolean validateParams() {
		// Checks stop at the first empty field, so at most one toast appears per submit.
		boolean result = false;
		mStrMobile = et_code.getText().toString().trim();
		if (TextUtils.isEmpty(mStrMobile)) {
			SDToast.showToast("手机号不能为空");
		} else {
			mPhoneCode = et_mobile.getText().toString().trim();
			if (TextUtils.isEmpty(mPhoneCode)) {
				SDToast.showToast("验证码不能为空");
			} else {
				result = true;
			}
		}
		return result;
	}
}
