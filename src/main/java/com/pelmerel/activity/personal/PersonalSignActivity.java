/*
 * Edits the personal signature and hands it back to the calling screen. initDatas prefills the
 * field from UserInfoPreference or shows a hint, and onTextChanged keeps a character count out of
 * 30. Saving accepts only non-empty text and returns it as an activity result; this screen does
 * not write the preference itself.
 */
package com.pelmerel.activity.personal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmerel.R;
import com.pelmerel.common.BaseActivity;
import com.pelmerel.utils.ToastUtil;
import com.pelmerel.utils.UserInfoPreference;

/**
 * 个性签名页面
 *
 */
public class PersonalSignActivity extends BaseActivity implements
		View.OnClickListener ,TextWatcher{

	/**
	 * 页面头部的返回按钮
	 */
	private ImageView mMenuBack;
	/**
	 * 页面头部的标题
	 */
	private TextView mMenuTitle;
	/**
	 * 页面头部的功能按钮
	 */
	private TextView mMenuRight;

	private EditText mSignEdit;
	
	private TextView mEditTextSum;
	
	/**
	 * Read once in initDatas to prefill the field.
	 */
	private UserInfoPreference mUserInfoPreference;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_sign);
		initViews();
		initDatas();
	}

	/**
	 * 初始化页面元素
	 */
	private void initViews() {
		View view = findViewById(R.id.personal_sign_layout);
		mMenuBack = (ImageView) view.findViewById(R.id.iv_back_zzx);
		mMenuRight = (TextView) view.findViewById(R.id.tv_right);
		mMenuTitle = (TextView) view.findViewById(R.id.tv_title_zzx);

		mMenuTitle.setText("个性签名");
		mMenuTitle.setTextColor(0xff242424);
		mMenuRight.setVisibility(View.VISIBLE);
		mMenuRight.setText("保存");
		mMenuRight.setTextColor(0xff198bff);

		
		mSignEdit = (EditText)findViewById(R.id.sign_edit);
		// Registering this activity as the watcher lets onTextChanged update the counter on every
		// edit, including the prefill done by setText.
		mSignEdit.addTextChangedListener(this);
		
		mEditTextSum = (TextView)findViewById(R.id.sign_text_sum);

		mMenuBack.setOnClickListener(this);
		mMenuRight.setOnClickListener(this);
	}

	/**
	 * 初始化个性签名的值
	 */
	private void initDatas(){
		mUserInfoPreference = new UserInfoPreference(this);
		String sign=mUserInfoPreference.getSign();
		if(TextUtils.isEmpty(sign)){
			// With no stored signature no text change fires, so the counter keeps its layout
			// default until the first edit.
			mSignEdit.setHint("请输入个性签名");
		}else{
			mSignEdit.setText(sign);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 页面内按钮的点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back_zzx:
			this.finish();
			break;
		case R.id.tv_right:

			// The check is on the raw text, so whitespace-only input counts as non-empty and is
			// accepted.
			if(TextUtils.isEmpty(mSignEdit.getText().toString())){
				ToastUtil.show(this, "请输入个性签名");
			}else{
				Intent data=new Intent();
				data.putExtra("sign", mSignEdit.getText().toString());
				// The caller receives the text under the "sign" extra together with RESULT_OK.
				setResult(Activity.RESULT_OK, data);
				this.finish();
			}
			
		default:
			break;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// A length of up to 30 updates the counter, e.g. 12 characters gives "12/30". At 31 or
		// more the counter keeps its last value and a toast is shown, but the input is not cut, so
		// save can return more than 30 characters.
		if(s.length() <=30){
			mEditTextSum.setText(s.length()+"/30");
		}else{
			ToastUtil.show(this, "字数超过30");
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}
}
