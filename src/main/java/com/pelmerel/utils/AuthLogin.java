/*
 * Singleton helper that treats the user as logged in when the common parameters' sessionId is not
 * "0", and otherwise, or on logout, shows a confirmation dialog. createDialogView inflates a fresh
 * layout, wraps it in a centered dialog stored in mLogin and sets the prompt text by type; the
 * caller then shows it.
 */
package com.pelmerel.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.studio.jframework.widget.dialog.DialogCreator;
import com.pelmerel.R;
import com.pelmerel.activity.login.LoginActivity;
import com.pelmerel.application.FenreDorApplication;

public class AuthLogin {
    /**
     * Holds the most recently built dialog; each createDialogView call replaces it.
     */
    public Dialog mLogin;
    private static AuthLogin instance = null;
    private static final int LOGIN = 1;
    private static final int REGISTER = 2;
    private static final int LOGOUT = 3;

    public static synchronized AuthLogin getInstance() {
        if (instance == null) {
            instance = new AuthLogin();
        }
        return instance;
    }

    private AuthLogin() {
    }

    public boolean isLogin(final Context context) {
        // Any sessionId other than the string "0" counts as logged in. For "0" the login prompt is
        // shown and false is returned at once, before the user picks a button.
        if (!FenreDorApplication.g_GlobalObject.getCommomParams().get("sessionId").equals("0")) {
            return true;
        } else {
            createDialogView(context, LOGIN);
            mLogin.show();
            return false;
        }
    }

    public void logOut(final Context context) {
        createDialogView(context, LOGOUT);
        mLogin.show();
    }

    /**
     * Same check without any dialog.
     */
    public boolean isLogin() {
        if (!FenreDorApplication.g_GlobalObject.getCommomParams().get("sessionId").equals("0")) {
            return true;
        } else {
            return false;
        }
    }

    private void createDialogView(final Context context, final int type) {
        View loginView = LayoutInflater.from(context).inflate(R.layout.dialog_log_out_confirm, null);
        TextView mText = (TextView) loginView.findViewById(R.id.title_text);
        Button mCancel = (Button) loginView.findViewById(R.id.cancel);
        final Button mConfirm = (Button) loginView.findViewById(R.id.confirm);

        mLogin = DialogCreator.createNormalDialog(context, loginView, DialogCreator.Position.CENTER);
        switch (type) {
            case LOGIN:
                mText.setText("您尚未登录,现在要去登录界面么?");
                break;

            case REGISTER:
                mText.setText("您还没注册完成,暂时看不到他人全部动态哦!");
                // This prompt hides its cancel button, leaving confirm as the only button.
                mCancel.setVisibility(View.GONE);
                break;

            case LOGOUT:
                mText.setText("您确定要退出登录吗?");
                break;

            default:
                break;
        }
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons dismiss through the mLogin field as it is at click time.
                mLogin.dismiss();
            }

        });

        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLogin.dismiss();

                // Only the login prompt acts on confirm, starting LoginActivity from the dialog's
                // context; for other types confirm just closes the dialog.
                if (type == LOGIN) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                } else if (type == LOGOUT) {
                }

            }
        });
    }

}
