/*
 * Resets a forgotten password using an SMS code. The timer view requests a code for a valid mobile
 * number, and submit sends the number, code, session id and new password. Both requests go through
 * post, which POSTs to Constant.BASE_URL plus the module and reads the JSON reply. A successful
 * code request stores the returned codeSessionId, and a successful reset shows a toast and closes
 * the screen. Submit is refused until a session id has arrived, so the code request must succeed
 * first.
 */
package com.pelmerel.activity.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.studio.jframework.network.volley.VolleyController;
import com.studio.jframework.network.volley.VolleyErrorHelper;
import com.studio.jframework.network.volley.VolleyStringRequest;
import com.studio.jframework.utils.LogUtils;
import com.studio.jframework.utils.RegularExpUtils;
import com.pelmerel.R;
import com.pelmerel.application.FenreDorApplication;
import com.pelmerel.common.BaseActivity;
import com.pelmerel.common.Constant;
import com.pelmerel.utils.ToastUtil;
import com.pelmerel.views.TimerTextView;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记密码：短信验证码验证手机号后设置新密码
 */
public class FindPasswordActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = FindPasswordActivity.class.getSimpleName();
    private EditText mMobileNum, mRgCode, mPassword;
    private TimerTextView mTimer;
    /**
     * Stays empty until a code request succeeds; submit checks that it is not empty.
     */
    private String mCodeSessionId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_password);
        ((TextView) findViewById(R.id.tv_title_zzx_white)).setText("找回密码");
        mMobileNum = (EditText) findViewById(R.id.find_password_account);
        mRgCode = (EditText) findViewById(R.id.find_password_code);
        mPassword = (EditText) findViewById(R.id.find_password_password);
        mTimer = (TimerTextView) findViewById(R.id.find_password_timer);
        mTimer.setOnClickListener(this);
        ((ImageView) findViewById(R.id.iv_back_zzx_white)).setOnClickListener(this);
        ((Button) findViewById(R.id.find_password_submit)).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back_zzx_white:
                onBackPressed();
                break;
            case R.id.find_password_timer:
                String phone = mMobileNum.getText().toString();
                // The countdown starts before the request is sent, whatever the request's outcome.
                if (RegularExpUtils.isMobile(phone)) {
                    mTimer.startTimer();
                    getRgCode(phone);
                } else {
                    ToastUtil.show(this, "请输入正确手机号码");
                }
                break;
            case R.id.find_password_submit:
                String telNo = mMobileNum.getText().toString();
                String rgCode = mRgCode.getText().toString();
                String password = mPassword.getText().toString();
                // Submit checks only for 11 characters, not the isMobile pattern that the code
                // button uses.
                if (telNo.length() != 11) {
                    ToastUtil.show(this, "请输入有效手机号");
                } else if (TextUtils.isEmpty(rgCode)) {
                    ToastUtil.show(this, "请输入验证码");
                } else if (TextUtils.isEmpty(password)) {
                    ToastUtil.show(this, "请输入新密码");
                } else if (TextUtils.isEmpty(mCodeSessionId)) {
                    ToastUtil.show(this, "请重新发送验证码");
                } else {
                    showProgressDialog("正在操作，请稍候...", true);
                    // The application's common parameters are extended with this request's fields.
                    Map<String, String> params = FenreDorApplication.g_GlobalObject.getCommomParams();
                    params.put("telNo", telNo);
                    params.put("rgCode", rgCode);
                    params.put("codeSessionId", mCodeSessionId);
                    params.put("password", password);
                    post(Constant.moduleFindPassword, params);
                }
                break;
        }
    }

    /**
     * 获取验证码
     * transType 接口用途 1：找回密码
     */
    private void getRgCode(String telNo) {
        Map<String, String> params = FenreDorApplication.g_GlobalObject.getCommomParams();
        params.put("telNo", telNo);
        params.put("transType", "1");
        post(Constant.moduleSendRgcode, params);
    }

    private void post(final String module, Map<String, String> params) {
        VolleyStringRequest request = new VolleyStringRequest(Request.Method.POST, Constant.BASE_URL + module, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // Runs for every reply, including code requests, which never opened a dialog.
                dismissProgressDialog();
                LogUtils.d(TAG, s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Any status other than 1 shows the server's "msg" text.
                    if (jsonObject.optInt("status") != 1) {
                        ToastUtil.show(FindPasswordActivity.this, jsonObject.getString("msg"));
                    } else if (module.equals(Constant.moduleSendRgcode)) {
                        // The id sits under data.item. If a level is missing, a JSONException is
                        // thrown and the previous id is kept.
                        mCodeSessionId = jsonObject.getJSONObject("data").getJSONObject("item").getString("codeSessionId");
                    } else {
                        ToastUtil.show(FindPasswordActivity.this, "密码已重置，请重新登录");
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dismissProgressDialog();
                LogUtils.e(TAG, VolleyErrorHelper.getMessage(volleyError));
                // Any transport failure shows the same generic network toast.
                ToastUtil.show(FindPasswordActivity.this, "网络异常，请稍后重试");
            }
        });
        VolleyController.getInstance(this).addToQueue(request);
    }
}
