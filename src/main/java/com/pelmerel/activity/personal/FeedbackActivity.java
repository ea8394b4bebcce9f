/*
 * Shows a feedback form with three selectable categories (the first preselected) and a text box
 * whose live counter reads "n/100". Either the commit button or the title-bar action runs one
 * validation chain: login, a selected category, non-empty content of 15 to 100 characters, then a
 * network check. Only after all of these pass is the text and category type posted through
 * DataHelper with the app's common parameters. UpdateData handles the reply for that same path,
 * and it can do so only while this screen is registered with PerferHelper between onResume and
 * onDestroy.
 */
package com.pelmerel.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmerel.R;
import com.pelmerel.activity.login.LoginActivity;
import com.pelmerel.adapter.ReportAdapter;
import com.pelmerel.application.FenreDorApplication;
import com.pelmerel.beans.BaseBean;
import com.pelmerel.beans.ReportBean;
import com.pelmerel.common.BaseActivity;
import com.pelmerel.common.GsonUtils;
import com.pelmerel.common.PerferHelper;
import com.pelmerel.network.DataHelper;
import com.pelmerel.utils.AuthLogin;
import com.pelmerel.network.NetWorkInfo;
import com.pelmerel.utils.ReplaceSymbolUtil;
import com.pelmerel.utils.RequestFailedTool;
import com.pelmerel.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener, PerferHelper.UIInterface, TextWatcher {
    private Button btnCommit;
    private TextView mContentSum;//内容字数
    private ImageView ivBack;
    private TextView tvTitle;
    private TextView tvRight;
    private ListView lvCotent;
    private EditText advice_content;
    private TextView tvpleaseselect;
    private TextView tvsupplement;
    private List<ReportBean> reportBeanList;
    /**
     * Category labels in display order; position i becomes type i + 1, so 建议 is type 1, 举报 type 2
     * and 其他 type 3.
     */
    private String[] contentArray = new String[]{"建议", "举报", "其他"};
    private ReportAdapter reportAdapter;
    /**
     * Holds the trimmed content of the last submit attempt; after the length check passes, it
     * holds the newline-replaced text.
     */
    private String content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_merchant);
        initViews();
        initData();
    }

    private void initViews() {
        ivBack = (ImageView) findViewById(R.id.iv_back_zzx_white);
        ivBack.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tv_title_zzx_white);
        tvTitle.setText("意见反馈");  //设置标题
        tvRight = (TextView) findViewById(R.id.action_more);
        tvRight.setText("提交");
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setOnClickListener(this);
        advice_content = (EditText) findViewById(R.id.advice_content);
        mContentSum = (TextView) findViewById(R.id.advice_content_sum);
        btnCommit = (Button) findViewById(R.id.btn_commit_report);
        lvCotent = (ListView) findViewById(R.id.lv_conent_report);
        btnCommit.setOnClickListener(this);
        tvpleaseselect = (TextView) findViewById(R.id.tv_please_select);
        // The select prompt and supplement labels exist in this layout but stay hidden on this
        // screen.
        tvpleaseselect.setVisibility(View.GONE);
        tvsupplement = (TextView) findViewById(R.id.tv_supplement);
        tvsupplement.setVisibility(View.GONE);
        advice_content.setHint("您的意见很重要！我们会尽快回复。");
        // This activity is its own TextWatcher; only onTextChanged does work, refreshing the
        // character counter.
        advice_content.addTextChangedListener(this);
    }

    private void initData() {
        reportBeanList = new ArrayList<>();
        for (int i = 0; i < contentArray.length; i++) {
            ReportBean reportBean = new ReportBean();
            reportBean.setContent(contentArray[i]);
            // Only the first item starts checked, so a category is already selected before the
            // user touches the list.
            if (i == 0) {
                reportBean.setIsCheck(true);
            } else {
                reportBean.setIsCheck(false);
            }
            // These type values (1, 2, 3) are what commitEvent sends as feedbackType.
            reportBean.setType(i + 1);  //添加ID
            reportBeanList.add(reportBean);
        }
        reportAdapter = new ReportAdapter(this, reportBeanList);
        lvCotent.setAdapter(reportAdapter);
    }

    /**
     * 设置1.5秒后重新点击事件，防止频繁点击
     */
    public void setButtonClickTime() {
        // btnCommit and tvRight are re-enabled 1500 ms later by a Handler created on the main thread, so
        // repeated taps in that window do nothing.
        btnCommit.setEnabled(false);
        tvRight.setEnabled(false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                btnCommit.setEnabled(true);
                tvRight.setEnabled(true);
            }
        }, 1500);
    }

    /**
     * Stops at the first checked item and returns true; an empty adapter list returns false.
     */
    private boolean isSelectContent() {
        boolean isSelect = false;
        for (ReportBean reportBean : reportAdapter.getData()) {
            if (reportBean.isCheck()) {
                isSelect = true;
                break;
            } else {
                isSelect = false;
            }
        }
        return isSelect;
    }

    /**
     * Returns the first checked item, or null when none is checked.
     */
    private ReportBean getSelectBean() {
        for (ReportBean reportBean : reportAdapter.getData()) {
            if (reportBean.isCheck()) {
                return reportBean;
            }
        }
        return null;
    }

    private void commitEvent() {
        // A logged-out user is sent to the login screen, and no validation or request happens.
        if (!AuthLogin.getInstance().isLogin()) {
            Intent toLogin = new Intent(FeedbackActivity.this, LoginActivity.class);
            startActivity(toLogin);
        } else {
            // Hides the keyboard before any toast so the message is not covered.
            hideSoftInput(this, advice_content.getWindowToken());
            if (!isSelectContent()) {
                ToastUtil.show(FeedbackActivity.this, "请选择反馈内容");
            } else {
                content = advice_content.getText().toString().trim();
                if (!TextUtils.isEmpty(content)) {
                    // Length is measured after trimming; for example, 14 characters are rejected
                    // and 15 through 100 are accepted.
                    if (content.length() < 15) {
                        ToastUtil.show(FeedbackActivity.this, "内容不能少于15字");
                    } else if (content.length() > 100) {
                        ToastUtil.show(FeedbackActivity.this, "内容不能超过100字");
                    } else {
                        // Newline replacement runs here, before the network check, and runs again
                        // with UTF-8 transcoding when the parameter is built.
                        content = ReplaceSymbolUtil.replaceHuanHang(content);
                        if (!NetWorkInfo.isNetworkConnected(this)) {
                            ToastUtil.show(FeedbackActivity.this, "当前无网络，请检查网络设置");
                        } else {
                            // Starts from the shared common parameters and adds the feedback text
                            // and the selected type.
                            Map<String, String> map = FenreDorApplication.g_GlobalObject.getCommomParams();
                            map.put("feedbackInfo", ReplaceSymbolUtil.transcodeToUTF8(ReplaceSymbolUtil.replaceHuanHang(content)));
                            // The selected item is looked up twice, once for the null check and
                            // once to read its type.
                            if (getSelectBean() != null) {
                                map.put("feedbackType", getSelectBean().getType() + "");
                            }
                            // This path must match the string that UpdateData compares against, or
                            // the reply is ignored.
                            DataHelper.requestData(FeedbackActivity.this, "/user/appuser/updateFeedback", map);
                        }
                    }
                } else {
                    ToastUtil.show(FeedbackActivity.this, "内容不能为空");
                }
            }
        }
    }

    @Override
    public void UpdateData(String url, String json) {
        // Replies for other paths are ignored, and a reply that parses to null does nothing.
        if (url.equals("/user/appuser/updateFeedback")) {  //意见反馈
            BaseBean baseBean = GsonUtils.json2Bean(json, BaseBean.class);
            if (baseBean != null) {
                // Status 1 closes the screen and shows the success toast; any other status passes
                // the raw JSON to RequestFailedTool.
                if (1 == baseBean.status) {
                    FeedbackActivity.this.finish();
                    ToastUtil.show(FeedbackActivity.this, "反馈成功");
                } else {
                    RequestFailedTool.OnFailedTool(FeedbackActivity.this, json);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration here and removal in onDestroy bound the window in which UpdateData receives
        // results.
        PerferHelper.RegisterUi(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PerferHelper.unRegisterUi(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Both submit controls share one path; the 1.5 s lockout starts before validation, so
            // it applies even when input is rejected.
            case R.id.btn_commit_report:
                setButtonClickTime();
                commitEvent();
                break;
            case R.id.action_more:
                setButtonClickTime();
                commitEvent();
                break;
            case R.id.iv_back_zzx_white:
                FeedbackActivity.this.finish();
                break;
        }
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The counter shows the raw length, spaces included, while validation uses the trimmed
        // length; for example, two leading spaces plus 15 characters shows 17/100.
        mContentSum.setText(s.length() + "/100");
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
