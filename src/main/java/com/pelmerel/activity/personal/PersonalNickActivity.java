/*
 * Edits a nickname: the field starts with the "name" extra from the launching intent, and saving
 * hands the text back to the caller as the "nickname" extra with RESULT_OK. Nothing is sent to a
 * server here; the caller decides what to do with the result.
 */
package com.pelmerel.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmerel.R;
import com.pelmerel.common.BaseActivity;
import com.pelmerel.utils.ToastUtil;

public class PersonalNickActivity extends BaseActivity implements
        View.OnClickListener {

    private ImageView mMenuBack;
    private TextView mMenuTitle;
    private TextView mMenuRight;

    private EditText mNickEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_nick);
        initViews();
    }

    private void initViews() {
        View layout = findViewById(R.id.personal_nick_layout);
        mMenuBack = (ImageView) layout.findViewById(R.id.iv_back_zzx);
        mMenuRight = (TextView) layout.findViewById(R.id.tv_right);
        mMenuTitle = (TextView) layout.findViewById(R.id.tv_title_zzx);

        mNickEdit = (EditText) findViewById(R.id.nick_edit);
        // If the launching intent has no "name" extra, the field starts empty.
        String nick = getIntent().getStringExtra("name");
        mNickEdit.setText(nick);
        mMenuTitle.setText("更改名字");
        mMenuTitle.setTextColor(0xff242424);
        mMenuRight.setVisibility(View.VISIBLE);
        mMenuRight.setText("保存");
        mMenuRight.setTextColor(0xff198bff);
        mMenuBack.setOnClickListener(this);
        mMenuRight.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // back
            case R.id.iv_back_zzx:
                finish();
                break;
            // 保存
            case R.id.tv_right:
                // TextUtils.isEmpty only rejects zero-length text, so a nickname made of spaces is
                // still returned.
                if (TextUtils.isEmpty(mNickEdit.getText().toString())) {
                    ToastUtil.show(PersonalNickActivity.this, "请输入昵称");
                    return;
                }
                // The text is read again from the field and passed back unchanged; the back button
                // finishes without setting a result.
                Intent intent = new Intent();
                intent.putExtra("nickname", mNickEdit.getText().toString());
                setResult(RESULT_OK, intent);
                finish();
                break;

            default:
                break;
        }
    }
}
