/*
 * Shows a discovery page whose list header holds four shortcut tiles and a "more news" link above
 * a paged news list with pull-to-refresh and load-more. The first time the page becomes visible
 * with no news, a page-1 refresh starts automatically; later pages come from loadMore. Every news
 * request goes through getNewsListDatas, which calls Volley directly. That method shares
 * mIsRequesting, mPageIndex and mEnableLoadMore with the refresh and load-more callbacks, so only
 * one news request runs at a time. The municipal-info tile instead uses DataHelper, and its reply
 * returns through UpdateData while PerferHelper has this fragment registered.
 */
package com.pelmerel.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.studio.jframework.base.BaseFragment;
import com.studio.jframework.network.volley.VolleyController;
import com.studio.jframework.network.volley.VolleyErrorHelper;
import com.studio.jframework.network.volley.VolleyStringRequest;
import com.studio.jframework.utils.LogUtils;
import com.studio.jframework.widget.listview.LoadMoreListView;
import com.studio.jframework.widget.listview.UltimateListView;
import com.pelmerel.R;
import com.pelmerel.activity.WebViewActivity;
import com.pelmerel.activity.app.AppRecommendActivity;
import com.pelmerel.activity.discover.NewsDetailActivity;
import com.pelmerel.activity.discover.NewsListActivity;
import com.pelmerel.activity.discover.PointsMallActivity;
import com.pelmerel.activity.discover.ShopActivity;
import com.pelmerel.activity.discover.ShopDetailActivity;
import com.pelmerel.activity.locallife.MerchantDetailActivity;
import com.pelmerel.adapter.NewsAdapter;
import com.pelmerel.application.FenreDorApplication;
import com.pelmerel.beans.GovernmentResponseBean;
import com.pelmerel.beans.HomeNewsListBean;
import com.pelmerel.beans.NewsBean;
import com.pelmerel.common.GsonUtils;
import com.pelmerel.common.PerferHelper;
import com.pelmerel.network.BaseHelper;
import com.pelmerel.network.DataHelper;
import com.pelmerel.utils.RequestFailedTool;
import com.pelmerel.utils.SharedPreferencesUtil;
import com.pelmerel.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 发现页面
 * 
 */
public class DiscoverNewFragment extends BaseFragment implements
		View.OnClickListener, PerferHelper.UIInterface,
		LoadMoreListView.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, UltimateListView.OnItemClickListener {

	public static final String TAG = DiscoverNewFragment.class.getSimpleName();
	private LinearLayout mDiscoverApp;
	private LinearLayout mDiscoverPointsMall;
	private LinearLayout mDiscoverShopping;
	private LinearLayout mDiscoverGoverment;
	private TextView mDiscoverNewsMore;
	private UltimateListView mNewsListView;
	/**
	 * Inflated header holding the shortcut tiles and the news link; findViews adds it to the list
	 * as its only header.
	 */
	private View mHeadView;

	/**
	 * News currently shown: a refresh replaces it with the reply list, and a load-more appends to
	 * it; either way it is then passed to mAdapter.setData.
	 */
	private List<NewsBean> mDatas;
	private NewsAdapter mAdapter;

	private View mTitleBar;
	private ImageView mTitleBack;
	private TextView mTitleText;

	/**
	 * Last page loaded. A refresh resets it to 1. It rises only after a load-more reply with
	 * status 1 and a non-null list, so a failed load-more asks for the same page again.
	 */
	private int mPageIndex = 1;
	public static final int REFRESH = 0;
	public static final int LOAD_MORE = 1;
	private boolean isLoadMore = false;
	/**
	 * Set for the life of one news request and cleared in both Volley callbacks; getNewsListDatas
	 * returns at once while it is set.
	 */
	private boolean mIsRequesting = false;
	/**
	 * Turns false once a page returns fewer than 10 items, so loadMore does nothing until
	 * onRefresh sets it back to true.
	 */
	private boolean mEnableLoadMore = true;

	@Override
	protected int setLayout() {
		return R.layout.fragment_discover_new;
	}

	@Override
	protected void findViews(View contentView) {
		mTitleBar = contentView.findViewById(R.id.discover_title);
		mTitleBack = (ImageView) mTitleBar.findViewById(R.id.iv_back_zzx);
		mTitleText = (TextView) mTitleBar.findViewById(R.id.tv_title_zzx);

		mHeadView = View.inflate(mContext, R.layout.fragment_discover_new_head, null);
		mDiscoverApp = (LinearLayout) mHeadView.findViewById(R.id.discover_app_store);
		mDiscoverPointsMall = (LinearLayout) mHeadView.findViewById(R.id.discover_points_mall);
		mDiscoverShopping = (LinearLayout) mHeadView.findViewById(R.id.discover_shopping);
		mDiscoverGoverment = (LinearLayout) mHeadView.findViewById(R.id.discover_goverment);
		mDiscoverNewsMore = (TextView) mHeadView.findViewById(R.id.discover_news_more);
		mNewsListView = (UltimateListView) contentView.findViewById(R.id.discover_news_listview);

		mDatas = new ArrayList<NewsBean>();
		mAdapter = new NewsAdapter(mContext, mDatas);
		mNewsListView.addOneOnlyHeader(mHeadView, false);
		mNewsListView.setAdapter(mAdapter);

		mTitleBar.setBackgroundColor(0xFF419EFE);
		mTitleBack.setVisibility(View.GONE);
		mTitleText.setText("发现");
		mTitleText.setTextColor(Color.WHITE);
	}

	@Override
	protected void initialization() {

	}

	@Override
	protected void bindEvent() {
		mDiscoverApp.setOnClickListener(this);
		mDiscoverPointsMall.setOnClickListener(this);
		mDiscoverShopping.setOnClickListener(this);
		mDiscoverGoverment.setOnClickListener(this);
		mDiscoverNewsMore.setOnClickListener(this);
		mNewsListView.setOnLoadMoreListener(this);
		mNewsListView.setRefreshListener(this);
		mNewsListView.setOnItemClickListener(this);
	}

	@Override
	protected void onCreateView() {

	}

	@Override
	public void onResume() {
		super.onResume();
		PerferHelper.RegisterUi(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		PerferHelper.unRegisterUi(this);
	}

	@Override
	protected void onVisible(boolean isVisibleToUser) {
		if (isVisibleToUser) {
			// Only an empty list triggers the automatic refresh, so returning to the page keeps
			// the news already loaded. The spinner and the page-1 request run inside the Runnable
			// handed to postRefresh.
			if (mDatas.size() == 0) {
				mNewsListView.postRefresh(new Runnable() {

					@Override
					public void run() {
						mNewsListView.setRefreshing(true);
						mPageIndex = 1;
						getNewsListDatas(REFRESH, mPageIndex);
					}
				});
			}
		}

	}

	@Override
	public void onClick(View view) {
		// Most tiles open their screen directly. The municipal-info tile first fetches an address,
		// and UpdateData does the navigation.
		switch (view.getId()) {
		case R.id.discover_app_store:
			// 应用商城
			Intent intent = new Intent();
			intent.setClass(mContext, AppRecommendActivity.class);
			startActivity(intent);
			break;
		case R.id.discover_points_mall:
			// 积分商城界面
			Intent pointsMallIntent = new Intent(mContext,
					PointsMallActivity.class);
			mContext.startActivity(pointsMallIntent);
			break;
		case R.id.discover_shopping:
			// 购物商城界面
			Intent shoppingIntent = new Intent();
			shoppingIntent.setClass(mContext, ShopActivity.class);
			startActivity(shoppingIntent);
			break;
		case R.id.discover_goverment:
			getGovernmentUrl();
			break;
		case R.id.discover_news_more:
			// 新闻界面
			Intent newsListIntent = new Intent(mContext, NewsListActivity.class);
			mContext.startActivity(newsListIntent);
			break;
		default:
			break;
		}
	}

	/**
	 * 获取新闻列表。
	 */
	private void getNewsListDatas(final int action, int pageIndex) {
		// A call made while a request is pending is dropped rather than queued.
		if (mIsRequesting)
			return;
		mIsRequesting = true;
		FenreDorApplication.getInstance();
		Map<String, String> map = FenreDorApplication.g_GlobalObject
				.getCommomParams();
		map.put("ctype", "");
		map.put("cityId", String.valueOf(0));
		map.put("pageIndex", String.valueOf(pageIndex));
		// A page size of 10 matches the check below, where a reply shorter than 10 items is
		// treated as the last page.
		map.put("pageSize", "10");
		String url = "http://api.newsfeed.example/v1/common/news/list";
		LogUtils.d(TAG, url + BaseHelper.getParams(map));

		VolleyStringRequest request = new VolleyStringRequest(Request.Method.POST,
				url, map, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						mIsRequesting = false;
						// Both callbacks stop the refresh spinner, and for load-more reset the
						// footer state, before parsing, so the list UI is released even when the
						// body is unusable.
						mNewsListView.setRefreshing(false);
						if (action == DiscoverNewFragment.LOAD_MORE) {
							mNewsListView.setLoadingState(0);
						}
						HomeNewsListBean bean = GsonUtils.json2Bean(response, HomeNewsListBean.class);
						// An unparsable body or missing data ends here and leaves the shown list
						// untouched.
						if(null == bean || null == bean.data)
							return;
						if (bean.status == 1) {
							if (bean.data.list != null) {
								// Refresh replaces the shown list with the reply list. For
								// example, a reply of 10 items keeps load-more on, while 6 items
								// switch it off.
								if (action == DiscoverNewFragment.REFRESH) {
									mDatas.clear();
									mDatas = bean.data.list;
									mAdapter.setData(bean.data.list);
									// 返回数据小于指定条数,默认移除LoadMore尾部布局
									if (bean.data.list.size() < 10) {
										mEnableLoadMore = false;
									} else {
										mEnableLoadMore = true;
									}
								} else if (action == DiscoverNewFragment.LOAD_MORE) {
									// Worked example: after a refresh, mPageIndex is 1 and
									// loadMore asks for page 2. A reply with 10 items moves
									// mPageIndex to 2, and the next call asks for page 3. A reply
									// with 4 items also advances the index, but it disables
									// load-more and sets the footer to state 2.
									mPageIndex++;
									mDatas.addAll(bean.data.list);
									mAdapter.setData(mDatas);
									// 返回数据小于指定条数,默认移除LoadMore尾部布局
									if (bean.data.list.size() < 10) {
										mEnableLoadMore = false;
										mNewsListView.setLoadingState(2);
									} else {
										mNewsListView.setLoadingState(0);
									}
								}
							}
						} else {
							// When status is not 1, the raw response goes to RequestFailedTool and
							// the reply's msg is shown as a toast.
							RequestFailedTool.OnFailedTool(getActivity(),
									response);
							ToastUtil.show(mContext, bean.msg);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						mIsRequesting = false;
						mNewsListView.setRefreshing(false);
						if (action == DiscoverNewFragment.LOAD_MORE) {
							mNewsListView.setLoadingState(0);
						}
						// The network toast appears only while nothing is shown yet; a failed
						// load-more or a failed refresh over existing news is only logged.
						if (mPageIndex == 1 && mDatas.size() == 0) {
							ToastUtil.show(mContext, "请求失败，请检查网络连接");
						}
						LogUtils.e(TAG, VolleyErrorHelper.getMessage(error));
					}
				});
		// The request runs asynchronously, and results arrive in the two listeners above.
		VolleyController.getInstance(mContext).addToQueue(request);
	}

	/**
	 * Sends the stored "county_code" district code, or the built-in default when none is stored,
	 * to the municipal-info path; UpdateData handles the reply.
	 */
	private void getGovernmentUrl() {
		Map<String, String> map = FenreDorApplication.g_GlobalObject
				.getCommomParams();
		String county_code = SharedPreferencesUtil.getStringData(
				mContext, "county_code", "440300");
		map.put("districtAreaCode", county_code);

		DataHelper.requestData(mContext, "/lbs/shop/getGovInfoUrl", map);
	}

	@Override
	public void UpdateData(String url, String result) {
		if (url.equals("/lbs/shop/getGovInfoUrl")) {
			GovernmentResponseBean bean = GsonUtils.json2Bean(result,
					GovernmentResponseBean.class);
			if (bean != null && bean.data != null && bean.data.item != null
					&& 1 == bean.status) {
				Intent intent = new Intent(mContext, WebViewActivity.class);
				intent.putExtra("tag", "html");
				intent.putExtra("imageContent", bean.data.item.govInfoUrl);
				intent.putExtra("title", "市政信息");
				startActivity(intent);
			}
		}
	}

	@Override
	public void loadMore() {
		// Shows the loading footer in state 1 and asks for the page after mPageIndex. Once the
		// last page has been seen, it does nothing.
		if (mEnableLoadMore) {
			mNewsListView.addLoadingFooter();
			mNewsListView.setLoadingState(1);
			getNewsListDatas(LOAD_MORE, mPageIndex + 1);
		}
	}

	@Override
	public void onRefresh() {
		// Re-enables paging and restarts from page 1; ignored while another request is in flight.
		if (mIsRequesting) {
			// The pull gesture has already started the spinner, so it is stopped here because no
			// new request is made.
			mNewsListView.setRefreshing(false);
			return;
		}
		mEnableLoadMore = true;
		mPageIndex = 1;
		getNewsListDatas(REFRESH, mPageIndex);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		NewsBean bean = mAdapter.getData().get(position);
		// urlType picks the target. "1" and "2" open the news detail with the whole bean. "3"
		// passes url as the merchant id. "4" parses url as an integer goods id and is skipped when
		// url is empty. Any other value does nothing.
		switch (bean.urlType) {
		case "1":
		case "2":
			Intent newsIntent = new Intent(mContext, NewsDetailActivity.class);
			newsIntent.putExtra("NewsBean", bean);
			startActivity(newsIntent);
			break;
		case "3":
			Intent merIntent = new Intent(mContext,
					MerchantDetailActivity.class);
			merIntent.putExtra("idLbsShopInfo", bean.url);
			startActivity(merIntent);
			break;
		case "4":
			if (!TextUtils.isEmpty(bean.url)) {
				Intent shopIntent = new Intent(mContext,
						ShopDetailActivity.class);
				shopIntent.putExtra("goodsId", Integer.parseInt(bean.url));
				startActivity(shopIntent);
			}
			break;
		}
	}

}
