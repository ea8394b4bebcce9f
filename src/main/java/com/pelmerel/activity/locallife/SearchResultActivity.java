/*
 * Shows shop search results for the keyword passed in the "SearchKey" extra, one page per request.
 * Each onResume shows a progress dialog and asks for page 1, and loadMore asks for further pages
 * while isLoadMore is set. Replies reach UpdateData through the PerferHelper registration. A
 * parsed list is handed to mHandler, which appends it to mDatas, advances the page and decides
 * whether more can load.
 */
package com.pelmerel.activity.locallife;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.studio.jframework.widget.listview.LoadMoreListView;
import com.studio.jframework.widget.listview.UltimateListView;
import com.pelmerel.R;
import com.pelmerel.adapter.SearchResultAdapter;
import com.pelmerel.application.FenreDorApplication;
import com.pelmerel.beans.SearchShopListBean;
import com.pelmerel.common.BaseActivity;
import com.pelmerel.common.GsonUtils;
import com.pelmerel.common.PerferHelper;
import com.pelmerel.network.DataHelper;
import com.pelmerel.utils.GetLocationCoordinateUtil;
import com.pelmerel.utils.ReplaceSymbolUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchResultActivity extends BaseActivity implements
		View.OnClickListener, PerferHelper.UIInterface, LoadMoreListView.OnLoadMoreListener {

	private ImageView mMenu_back;
	private TextView mSearchResultTitle;
	private UltimateListView mSearchResult;
	private TextView mNoResult;
	private SearchResultAdapter mAdapter;
	private String mSearchKey;
	/**
	 * Backing list shared with the adapter; a page-1 request clears it, and each accepted page is
	 * appended to it.
	 */
	private List<SearchShopListBean.ShopBean> mDatas = new ArrayList<SearchShopListBean.ShopBean>();

	// 当前页码
	private int mPageIndex = 1;

	/**
	 * Set only after a full page arrives and cleared when loadMore fires, so a second load cannot
	 * start before the reply comes back.
	 */
	private boolean isLoadMore = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_result);
		initViews();
		initDatas();
		// The key is read after initDatas but before onResume, where the first request uses it.
		mSearchKey = this.getIntent().getStringExtra("SearchKey");
	}

	private void initViews() {
		View title = findViewById(R.id.search_result_title);
		mSearchResultTitle = (TextView) title.findViewById(R.id.tv_title_zzx);
		mSearchResultTitle.setText("搜索结果");
		mMenu_back = (ImageView) title.findViewById(R.id.iv_back_zzx);
		mMenu_back.setOnClickListener(this);
		mNoResult = (TextView) findViewById(R.id.no_result);
		mSearchResult = (UltimateListView) findViewById(R.id.search_result_listview);
		mSearchResult.setOnLoadMoreListener(this);
		mAdapter = new SearchResultAdapter(this, mDatas);
		mSearchResult.setAdapter(mAdapter);

	}

	private void initDatas() {
		List<SearchShopListBean.ShopBean> datas = new ArrayList<SearchShopListBean.ShopBean>();
		mAdapter.setData(datas);
	}

	@Override
	protected void onResume() {
		super.onResume();
		PerferHelper.RegisterUi(this);
		// Every resume restarts from page 1, so returning to this screen reloads the results.
		getSearchResultDatas(1, true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		PerferHelper.unRegisterUi(this);
	}

	@Override
	public void loadMore() {
		if (isLoadMore) {
			isLoadMore = false;
			// The footer is shown in loading state 1 while the page numbered by mPageIndex is
			// requested without the progress dialog.
			mSearchResult.addLoadingFooter();
			mSearchResult.setLoadingState(1);
			getSearchResultDatas(mPageIndex, false);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back_zzx:
			finish();
			break;

		default:
			break;
		}
	}

	private void getSearchResultDatas(int pageIndex, boolean showProgress) {
		if (showProgress) {
			showProgressDialog("加载中...", true);
		}

		// Page 1 resets the page counter and empties mDatas before the request, so the new results
		// replace the old ones.
		if (1 == pageIndex) {
			mPageIndex = 1;
			mDatas.clear();
		}

		Map<String, String> map = FenreDorApplication.getInstance().g_GlobalObject
				.getCommomParams();

		// Adds the location to the shared parameter map under the keys longitude and latitude.
		GetLocationCoordinateUtil.getCoordinate(this, map, "longitude",
				"latitude");

		map.put("keyword",
				ReplaceSymbolUtil.transcodeToUTF8(ReplaceSymbolUtil
						.replaceHuanHang(mSearchKey)));
		map.put("areaName", ReplaceSymbolUtil
				.transcodeToUTF8(GetLocationCoordinateUtil.getCityName(this)));
		// pageIndex is sent as given; for load-more it is mPageIndex, already advanced by the
		// previous full page.
		map.put("pageIndex", String.valueOf(pageIndex));

		DataHelper.requestData(this, "/lbs/shop/searchShopList", map);
	}

	@SuppressLint("HandlerLeak")
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				@SuppressWarnings("unchecked")
				List<SearchShopListBean.ShopBean> shops = (ArrayList<SearchShopListBean.ShopBean>) msg.obj;
				if (shops != null) { // 搜索到商品
					mNoResult.setVisibility(View.GONE);
					mSearchResult.setVisibility(View.VISIBLE);
					// 满一页（10条）时才允许加载下一页
					if (shops.size() >= 10) {
						// Example: page 1 returns 10 shops, so mPageIndex becomes 2 and loading
						// stays allowed; if page 2 then returns 4, isLoadMore is cleared and state
						// 2 is set.
						mPageIndex++;
						isLoadMore = true;
						mSearchResult.setLoadingState(0);
					} else {
						isLoadMore = false;
						mSearchResult.setLoadingState(2);
					}
					// The adapter is built in initViews, so the else branch normally runs and the
					// new page is appended to mDatas.
					if (mAdapter == null) {
						mAdapter = new SearchResultAdapter(
								SearchResultActivity.this, shops);
						mSearchResult.setAdapter(mAdapter);
					} else {
						mDatas.addAll(shops);
						mAdapter.setData(mDatas);
					}
				}
				
				// This check runs after any reply, including a null list, so an empty result set
				// shows the no-result text.
				if (mDatas.size() <= 0) {
					mNoResult.setVisibility(View.VISIBLE);
					mSearchResult.setVisibility(View.GONE);
				} 
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void UpdateData(String method, String data) {
		dismissProgressDialog();
		// Replies for other requests are ignored, but the progress dialog is still dismissed for
		// them.
		if (method.equals("/lbs/shop/searchShopList") || method.equals("module_request_fail")) {
			SearchShopListBean shopListBean = GsonUtils.json2Bean(data,
					SearchShopListBean.class);
			// A missing body, a status other than 1 or a failed request leaves the list as it
			// was. A failed load-more puts the footer back, so the same page can be asked again.
			if (null == shopListBean || null == shopListBean.data
					|| shopListBean.status != 1) {
				if (mPageIndex > 1) {
					isLoadMore = true;
					mSearchResult.setLoadingState(0);
				}
				return;
			}
			// The parsed list goes to mHandler with what set to 1, and handleMessage updates the
			// views from it.
			Message message = new Message();
			message.what = 1;
			message.obj = shopListBean.data.list;
			mHandler.sendMessage(message);
		}
	}

}
