/*
 * Runs the sign-up screen, where the user enters a mobile number, asks for a verification code,
 * types the code and a password, ticks the agreement box and submits. Four listeners apply one
 * shared rule that enables the submit button whenever an input or the checkbox changes. Tapping
 * the timer view sends a code request. A successful reply stores a code session id in a field, and
 * submission is blocked until that field is non-empty. Submission posts the form together with a
 * city code and a third-party token chosen by the launching intent's login type, then opens the
 * profile screen on success.
 */
package com.pelmerel.activity.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.pelmerel.activity.WebViewActivity;
import com.pelmerel.application.FenreDorApplication;
import com.pelmerel.common.BaseActivity;
import com.pelmerel.network.BaseHelper;
import com.pelmerel.utils.AccessTokenKeeper;
import com.pelmerel.utils.GetLocationCoordinateUtil;
import com.pelmerel.utils.LoginInfoPreference;
import com.pelmerel.utils.ToastUtil;
import com.pelmerel.views.TimerTextView;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every click is routed through onClick, so each view registered in initViews or bindEvent needs a
 * matching case in its switch.
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = LoginActivity.class.getSimpleName();
    private TextView mTitle,mAgreement;
    private ImageView mBack,mValidMarker;
    private EditText  mMobileNum,mPassword,mRgCode;
    private TimerTextView mTimer;
    private Button mNextStep;
    /**
     * Read from the launching intent. The submit handler switches on it to choose which token to
     * send.
     */
    private String mLoginType;
    /**
     * The session id starts empty, so the submit check blocks until a successful code reply writes
     * it. Only a later successful reply overwrites it. A failed request leaves any earlier id in
     * place.
     */
    private String mPhoneNumber,mCodeSessionId="";
    private CheckBox mAgreeCheckbox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // initViews must run before bindEvent, because bindEvent attaches listeners to the fields
        // that initViews assigns.
        initViews();
        initDatas();
        bindEvent();
    }

    private void initViews(){
        mBack = (ImageView) findViewById(R.id.iv_back_zzx_white);
        mTitle = (TextView) findViewById(R.id.tv_title_zzx_white);
        mTitle.setText("注册");
        mNextStep = (Button)findViewById(R.id.register_next);
        // Starts disabled because all inputs are empty and the box is unticked. The listeners in
        // bindEvent turn it on later.
        mNextStep.setEnabled(false);
        mAgreement = (TextView)findViewById(R.id.register_agreement);
        mAgreeCheckbox = (CheckBox)findViewById(R.id.register_agree_checkbox);
        // The checkbox has two listeners. This click listener only hides the keyboard, while the
        // checked-change listener in bindEvent updates the submit button.
        mAgreeCheckbox.setOnClickListener(this);
        mTimer = (TimerTextView)findViewById(R.id.register_timer);
        mRgCode = (EditText)findViewById(R.id.register_code);
        mValidMarker = (ImageView)findViewById(R.id.register_account_valid_marker);
        mMobileNum = (EditText)findViewById(R.id.register_account);
        mPassword = (EditText)findViewById(R.id.register_password);
        ((LinearLayout)findViewById(R.id.register_id)).setOnClickListener(this);
    }

    private void initDatas(){
        // Stays null if the launching intent carries no "loginType" extra.
        mLoginType = getIntent().getStringExtra("loginType");
    }

    private void bindEvent(){
        mBack.setOnClickListener(this);
        mValidMarker.setOnClickListener(this);
        mAgreement.setOnClickListener(this);
        mTimer.setOnClickListener(this);
        mNextStep.setOnClickListener(this);
        mAgreeCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The button is enabled only when the box is ticked and the phone, password and
                // code fields are all non-empty. The same test is repeated in all three text
                // watchers, so changing the rule means editing four copies.
                if (mAgreeCheckbox.isChecked() && !TextUtils.isEmpty(mMobileNum.getText().toString())
                        && !TextUtils.isEmpty(mPassword.getText().toString()) && !TextUtils.isEmpty(mRgCode.getText().toString())) {
                    mNextStep.setEnabled(true);
                }else{
                    mNextStep.setEnabled(false);
                }
            }
        });
        mMobileNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }
                @Override
            public void afterTextChanged(Editable editable) {
                    // A number counts as valid only with exactly 11 characters that also pass
                    // isMobile. The marker then shows the ok icon and is disabled, so tapping it
                    // does nothing. An empty field clears the icon. Anything else, such as a
                    // 10-digit entry, shows the cancel icon and enables the marker, and the
                    // marker's onClick case then clears the field.
                    if (editable.length() == 11 && RegularExpUtils.isMobile(editable.toString())){
                        mValidMarker.setImageResource(R.drawable.ok_ico);
                        mValidMarker.setEnabled(false);
                    }else if (editable.length() == 0){
                        mValidMarker.setImageResource(0);
                    }else{
                        mValidMarker.setImageResource(R.drawable.cancel_ico);
                        mValidMarker.setEnabled(true);
                    }
                    // The button state is rechecked after the marker update, so clearing the
                    // number through the marker also disables submit.
                    if (mAgreeCheckbox.isChecked() && !TextUtils.isEmpty(mMobileNum.getText().toString())
                            && !TextUtils.isEmpty(mPassword.getText().toString()) && !TextUtils.isEmpty(mRgCode.getText().toString())) {
                        mNextStep.setEnabled(true);
                    }else{
                        mNextStep.setEnabled(false);
                    }
            }
        });
        mPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }
            @Override
            public void afterTextChanged(Editable editable) {
                // Same enable rule as the checkbox listener, rechecked on every password edit.
                if (mAgreeCheckbox.isChecked() && !TextUtils.isEmpty(mMobileNum.getText().toString())
                        && !TextUtils.isEmpty(mPassword.getText().toString()) && !TextUtils.isEmpty(mRgCode.getText().toString())) {
                    mNextStep.setEnabled(true);
                }else{
                    mNextStep.setEnabled(false);
                }
            }
        });
        mRgCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }
            @Override
            public void afterTextChanged(Editable editable) {
                // Same enable rule, rechecked on every code edit.
                if (mAgreeCheckbox.isChecked() && !TextUtils.isEmpty(mMobileNum.getText().toString())
                        && !TextUtils.isEmpty(mPassword.getText().toString()) && !TextUtils.isEmpty(mRgCode.getText().toString())) {
                    mNextStep.setEnabled(true);
                }else{
                    mNextStep.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_back_zzx_white:
                onBackPressed();
                break;
            case R.id.register_account_valid_marker:
                // Clearing the text fires the phone watcher, which clears the icon and disables
                // submit. The next line clears the icon again directly.
                mMobileNum.setText("");
                mValidMarker.setImageResource(0);
                break;
            case R.id.register_timer:
                mPhoneNumber = mMobileNum.getText().toString();
                // Fewer than 11 characters gets a length toast. A longer or equal entry falls
                // through to the isMobile format check.
                if (mPhoneNumber.length() < 11){
                    ToastUtil.show(RegisterActivity.this,"请输入11位手机号");
                }else if (RegularExpUtils.isMobile(mPhoneNumber)){
                    // The countdown starts and the timer is restyled before the request is sent,
                    // so it runs whether or not the code request later succeeds.
                    mTimer.startTimer();
                    mTimer.setTextColor(Color.WHITE);
                    mTimer.setBackgroundResource(R.drawable.timer_textview_bg);
                    //获取RgCode
                    getRgCode(mPhoneNumber,0);
                }else{
                    ToastUtil.show(RegisterActivity.this,"请输入正确手机号码");
                }
                break;
            case R.id.register_agree_checkbox:
                hideKeyboard(view);
                break;
            case R.id.register_agreement:
                String url = "http://api.service.example/v1/user/appuser/getUserAgree?latitude=22.529042&sessionId=YOUR_SESSION_ID&sign=zzx&longitude=114.07119&appToken=YOUR_APP_TOKEN&areaName=%E6%B7%B1%E5%9C%B3%E5%B8%82&pageIndex=1";
                Intent intent = new Intent(this,WebViewActivity.class);
                // The page address goes in the "imageContent" extra, and the "html" tag tells the
                // web view how to treat it.
                intent.putExtra("imageContent",url);
                intent.putExtra("tag","html");
                intent.putExtra("title","飞鱼软件许可使用协议");
                startActivity(intent);
                break;
            case R.id.register_next:
                mPhoneNumber = mMobileNum.getText().toString();
                // Only an exact length of 11 is checked here. Format was checked when the code was
                // requested.
                if (mPhoneNumber.length() != 11){
                    ToastUtil.show(RegisterActivity.this,"请输入有效手机号");
                    return;
                }
                String mobileCode = mRgCode.getText().toString();
                if (TextUtils.isEmpty(mobileCode)){
                    ToastUtil.show(RegisterActivity.this,"请输入验证码");
                    return;
                }
                String password = mPassword.getText().toString();
                if (TextUtils.isEmpty(password)){
                    ToastUtil.show(RegisterActivity.this,"请输入密码");
                    return;
                }
                if (!mAgreeCheckbox.isChecked()){
                    ToastUtil.show(RegisterActivity.this,"请阅读并勾选同意");
                    return;
                }
                // Submitting needs a session id from a successful code reply. Without one, the
                // user is told to request the code again.
                if (TextUtils.isEmpty(mCodeSessionId)){
                    ToastUtil.show(RegisterActivity.this,"请重新发送验证码");
                    return;
                }
                // The city code is read before the progress dialog opens. It is sent as
                // districtAreaCode.
                String districtCode = GetLocationCoordinateUtil.getCityCode(RegisterActivity.this);
                showProgressDialog("正在操作，请稍候...",true);
                // The login type picks the third-party token. "02" reads the stored access token,
                // "01" reads the saved open id from preferences, and "04" sends an empty token.
                switch (mLoginType) {
                    case "02":
                        String weiboToken = AccessTokenKeeper.readAccessToken(this).getToken();
                        bindMobileRequest(mPhoneNumber, "02", mCodeSessionId, mobileCode, weiboToken,districtCode,password);
                        break;
                    case "01":
                        String weChatOpenId = new LoginInfoPreference(this).getOpenId();
                        bindMobileRequest(mPhoneNumber, "01", mCodeSessionId, mobileCode, weChatOpenId,districtCode,password);
                        break;
                    case "04":
                        bindMobileRequest(mPhoneNumber, "04", mCodeSessionId, mobileCode, "",districtCode,password);
                        break;
                }
                break;
            case R.id.register_id:
                hideKeyboard(view);
                break;

        }
    }
    /**
     * 获取注册验证码
     * @param telNo 手机号码
     * @param transType 接口用途    0：注册
     */
    private void getRgCode(String telNo,int transType){
        String url = "http://api.service.example/v1/user/appuser/sendRgcode";
        // Starts from the global common parameters, then adds the phone number and the purpose
        // code. Callers pass 0 for registration.
        Map<String, String> params = FenreDorApplication.g_GlobalObject.getCommomParams();
        params.put("telNo",telNo);
        params.put("transType",String.valueOf(transType));
        // Logs the URL with its encoded parameters, for debugging requests.
        LogUtils.d(TAG,url + BaseHelper.getParams(params));
        VolleyStringRequest mVolleyStringRequest = new VolleyStringRequest(Request.Method.POST,url,params,new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                LogUtils.d(TAG,s);
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(s);
                    // optInt yields 0 when "status" is absent, so a missing status is handled as a
                    // failure.
                    int status = jsonObject.optInt("status");
                    if (status == 1){
                        // A reply with status 1 but without data.item.codeSessionId throws
                        // JSONException and shows the retry toast instead.
                        JSONObject data = jsonObject.getJSONObject("data");
                        JSONObject item = data.getJSONObject("item");
                        // Stores the id that the submit handler checks and sends back as
                        // codeSessionId.
                        mCodeSessionId = item.getString("codeSessionId");
                    }else{
                        // If "msg" is missing, getString throws and the catch block shows the
                        // generic failure toast.
                        ToastUtil.show(RegisterActivity.this,jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    LogUtils.e(TAG, e.getMessage());
                    ToastUtil.show(RegisterActivity.this,"获取验证码失败，请重试");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A network failure leaves mCodeSessionId unchanged.
                LogUtils.e(TAG, VolleyErrorHelper.getMessage(volleyError));
                ToastUtil.show(RegisterActivity.this, getString(R.string.network_error));
            }
        });
        VolleyController.getInstance(RegisterActivity.this).addToQueue(mVolleyStringRequest);
    }

    /**
     * 用户绑定电话号码
     * @param telephoneNumber 电话号码
     * @param thirdType 第三方登陆方式
     * @param codeSessionId 校验码会话id
     * @param mobileCode     校验码
     */
    private void bindMobileRequest(String telephoneNumber, final String thirdType, String codeSessionId, final String mobileCode, final String thirdToken, String districtCode,String password) {
        String url = "http://api.service.example/v1/user/appuser/bingUserMobie";
        // Built on the same common parameters as the code request, plus the registration fields.
        // districtCode and thirdToken may be empty strings.
        Map<String, String> map = FenreDorApplication.g_GlobalObject.getCommomParams();
        map.put("telNo", telephoneNumber);
        map.put("thirdType", thirdType);
        map.put("rgCode", mobileCode);
        map.put("codeSessionId", codeSessionId);
        map.put("districtAreaCode",districtCode);
        map.put("thirdToken",thirdToken);
        map.put("password",password);

        LogUtils.d(TAG, url);
        VolleyStringRequest volleyStringRequest = new VolleyStringRequest(Request.Method.POST, url, map, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // Both callbacks dismiss the dialog first, so it closes whatever the outcome,
                // including a parse failure.
                dismissProgressDialog();
                LogUtils.d(TAG, s);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(s);
                    int status = jsonObject.optInt("status");
                    if (status == 1){
                        // On success, the phone number and login type are passed to the profile
                        // screen. This activity is not finished, so pressing back returns here.
                        Intent intent = new Intent();
                        intent.putExtra("telNo",mPhoneNumber);
                        intent.putExtra("loginType",mLoginType);
                        intent.setClass(RegisterActivity.this,MyProfileActivity.class);
                        startActivity(intent);
                    }else{
                        // A non-success status shows the server's message. If that message is
                        // missing, the catch block shows the generic registration failure toast.
                        ToastUtil.show(RegisterActivity.this,jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    LogUtils.e(TAG, e.getMessage());
                    ToastUtil.show(RegisterActivity.this,"注册失败，请重试");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A network failure closes the dialog and keeps the form contents, so the user can
                // resubmit.
                dismissProgressDialog();
                LogUtils.e(TAG, VolleyErrorHelper.getMessage(volleyError));
                ToastUtil.show(RegisterActivity.this, getString(R.string.network_error));
            }
        });
        VolleyController.getInstance(RegisterActivity.this).addToQueue(volleyStringRequest);

    }

}
