/*
 * Base activity for subclasses: each pause and resume saves exit and start times through
 * StatisticsUtils, and each resume asks the application object for a new Qiniu upload token when
 * it is empty or older than 100 minutes, and for an app token when that is empty. It also keeps at
 * most one tracked progress dialog, wraps InputMethodManager and window flags for keyboard
 * control, and holds two static lists shared by every instance.
 */
package com.pelmerel.common;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.IBinder;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.studio.jframework.widget.dialog.DialogCreator;
import com.pelmerel.application.FenreDorApplication;
import com.pelmerel.beans.CityListBean;
import com.pelmerel.beans.NewsTypeListBean;
import com.pelmerel.utils.StatisticsUtils;

import java.util.List;

public class BaseActivity extends AppCompatActivity {
    protected Dialog mProgressDialog;
    private int mThemeColor = 0xff198bfe;
    /**
     * Static, so it stays null until some caller sets it, and a set through any activity replaces
     * it for all of them.
     */
    public static List<CityListBean.CityBean> cityList;
    public static List<NewsTypeListBean.NewsType> newsTypeList;

    @Override
    protected void onPause() {
        super.onPause();
        StatisticsUtils.getInstance(this).saveExitTime();
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatisticsUtils.getInstance(this).saveStartTime();
        // 6000000 ms is 100 minutes: a token stamped at 1000 ms and checked at 6001001 ms gives a
        // difference of 6000001, which is over the limit, so a new token is requested; an empty
        // token is requested whatever its age.
        long qiniuToken_startTime = FenreDorApplication.g_GlobalObject.mQiniuStartTime;
        String qiniuToken=FenreDorApplication.g_GlobalObject.mQiniuToken;
        /*七牛token超过100分钟或为空时重新获取*/
        if(System.currentTimeMillis()-qiniuToken_startTime>6000000||TextUtils.isEmpty(qiniuToken)){
            FenreDorApplication.getInstance().getQiniuToken();
        }

        /*
        * app  token */
        if(TextUtils.isEmpty(FenreDorApplication.g_GlobalObject.mAppTokenStr)){
            FenreDorApplication.getInstance().getAppToken();
        }



    }


    protected void showProgressDialog(String title, boolean mcancelable) {
        // Any dialog still showing is dismissed before the field is overwritten, since otherwise
        // the old one would stay on screen with no reference left to close it.
        if (mProgressDialog != null) {
            if (mProgressDialog.isShowing())
                mProgressDialog.dismiss();
        }
        mProgressDialog = null;
        mProgressDialog = DialogCreator.createProgressDialog(this,
                DialogCreator.Position.CENTER, mThemeColor, title, false);
        mProgressDialog.setCancelable(mcancelable);
        mProgressDialog.show();
    }

    protected void showKeyboard(View v) {
        InputMethodManager imm =
                (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        imm.showSoftInput(v, 0);
    }

    protected void dismissProgressDialog() {
        // dismiss can throw IllegalArgumentException when the dialog's window is no longer
        // attached, for example after the activity is gone, so the exception is printed instead of
        // ending the app.
        try {
            if (mProgressDialog != null) {
                if (mProgressDialog.isShowing()) mProgressDialog.dismiss();
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断键盘是否打开
     */
    protected boolean isKeyboardShown() {
        // 键盘打开时占去窗口下部，窗口的可见区域比根视图矮出四分之一以上
        View root = this.getWindow().getDecorView();
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        // Example: a root height of 1920 with a visible bottom of 1000 gives 920 > 480, so this
        // returns true; a visible bottom of 1800 gives 120, so it returns false.
        return root.getHeight() - visible.bottom > root.getHeight() / 4;
    }

    public void hideSoftInput(Context mContext, IBinder binder) {
        InputMethodManager imm = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(binder, 0);
    }

    protected void forceHideKeyboard() {
        // This sets the window's soft-input state rather than calling the input method, and the
        // state is applied when the window gains focus, so it may not close a keyboard that is
        // already open.
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }


    /**
     * 隐藏键盘
     */
    protected void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public List<CityListBean.CityBean> getCityList() {
        return cityList;
    }

    public void setCityList(List<CityListBean.CityBean> cityList) {
        BaseActivity.cityList = cityList;
    }

    public static List<NewsTypeListBean.NewsType> getNewsTypeList() {
        return newsTypeList;
    }

    public static void setNewsTypeList(List<NewsTypeListBean.NewsType> newsTypeList) {
        BaseActivity.newsTypeList = newsTypeList;
    }
}
