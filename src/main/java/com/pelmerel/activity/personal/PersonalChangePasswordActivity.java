/*
 * Lets the user change their password: two fields with show/hide toggles, a save button that
 * checks lengths and posts the old and new passwords, and a callback that reads the server's
 * reply. Saving calls updatePassword, which sends the request through DataHelper under
 * /user/appuser/updatePassword; the reply arrives in UpdateData, which PerferHelper can deliver
 * while this screen is registered, from onResume until onDestroy. A status of 1 closes the screen;
 * any other status reports failure and keeps it open.
 */
package com.pelmerel.activity.personal;

import android.os.Bundle;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmerel.R;
import com.pelmerel.application.FenreDorApplication;
import com.pelmerel.beans.BaseBean;
import com.pelmerel.common.BaseActivity;
import com.pelmerel.common.GsonUtils;
import com.pelmerel.common.PerferHelper;
import com.pelmerel.network.DataHelper;
import com.pelmerel.utils.RequestFailedTool;
import com.pelmerel.utils.ToastUtil;

import java.util.Map;

public class PersonalChangePasswordActivity extends BaseActivity implements
        View.OnClickListener, PerferHelper.UIInterface {

    private ImageView mMenuBack;
    private TextView mMenuTitle;
    private TextView mMenuRight;

    private EditText mOriginalPassword, mNewPassword;
    private ImageView mOriginalLock, mNewlLock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_change_password);
        initViews();
    }

    private void initViews() {
        // Title bar views are looked up inside the included change_password_layout, while the
        // password fields and lock icons come from the whole content view.
        View layout = findViewById(R.id.change_password_layout);
        mMenuBack = (ImageView) layout.findViewById(R.id.iv_back_zzx);
        mMenuRight = (TextView) layout.findViewById(R.id.tv_right);
        mMenuTitle = (TextView) layout.findViewById(R.id.tv_title_zzx);

        mOriginalPassword = (EditText) findViewById(R.id.origin_password);
        mNewPassword = (EditText) findViewById(R.id.new_password);
        mOriginalLock = (ImageView) findViewById(R.id.iv_origin_lock);
        mNewlLock = (ImageView) findViewById(R.id.iv_new_lock);
        mMenuTitle.setText("更改密码");
        mMenuTitle.setTextColor(0xff242424);
        mMenuRight.setVisibility(View.VISIBLE);
        mMenuRight.setText("保存");
        mMenuRight.setTextColor(0xff198bff);
        mMenuBack.setOnClickListener(this);
        mMenuRight.setOnClickListener(this);
        mOriginalLock.setOnClickListener(this);
        mNewlLock.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers for PerferHelper callbacks on every resume; unregistering happens only in
        // onDestroy, so replies still reach UpdateData while the screen is paused.
        PerferHelper.RegisterUi(this);
    }

    @Override
    protected void onDestroy() {
        PerferHelper.unRegisterUi(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // back
            case R.id.iv_back_zzx:
                finish();
                break;
            // 原密码显示/隐藏
            case R.id.iv_origin_lock:
                // The keyboard is hidden for both fields before toggling, whichever one has focus.
                hideSoftInput(this, mOriginalPassword.getWindowToken());
                hideSoftInput(this, mNewPassword.getWindowToken());
                // The input type is compared with TYPE_TEXT_VARIATION_PASSWORD exactly; any other
                // value takes the else branch, which masks the text, so taps alternate between
                // plain text with the open-eye icon and masked text with the closed one.
                if (mOriginalPassword.getInputType() == InputType.TYPE_TEXT_VARIATION_PASSWORD) {
                    mOriginalPassword.setInputType(InputType.TYPE_CLASS_TEXT);
                    mOriginalLock
                            .setImageResource(R.drawable.look);
                    mOriginalPassword
                            .setTransformationMethod(HideReturnsTransformationMethod.getInstance());

                } else {
                    mOriginalPassword
                            .setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    mOriginalLock
                            .setImageResource(R.drawable.look_clos);
                    mOriginalPassword
                            .setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                break;
            // 新密码显示/隐藏
            case R.id.iv_new_lock:
                hideSoftInput(this, mOriginalPassword.getWindowToken());
                hideSoftInput(this, mNewPassword.getWindowToken());
                // Same toggle as for the original password, applied to the new-password field and
                // its icon.
                if (mNewPassword.getInputType() == InputType.TYPE_TEXT_VARIATION_PASSWORD) {
                    mNewPassword.setInputType(InputType.TYPE_CLASS_TEXT);
                    mNewlLock
                            .setImageResource(R.drawable.look);
                    mNewPassword
                            .setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    mNewPassword
                            .setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    mNewlLock
                            .setImageResource(R.drawable.look_clos);
                    mNewPassword
                            .setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                break;
            // save
            case R.id.tv_right:
                String oldPw = mOriginalPassword.getText().toString();
                String newPw = mNewPassword.getText().toString();
                // Both lengths must be 6 to 16 characters inclusive: an empty field (0) or 5
                // characters is rejected with a toast, 16 passes; the characters themselves are
                // not checked here.
                if (oldPw.length() < 6 || oldPw.length() > 16) {
                    ToastUtil.show(this, "密码为6-16为数字、字母和特殊符号，请正确输入原密码");
                    return;
                }
                if (newPw.length() < 6 || newPw.length() > 16) {
                    ToastUtil.show(this, "密码为6-16为数字、字母和特殊符号，请正确输入新密码");
                    return;
                }
                hideSoftInput(this, mOriginalPassword.getWindowToken());
                hideSoftInput(this, mNewPassword.getWindowToken());
                updatePassword(oldPw, newPw);
                break;

            default:
                break;
        }
    }

    /**
     * 回调。更新数据
     *
     * @param method 请求的接口路径，用于区分回调
     * @param data   数据
     */
    @Override
    public void UpdateData(String method, String data) {
        // Replies for other paths, null data and replies that do not parse into a BaseBean are
        // ignored.
        if (method.equals("/user/appuser/updatePassword") && data != null) {
            BaseBean bean = GsonUtils.json2Bean(data, BaseBean.class);
            if (bean != null) {
                if (bean.status == 1) {
                    ToastUtil.show(this, "更改密码成功");
                    finish();
                } else {
                    // On failure the raw reply also goes to RequestFailedTool before the toast,
                    // and the screen stays open for another try.
                    RequestFailedTool.OnFailedTool(this, data);
                    ToastUtil.show(this, "更改密码失败");
                }
            }
        }
    }

    /**
     * 更新密码
     *
     * @param oldPassword 需要废弃得旧密码
     * @param newPassword 需要设置得新密码
     */
    public void updatePassword(String oldPassword, String newPassword) {
        // Adds both passwords to the common parameter map and sends it; the outcome is not
        // returned here but handled in UpdateData, matched by the same path string.
        Map<String, String> map = FenreDorApplication.g_GlobalObject.getCommomParams();
        map.put("oldpassword", oldPassword);
        map.put("newpassword", newPassword);
        DataHelper.requestData(this, "/user/appuser/updatePassword", map);
    }
}
