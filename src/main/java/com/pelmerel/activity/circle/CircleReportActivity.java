/*
 * Lets the user report a city-circle post by picking one of three reason options, typing extra
 * text and submitting both in a POST request. onCreate runs initViews, initDatas and bindEvent in
 * that order, and the activity itself handles every click, switching on the view id. The chosen
 * option's label text is kept in mTag and sent as reportTag, while the post id comes from the
 * intent's "id" extra. Leaving with typed text shows a confirm dialog instead of closing at once.
 */
package com.pelmerel.activity.circle;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.studio.jframework.network.volley.VolleyController;
import com.studio.jframework.network.volley.VolleyErrorHelper;
import com.studio.jframework.network.volley.VolleyStringRequest;
import com.studio.jframework.utils.LogUtils;
import com.studio.jframework.widget.dialog.DialogCreator;
import com.pelmerel.R;
import com.pelmerel.application.FenreDorApplication;
import com.pelmerel.common.BaseActivity;
import com.pelmerel.network.BaseHelper;
import com.pelmerel.utils.DrawableSwitcher;
import com.pelmerel.utils.RequestFailedTool;
import com.pelmerel.utils.ToastUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CircleReportActivity extends BaseActivity implements
		View.OnClickListener {

	public static final String TAG = CircleReportActivity.class
			.getSimpleName();
	/**
	 * Post id read from the launching intent's "id" extra; 0 means none was passed, and submit
	 * refuses it.
	 */
	private int mCityCircleId;
	private ImageView mBack;
	private TextView mTitle;
	private TextView mCommit;
	private EditText mAdditionContent;

	private TextView mDishonest;
	private TextView mPorn;
	private TextView mIllegal;

	private Dialog mBackDialog;
	private TextView mBackText;
	private Button mBackCancel;
	private Button mBackConfirm;
	private Button mCommitReport;

	// 后台要的tag
	private String mTag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_circle_report);

		// initViews must run before bindEvent, because bindEvent attaches listeners to the views
		// and dialog buttons looked up here; otherwise it would hit null fields.
		initViews();
		initDatas();
		bindEvent();
	}

	private void initViews() {
		mBack = (ImageView) findViewById(R.id.iv_back_zzx_white);
		mTitle = (TextView) findViewById(R.id.tv_title_zzx_white);
		mTitle.setText("举报");
		mCommit = (TextView) findViewById(R.id.action_more);
		mCommit.setVisibility(View.VISIBLE);
		mCommit.setText("提交");
		mAdditionContent = (EditText) findViewById(R.id.advice_content);
		mDishonest = (TextView) findViewById(R.id.report_dishonesty);
		mPorn = (TextView) findViewById(R.id.report_porn);
		mIllegal = (TextView) findViewById(R.id.report_illegal);

		// 返回对话框
		mBackDialog = DialogCreator.createNormalDialog(this,
				R.layout.dialog_not_finish_confirm, DialogCreator.Position.CENTER);
		// These views are looked up in the dialog's own layout, not the activity's, which is why
		// the dialog is created first.
		mBackText = (TextView) mBackDialog.findViewById(R.id.title_text);
		mBackText.setText("你的信息还没提交，是否退出?");
		mBackCancel = (Button) mBackDialog
				.findViewById(R.id.not_complete_cancel);
		mBackConfirm = (Button) mBackDialog
				.findViewById(R.id.not_complete_confirm);
		
		// Defaults the reason to the illegal option's label, so a submit without tapping any
		// option still sends a tag.
		mTag = mIllegal.getText().toString();
	}

	private void initDatas() {
		mCityCircleId = getIntent().getIntExtra("id", 0);
	}

	private void bindEvent() {
		mBack.setOnClickListener(this);
		mIllegal.setOnClickListener(this);
		mPorn.setOnClickListener(this);
		mDishonest.setOnClickListener(this);
		mCommit.setOnClickListener(this);

		mBackCancel.setOnClickListener(this);
		mBackConfirm.setOnClickListener(this);
	}

	private void sendCircleReport(int idClaContent, int idClaContentReply,
			String reportTag, String content) {
		String url = "http://api.reportservice.example/v1/cla/citycircle/saveReport";

		// The report fields are added on top of the common request parameters before the map is
		// logged and posted.
		Map<String, String> map = FenreDorApplication.g_GlobalObject
				.getCommomParams();
		map.put("idClaContent", String.valueOf(idClaContent));
		// onClick always passes 0 here, since this screen reports the post itself and not a reply.
		map.put("idClaContentReply", String.valueOf(idClaContentReply));
		map.put("reportTag", reportTag);
		map.put("content", content);
		LogUtils.d(TAG, url + BaseHelper.getParams(map));

		VolleyStringRequest post = new VolleyStringRequest(Method.POST, url,
				map, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						LogUtils.d(TAG, response);
						try {
							JSONObject jsonObject = new JSONObject(response);
							// A status of 1 means success, which shows a toast and closes the
							// screen; any other status goes to the shared failure handler and
							// shows the server's msg. A body that is not JSON or lacks the key
							// lands in the catch block.
							if (jsonObject.getInt("status") == 1) {
								ToastUtil.show(CircleReportActivity.this, "提交成功");
								CircleReportActivity.this.finish();
							} else {
								RequestFailedTool.OnFailedTool(
										CircleReportActivity.this, response);
								ToastUtil.show(CircleReportActivity.this,
										jsonObject.getString("msg"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
							ToastUtil.show(CircleReportActivity.this, "举报失败");
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Network and HTTP errors only log and toast, so the activity stays open
						// and the user can submit again.
						LogUtils.e(TAG, VolleyErrorHelper.getMessage(error));
						ToastUtil.show(CircleReportActivity.this, "举报失败");
					}
				});
		VolleyController.getInstance(this).addToQueue(post);
	}

	@Override
	public void onBackPressed() {
		// Any typed character, even a space, is enough to show the confirm dialog rather than
		// leaving.
		if (mAdditionContent.getText().toString().length() > 0) {
			mBackDialog.show();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_back_zzx_white:
			// The toolbar back icon goes through onBackPressed so it gets the same unsent-text
			// check as the system back key.
			onBackPressed();
			break;
		case R.id.report_illegal:
			// Each reason case stores its own label in mTag, gives itself the selected drawable
			// and gives the other two the unselected one, so only one option appears chosen at a
			// time.
			mTag = mIllegal.getText().toString();
			mIllegal.setCompoundDrawables(null, null,
					DrawableSwitcher.setSelected(this), null);
			mDishonest.setCompoundDrawables(null, null,
					DrawableSwitcher.setNotSelected(this), null);
			mPorn.setCompoundDrawables(null, null,
					DrawableSwitcher.setNotSelected(this), null);
			break;
		case R.id.report_porn:
			mTag = mPorn.getText().toString();
			mDishonest.setCompoundDrawables(null, null,
					DrawableSwitcher.setNotSelected(this), null);
			mIllegal.setCompoundDrawables(null, null,
					DrawableSwitcher.setNotSelected(this), null);
			mPorn.setCompoundDrawables(null, null,
					DrawableSwitcher.setSelected(this), null);
			break;
		case R.id.report_dishonesty:
			mTag = mDishonest.getText().toString();
			mPorn.setCompoundDrawables(null, null,
					DrawableSwitcher.setNotSelected(this), null);
			mDishonest.setCompoundDrawables(null, null,
					DrawableSwitcher.setSelected(this), null);
			mIllegal.setCompoundDrawables(null, null,
					DrawableSwitcher.setNotSelected(this), null);
			break;
		case R.id.action_more:
			// The missing id is checked first, then the empty text; either check returns without
			// sending.
			if(mCityCircleId == 0){
				ToastUtil.show(this, "举报异常");
				return;
			}
			// Only zero-length text counts as empty here, so text made only of spaces still
			// passes.
			if(TextUtils.isEmpty(mAdditionContent.getText().toString())){
				ToastUtil.show(this, "请填写内容");
				return;
			}
			sendCircleReport(mCityCircleId, 0, mTag, mAdditionContent.getText()
					.toString());
			break;
		case R.id.not_complete_cancel:
			mBackDialog.dismiss();
			break;
		case R.id.not_complete_confirm:
			mBackDialog.dismiss();
			// Finishes directly instead of calling onBackPressed, which would show the dialog
			// again while text remains.
			finish();
			break;
		default:
			break;
		}
	}
}
