/*
 * Logs the user in by mobile number and password, through WeChat, or through Weibo. Every path
 * ends in the same login request, with type code 04, 01 or 02. For WeChat, the SDK's authorization
 * code arrives as a local "authlogin" broadcast and is exchanged for an openid, which becomes the
 * third-party token. For Weibo, SsoHandler authorizes (it needs onActivityResult forwarded), and
 * its access token becomes the third-party token. A successful login saves the profile and login
 * type, posts "signal_refresh" on EventBus and closes. A third-party login answered with code
 * MsgCode_60001 opens registration with that type.
 */
package com.pelmerel.activity.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.studio.jframework.network.volley.VolleyController;
import com.studio.jframework.network.volley.VolleyErrorHelper;
import com.studio.jframework.network.volley.VolleyStringRequest;
import com.studio.jframework.utils.LogUtils;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.pelmerel.R;
import com.pelmerel.application.FenreDorApplication;
import com.pelmerel.common.BaseActivity;
import com.pelmerel.common.Constant;
import com.pelmerel.common.MsgCode;
import com.pelmerel.common.WeiboConstant;
import com.pelmerel.utils.AccessTokenKeeper;
import com.pelmerel.utils.LoginInfoPreference;
import com.pelmerel.utils.ToastUtil;
import com.pelmerel.utils.UserInfoPreference;
import com.pelmerel.wxPay.Constants;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import de.greenrobot.event.EventBus;

/**
 * 登录界面：手机号+密码登录，微信、微博登录；成功后回到打开它的界面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = LoginActivity.class.getSimpleName();
    /** 微信开放平台的AppID，WXEntryActivity 也用它 */
    public static final String wxAppId = Constants.APP_ID;
    /**
     * Sent with the authorization code when exchanging it for an access token.
     */
    private static final String WXSECRET = "YOUR_WECHAT_APP_SECRET";
    /**
     * Endpoint that turns a WeChat authorization code into access_token and openid.
     */
    private static final String WXTOKENURL = "https://api.weixin.qq.com/sns/oauth2/access_token";
    private ImageView mBack;
    private TextView mTitle, mRegister, mFindPassword, mWeChat, mWeibo;
    private EditText mMobileNum, mPassword;
    private Button mLogin;
    private IWXAPI mWxApi;
    private SsoHandler mSsoHandler;

    /** WXEntryActivity 拿到微信授权 code 后发来的应用内广播 */
    private BroadcastReceiver mAuthReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each broadcast starts one token exchange. The receiver is live from onCreate until
            // onDestroy.
            getWeChatToken(intent.getStringExtra("code"));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mBack = (ImageView) findViewById(R.id.iv_back_zzx_white);
        mTitle = (TextView) findViewById(R.id.tv_title_zzx_white);
        mTitle.setText("登录");
        mMobileNum = (EditText) findViewById(R.id.login_account);
        mPassword = (EditText) findViewById(R.id.login_password);
        mLogin = (Button) findViewById(R.id.login_btn);
        mRegister = (TextView) findViewById(R.id.login_register);
        mFindPassword = (TextView) findViewById(R.id.login_find_password);
        mWeChat = (TextView) findViewById(R.id.login_wechat);
        mWeibo = (TextView) findViewById(R.id.login_weibo);
        // 退出登录时保留了手机号
        mMobileNum.setText(new UserInfoPreference(this).getMobile());

        mBack.setOnClickListener(this);
        mLogin.setOnClickListener(this);
        mRegister.setOnClickListener(this);
        mFindPassword.setOnClickListener(this);
        mWeChat.setOnClickListener(this);
        mWeibo.setOnClickListener(this);

        // The app id must be registered with the SDK before sendReq is used.
        mWxApi = WXAPIFactory.createWXAPI(this, wxAppId, true);
        mWxApi.registerApp(wxAppId);
        // Uses a local broadcast manager, so only broadcasts sent within this app are received.
        LocalBroadcastManager.getInstance(this).registerReceiver(mAuthReceiver, new IntentFilter("authlogin"));
    }

    @Override
    protected void onDestroy() {
        // Unregistered before the activity is torn down, so a late broadcast cannot start an
        // exchange.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mAuthReceiver);
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back_zzx_white:
                onBackPressed();
                break;
            case R.id.login_btn:
                // The number is trimmed but the password is not, so spaces in a password are kept.
                String telNo = mMobileNum.getText().toString().trim();
                String password = mPassword.getText().toString();
                if (TextUtils.isEmpty(telNo)) {
                    ToastUtil.show(this, "请输入手机号");
                    return;
                }
                if (telNo.length() != 11) {
                    ToastUtil.show(this, "请输入有效手机号");
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    ToastUtil.show(this, "请输入密码");
                    return;
                }
                hideKeyboard(view);
                showProgressDialog("正在登录，请稍候...", true);
                // A phone login sends an empty third-party token.
                login(telNo, password, "04", "");
                break;
            case R.id.login_register:
                Intent register = new Intent(this, RegisterActivity.class);
                // A plain sign-up passes "04". The unbound third-party path passes 01 or 02
                // instead.
                register.putExtra("loginType", "04");
                startActivity(register);
                break;
            case R.id.login_find_password:
                startActivity(new Intent(this, FindPasswordActivity.class));
                break;
            case R.id.login_wechat:
                // sendReq needs the WeChat app installed. Its result comes back through the
                // "authlogin" broadcast, not this method.
                if (!mWxApi.isWXAppInstalled()) {
                    ToastUtil.show(this, "请先安装微信");
                    return;
                }
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "login";
                mWxApi.sendReq(req);
                break;
            case R.id.login_weibo:
                // A new handler is made on each tap, and the field keeps the latest one so
                // onActivityResult can forward results to it.
                mSsoHandler = new SsoHandler(this, new AuthInfo(this, WeiboConstant.APP_KEY,
                        WeiboConstant.REDIRECT_URL, WeiboConstant.SCOPE));
                mSsoHandler.authorize(new WeiboAuthListener() {
                    @Override
                    public void onComplete(Bundle values) {
                        Oauth2AccessToken token = Oauth2AccessToken.parseAccessToken(values);
                        // Only a valid session is saved through AccessTokenKeeper and used to log
                        // in; anything else shows the failure toast.
                        if (token.isSessionValid()) {
                            AccessTokenKeeper.writeAccessToken(LoginActivity.this, token);
                            showProgressDialog("正在登录，请稍候...", true);
                            login("", "", "02", token.getToken());
                        } else {
                            ToastUtil.show(LoginActivity.this, "微博授权失败");
                        }
                    }

                    @Override
                    public void onWeiboException(WeiboException e) {
                        ToastUtil.show(LoginActivity.this, "微博授权失败");
                    }

                    @Override
                    public void onCancel() {
                        ToastUtil.show(LoginActivity.this, "取消授权");
                    }
                });
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only once a Weibo tap has created the handler; before that they
        // reach only super.
        if (mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * 用微信授权 code 换 access_token 和 openid，再用 openid 登录
     */
    private void getWeChatToken(String code) {
        Map<String, String> params = new HashMap<>();
        params.put("appid", wxAppId);
        params.put("secret", WXSECRET);
        params.put("code", code);
        params.put("grant_type", "authorization_code");
        VolleyStringRequest request = new VolleyStringRequest(Request.Method.POST, WXTOKENURL, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                LogUtils.d(TAG, s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // openid and access_token are required, and a missing one throws and shows the
                    // failure toast. refresh_token is optional and saved as empty when absent.
                    String openId = jsonObject.getString("openid");
                    new LoginInfoPreference(LoginActivity.this)
                            .saveAccessToken(jsonObject.getString("access_token"))
                            .saveOpenId(openId)
                            .saveRefreshToken(jsonObject.optString("refresh_token"))
                            .apply();
                    showProgressDialog("正在登录，请稍候...", true);
                    // The openid serves as the third-party token for type 01.
                    login("", "", "01", openId);
                } catch (JSONException e) {
                    ToastUtil.show(LoginActivity.this, "微信授权失败");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // No progress dialog has been opened at this stage, so none is dismissed.
                ToastUtil.show(LoginActivity.this, getString(R.string.network_error));
                LogUtils.e(TAG, VolleyErrorHelper.getMessage(volleyError));
            }
        });
        VolleyController.getInstance(this).addToQueue(request);
    }

    /**
     * 登录
     * @param thirdType 登录方式 01：微信 02：微博 04：手机号
     * @param thirdToken 微信 openid 或微博 token，手机号登录为空
     */
    private void login(final String telNo, String password, final String thirdType, String thirdToken) {
        String url = Constant.BASE_URL + Constant.moduleLogin;
        Map<String, String> params = FenreDorApplication.g_GlobalObject.getCommomParams();
        params.put("telNo", telNo);
        params.put("password", password);
        params.put("thirdType", thirdType);
        // Empty for phone login. It carries the openid for 01 and the Weibo token for 02.
        params.put("thirdToken", thirdToken);
        LogUtils.d(TAG, url);
        VolleyStringRequest request = new VolleyStringRequest(Request.Method.POST, url, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                dismissProgressDialog();
                LogUtils.d(TAG, s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int status = jsonObject.optInt("status");
                    if (status == 1) {
                        // sessionId and userId are required; a missing one throws and ends in
                        // "登录失败". The other fields use opt calls and fall back to empty values.
                        JSONObject item = jsonObject.getJSONObject("data").getJSONObject("item");
                        new UserInfoPreference(LoginActivity.this).saveInfo(item.optString("nickName"),
                                item.optString("telNo"), item.getString("sessionId"), item.optString("photoUrl"),
                                item.getInt("userId"), item.optString("sex"), item.optString("defAddress"), "",
                                item.optString("signature"), item.optString("defAddressTelNo"), item.optString("defAddressName"));
                        // The two-digit type is stored as a number, so "04" is saved as 4.
                        new LoginInfoPreference(LoginActivity.this).saveLoginType(Integer.parseInt(thirdType)).apply();
                        ToastUtil.show(LoginActivity.this, "登录成功");
                        // Screens subscribed to this string can refresh for the newly logged-in
                        // user.
                        EventBus.getDefault().post("signal_refresh");
                        finish();
                    } else if (!"04".equals(thirdType) && jsonObject.optInt("code") == MsgCode.MsgCode_60001) {
                        // 第三方账号还没绑定手机号：先注册绑定
                        Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                        // Reached only by WeChat or Weibo attempts; a phone login with code 60001
                        // shows the server message instead. This screen stays open behind
                        // registration.
                        intent.putExtra("loginType", thirdType);
                        startActivity(intent);
                    } else {
                        ToastUtil.show(LoginActivity.this, jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed reply, or a missing "msg" on failure, ends here.
                    ToastUtil.show(LoginActivity.this, "登录失败");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Closes the dialog opened by whichever login path started this request.
                dismissProgressDialog();
                ToastUtil.show(LoginActivity.this, getString(R.string.network_error));
                LogUtils.e(TAG, VolleyErrorHelper.getMessage(volleyError));
            }
        });
        VolleyController.getInstance(this).addToQueue(request);
    }
}
