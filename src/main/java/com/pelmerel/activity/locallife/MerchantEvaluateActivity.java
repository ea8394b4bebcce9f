/*
 * Shows a paged list of one shop's reviews, requested from "/lbs/shop/shopReviews" with the shop
 * id taken from the launching intent. Requests go out through DataHelper, and replies come back
 * later to UpdateData while the activity is registered with PerferHelper, from onResume until
 * onDestroy. Each reply's items are appended to mDatas, which the adapter displays. pagerIndex,
 * isLoadMore and isRefresh coordinate the first load, pull-to-refresh and load-more so that each
 * request uses the right page. Writing a review goes through login or the comment screen, and a
 * saved review triggers a reload and a RESULT_OK on exit.
 */
package com.pelmerel.activity.locallife;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.studio.jframework.widget.listview.LoadMoreListView;
import com.studio.jframework.widget.listview.UltimateListView;
import com.pelmerel.R;
import com.pelmerel.activity.login.LoginActivity;
import com.pelmerel.adapter.CommentMerchantAdapter;
import com.pelmerel.application.FenreDorApplication;
import com.pelmerel.beans.CommentListBean;
import com.pelmerel.common.BaseActivity;
import com.pelmerel.common.GsonUtils;
import com.pelmerel.common.PerferHelper;
import com.pelmerel.network.DataHelper;
import com.pelmerel.network.NetWorkInfo;
import com.pelmerel.utils.RequestFailedTool;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 商家评价列表页面
 */
public class MerchantEvaluateActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, PerferHelper.UIInterface, UltimateListView.OnItemClickListener,
		LoadMoreListView.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

	private ImageView ivBack;
	private TextView tvTitle;
	private TextView tvEmptyHint;
	private UltimateListView lvEvaluate;
	private CommentMerchantAdapter commendAdapter;
	private LinearLayout layoutAllView;
	private LinearLayout noContentView;
	private LinearLayout tvWriteEvaluate;

	// 数据源
	private List<CommentListBean.Comment> mDatas = new ArrayList<CommentListBean.Comment>();

	/**
	 * Next page to request; reset to 1 whenever page 1 is requested, and advanced only after a
	 * full page arrives.
	 */
	private int pagerIndex = 1;
	/**
	 * Set only after a full page arrives and cleared as soon as a load-more starts, so each page
	 * is requested once.
	 */
	private boolean isLoadMore = false;
	/**
	 * True while a pull-to-refresh is in flight, which blocks loadMore until a reply clears it.
	 */
	private boolean isRefresh = false;

	private String idLbsShopInfo = "";

	private final int GOTO_WRITE_EVALUATE = 0x1; // 前往写评价页面的请求码
	/**
	 * Lets onBackPressed report RESULT_OK to the caller once a review has been added here.
	 */
	private boolean isAddComment = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_merchant_evaluate);
		initViews();
		initData();
	}

	private void initViews() {
		ivBack = (ImageView) findViewById(R.id.iv_back_zzx_white);
		ivBack.setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.tv_title_zzx_white);
		tvTitle.setText("\u8bc4\u4ef7\u5217\u8868");

		// May be null if the extra is missing; it is sent unchanged in request params and passed
		// on to the comment screen.
		idLbsShopInfo = getIntent().getStringExtra("idLbsShopInfo");

		noContentView = (LinearLayout) findViewById(R.id.layout_empty_view);
		noContentView.setOnClickListener(this);
		tvEmptyHint = (TextView) findViewById(R.id.tv_empty_text);

		layoutAllView = (LinearLayout) findViewById(R.id.layout_all_view_evaluate);
		tvWriteEvaluate = (LinearLayout) findViewById(R.id.tv_write_evaluate);

		lvEvaluate = (UltimateListView) findViewById(R.id.lv_evaluate_merchant);
		lvEvaluate.setOnLoadMoreListener(this);
		lvEvaluate.setRefreshListener(this);
		tvWriteEvaluate.setOnClickListener(this);
		lvEvaluate.setOnItemClickListener(this);
		// The adapter is built on mDatas, the same list that is cleared and appended to later.
		commendAdapter = new CommentMerchantAdapter(this, mDatas);
		lvEvaluate.setAdapter(commendAdapter);
	}

	private void initData() {
		getMerchantCommentData(pagerIndex, true);
	}

	/**
	 * 获取商家的评论列表
	 * 
	 * @param pager
	 *            页卡
	 * @param isShowPro
	 *            是否显示进度
	 */
	private void getMerchantCommentData(int pager, boolean isShowPro) {
		if (isShowPro)
			showProgressDialog("加载中...", true);
		// Requesting page 1 drops the accumulated items, so refresh, the empty-view retry and the
		// post-review reload all start over.
		if (pager == 1) {
			mDatas.clear();
			pagerIndex = 1;
		}

		Map<String, String> map = FenreDorApplication.getInstance().g_GlobalObject.getCommomParams();
		map.put("idLbsShopInfo", idLbsShopInfo);
		map.put("pageIndex", pager + "");
		// Returns nothing; the result arrives asynchronously in UpdateData.
		DataHelper.requestData(this, "/lbs/shop/shopReviews", map);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	protected void onResume() {
		super.onResume();
		PerferHelper.RegisterUi(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		PerferHelper.unRegisterUi(this);
	}

	/**
	 * 是否没有内容<br>
	 * true 表示隐藏空布局，显示内容 false 表示显示空布局，隐藏内容
	 * 
	 * @Title: noContent
	 * @param isNoContent
	 * @return: void
	 */
	private void noContent(boolean isNoContent) {
		if (isNoContent) {
			layoutAllView.setVisibility(View.VISIBLE);
			noContentView.setVisibility(View.GONE);
		} else {
			layoutAllView.setVisibility(View.GONE);
			noContentView.setVisibility(View.VISIBLE);
			if (!NetWorkInfo.isNetworkConnected(this)) {
				tvEmptyHint.setText(getString(R.string.no_net_hint));
			} else {
				tvEmptyHint.setText(getString(R.string.no_content_hint));
			}
		}
	}

	@Override
	public void UpdateData(String url, String param) {
		// Each reply, whatever its url, stops the refresh spinner and closes the progress dialog.
		lvEvaluate.setRefreshing(false);
		dismissProgressDialog();
		if (url.equals("/lbs/shop/shopReviews")) { // 评价列表
			isRefresh = false;
			CommentListBean commentListBean = GsonUtils.json2Bean(param, CommentListBean.class);
			// Only status 1 with a non-null list counts as success; another status also reports
			// the failure through RequestFailedTool, and an unparsable reply just shows the empty
			// view.
			if (commentListBean != null && 1 == commentListBean.status && commentListBean.data != null && commentListBean.data.list != null) {
				processComment(commentListBean.data.list);
			} else if (commentListBean != null && 1 != commentListBean.status) {
				RequestFailedTool.OnFailedTool(this, param);
				noContent(false);
			} else {
				noContent(false);
			}
		} else if (url.equals("module_request_fail")) {
			isRefresh = false;
			if (commendAdapter.getCount() == 0) {
				noContent(false);
			}
		}
	}

	/**
	 * 处理获取的评论信息
	 */
	private void processComment(List<CommentListBean.Comment> commentList) {
		// A full page of 10 or more means more may follow. For example, 10 items on page 1 move
		// pagerIndex to 2 and re-enable load-more, while 7 items set state 2 and stop it. A last
		// page of exactly 10 therefore costs one extra request.
		if (commentList.size() >= 10) { // 说明还有下一页，可以继续刷新
			pagerIndex++;
			isLoadMore = true;
			lvEvaluate.setLoadingState(0);
		} else {
			isLoadMore = false;
			lvEvaluate.setLoadingState(2);
		}

		if (commendAdapter == null) {
			commendAdapter = new CommentMerchantAdapter(MerchantEvaluateActivity.this, commentList);
			lvEvaluate.setAdapter(commendAdapter);
		} else {
			// New items are appended to the shared list, then handed back to the adapter.
			mDatas.addAll(commentList);
			commendAdapter.setData(mDatas);
		}

		// The empty view is chosen from the adapter's count after merging, not from the size of
		// this page.
		if (commendAdapter.getCount() > 0) { // 有列表了就释放空布局
			noContent(true);
		} else {
			noContent(false);
		}

	}

	@Override
	public void loadMore() {
		// Starts a request only when a further page is expected and no refresh is running, so
		// requests never overlap.
		if (isLoadMore && !isRefresh) {
			isLoadMore = false;
			lvEvaluate.addLoadingFooter();
			lvEvaluate.setLoadingState(1);
			getMerchantCommentData(pagerIndex, false);
			Log.e("loadMore", pagerIndex + "");
		}

	}

	@Override
	public void onRefresh() {
		isRefresh = true;
		getMerchantCommentData(1, false);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reloads from page 1 only when the comment screen returns RESULT_OK for this request
		// code.
		if(resultCode == RESULT_OK && requestCode == GOTO_WRITE_EVALUATE){
			isAddComment = true;
			getMerchantCommentData(1, true);
		}
	}

	@Override
	public void onBackPressed() {
		if(isAddComment){
			setResult(RESULT_OK);
		}
		finish();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_write_evaluate: // 评价
			Map<String, String> params = FenreDorApplication.g_GlobalObject.getCommomParams();
			// A sessionId of "0" opens LoginActivity, started without a result, so the list is not
			// reloaded after logging in.
			if(params.get("sessionId").equals("0")){
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			}else{
				Intent intent = new Intent(this, MerchantCommentActivity.class);
				intent.putExtra("idLbsShopInfo", idLbsShopInfo);
				startActivityForResult(intent, GOTO_WRITE_EVALUATE);
			}
			
			break;
		case R.id.iv_back_zzx_white: // 退出
			onBackPressed();
			break;

		// Tapping the empty view retries from page 1 and shows the progress dialog.
		case R.id.layout_empty_view:
			getMerchantCommentData(1, true);
			break;
		default:
			break;
		}
	}
}
