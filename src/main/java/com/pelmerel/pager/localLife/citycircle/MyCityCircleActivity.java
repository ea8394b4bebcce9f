/*
 * Shows the current user's own city-circle posts in a paged list and lets them refresh, page
 * further or open the posting screen. requestList builds a POST body through buildRequestParams,
 * and CityCircleCallback hands the raw reply to handleResponse. handleResponse switches between
 * the error and list views, then posts the parsed page to MyCityCircleHandler. The handler merges
 * that page into cityCircleList and advances pageIndex. The two item lists are read from static
 * fields of CityCircleHolder, so they can be shared outside this activity instance. onResume
 * merges cachedList into the displayed list.
 */
package com.pelmerel.pager.localLife.citycircle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.pelmerel.R;
import com.pelmerel.bean.CityCircleItem;
import com.pelmerel.bean.localLife.city.CityCircleBean;
import com.pelmerel.common.GsonUtils;
import com.pelmerel.core.BasePager;
import com.pelmerel.util.LoadingDialog;
import com.pelmerel.util.RequestCallback;
import com.pelmerel.utils.SharedPreferencesUtil;
import com.pelmerel.utils.ToastUtil;
import com.pelmerel.view.XListView;
import com.pelmerel.view.XListViewListener;
import com.fenredor.activity.PortalActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCityCircleActivity extends Activity implements OnClickListener, PagingCallback, XListViewListener {
	public static boolean hasPendingRefresh = false;
	public static String cityCircleListAction = "CityCircle_getCityCircleList";
	public static boolean isFirstLoad = true;
	/**
	 * Set in onCreate and used by handleResponse for its error toast.
	 */
	public static Context context;
	private ImageView backButton;
	private TextView titleView;
	private ImageView refreshButton;
	XListView listView;

	private RelativeLayout contentLayout;
	CityCircleAdapter adapter;

	// 原来请求到的数据集合
	List<CityCircleItem> cityCircleList = CityCircleHolder.pendingItems;
	// 内层Holder中数据集合
	List<CityCircleItem> cachedList = CityCircleHolder.cachedItems;

	private LoadingDialog loadingDialog;
	private ImageView issueButton;
	/**
	 * Next page to request; it is reset to 1 for a fresh load, and the handler advances it only
	 * when a page adds items.
	 */
	int pageIndex = 1;

	public Handler handler = new MyCityCircleHandler(this);

	/**
	 * An empty pageIndex string is sent as "1". The whole request travels as one JSON string in
	 * the body parameter "s", built on the base JSON object with the action, the user id stored in
	 * shared preferences, and the paging values.
	 */
	private RequestParams buildRequestParams(String pageIndex, String pageSize) {
		if (pageIndex.equals("")) {
			pageIndex = "1";
		}

		RequestParams params = BasePager.getBaseRequestParams();
		JSONObject jbo = BasePager.getBaseJSONObject(PortalActivity.activityContext);
		try {
			jbo.put("action", "CityCircle_getMyCityCircleList");
			String userId = SharedPreferencesUtil.getStringData(PortalActivity.activityContext, "userId", "");
			jbo.put("idComAppUser", userId);
			jbo.put("pageIndex", pageIndex);
			jbo.put("pageSize", pageSize);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.addBodyParameter("s", jbo.toString());
		return params;
	}

	/**
	 * The ints are sent as strings, for example page 2 and size 20 become "2" and "20".
	 */
	private void requestList(final int pageIndex, int pageSize) {
		RequestParams params = buildRequestParams(pageIndex + "", pageSize + "");
		BasePager.requestData(HttpMethod.POST, "http://portal.example/app/interface/app_CityCircle_api.action", params, new CityCircleCallback(this, this));

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mycitycircleactivity_main);
		initViews();
		loadFirstPage();
	}

	@Override
	protected void onDestroy() {
		PortalActivity.cityCircleData.unregister(this);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * When cachedList has items, this puts them ahead of the current list. It walks cachedList
	 * from the end and keeps only items not already present, judged by contains. Example: cached
	 * [A,B,C] and current [B,D] give oldList [C,A], and the final list is [C,A,B,D].
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (cachedList == null || cachedList.isEmpty()) {
			return;
		}
		// A new adapter is bound to the same cityCircleList before the merge, so the notify at the
		// end redraws the merged list.
		adapter = new CityCircleAdapter(PortalActivity.appContext, cityCircleList, true);
		listView.setAdapter(adapter);
		List<CityCircleItem> oldList = new ArrayList<CityCircleItem>();
		// 去掉重复的项目
		for (int i = cachedList.size(); i > 0; i--) {
			CityCircleItem temp = cachedList.get(i - 1);
			if (!cityCircleList.contains(temp)) {
				oldList.add(temp);
			}
		}

		// 全部添加
		oldList.addAll(cityCircleList);

		cityCircleList.clear();
		cityCircleList.addAll(oldList);
		adapter.notifyDataSetChanged();
	}

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.back_byuser_city_circle);
		titleView = (TextView) findViewById(R.id.cityname_byuser_city_circle);
		issueButton = (ImageView) findViewById(R.id.iv_addcitycircle);

		backButton.setOnClickListener(this);
		issueButton.setOnClickListener(this);
		titleView.setText("我的城市圈");
		listView = (XListView) findViewById(R.id.byuser_city_circle_list);
		adapter = new CityCircleAdapter(this, cityCircleList, true);
		listView.setAdapter(adapter);
		// Pull-to-load stays off until handleResponse parses a reply, and pull-to-refresh stays
		// off throughout.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		listView.setXListViewListener(this);
 
		refreshButton = (ImageView) findViewById(R.id.iv_refresh_byuser_city_circle);
		contentLayout = (RelativeLayout) findViewById(R.id.main_bycircle_byuser_city_circle);

		refreshButton.setOnClickListener(this);

		loadingDialog = new LoadingDialog(this, "加载中...");
		// Paired with unregister in onDestroy.
		PortalActivity.cityCircleData.register(this);
	}

	/**
	 * Setting pageIndex back to 1 makes the handler clear the list when this page arrives, so the
	 * refresh button replaces the list instead of appending to it.
	 */
	private void loadFirstPage() {
		prepareLoad();
		pageIndex = 1;
		requestList(1, 20);
	}

	private void prepareLoad() {

	}

	/**
	 * 延迟一秒执行 DelayedStopTask
	 */
	public void stopLoadingDelayed() {
		// DelayedStopTask runs on this activity's handler one second (1000 ms) later and collapses
		// both list indicators.
		handler.postDelayed(new DelayedStopTask(this), 1000);
	}

	@Override
	public boolean onNotifyChanged() {
		adapter.notifyDataSetChanged();
		return true;
	}

	@Override
	public void onRefresh() {
		pageIndex = 1;
		requestList(1, 20);
	}

	@Override
	public void onLoadMore() {
		// Re-requests the same page number if the last page added nothing, because the handler
		// only advances pageIndex on new items.
		requestList(pageIndex, 20);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.back_byuser_city_circle:// 返回按钮
			finish();
			break;
		case R.id.iv_refresh_byuser_city_circle:
			loadFirstPage();
			break;
		case R.id.iv_addcitycircle:
			intent = new Intent(MyCityCircleActivity.this, IssueCityInfo.class);
			intent.putExtra("city", false);
			startActivity(intent);
		default:
			break;
		}

	}

	/**
	 * A null result means the request failed. That case shows the refresh button with its error
	 * image, shows a toast, stops both list indicators and hides the list.
	 */
	final void handleResponse(String result) {
		// 错误处理
		if (result == null) {
			refreshButton.setVisibility(View.VISIBLE);
			refreshButton.setBackgroundResource(R.drawable.eroor_gone_refresh);
			ToastUtil.textToastBottom(context, "网络抛锚了！请检查网络设置", Toast.LENGTH_LONG);
			listView.setPullLoadEnable(false);
			listView.stopLoadMore();
			listView.stopRefresh();
			listView.setVisibility(View.GONE);
			return;
		}

		refreshButton.setVisibility(View.GONE);
		contentLayout.setBackgroundColor(0);
		listView.setVisibility(View.VISIBLE);

		CityCircleBean responseJson = GsonUtils.json2Bean(result, CityCircleBean.class);
		if (pageIndex == 1) {
			result.equals("");
		}
		stopLoadingDelayed();
		// Pull-to-load is enabled only when the reply parsed into a bean.
		if (responseJson == null) {
			listView.setPullLoadEnable(false);
			listView.setHasMore(true);
		} else {
			listView.setPullLoadEnable(true);
			listView.setHasMore(false);
		}
		if (responseJson != null) {
			// Only status code "0000" with non-null data delivers items. The page goes through the
			// handler as message 1, and other replies change only the views set above.
			if (responseJson.data != null && "0000".equals(responseJson.status.code)) {
				Message message = new Message();
				message.what = 1;
				message.obj = responseJson.data.circleList;
				handler.sendMessage(message);
			}
		}
	}

	/** 1：一页城市圈到了，第一页换掉列表，之后的页接在后面（已有的不重复），有新的才翻到下一页 */
	static class MyCityCircleHandler extends Handler {
		private final MyCityCircleActivity activity;

		MyCityCircleHandler(MyCityCircleActivity activity) {
			this.activity = activity;
		}

		@Override
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			// Any message code other than 1 is ignored.
			if (msg.what != 1) {
				return;
			}
			List<CityCircleItem> page = (List<CityCircleItem>) msg.obj;
			if (activity.pageIndex == 1) {
				activity.cityCircleList.clear();
			}
			boolean added = false;
			for (CityCircleItem item : page) {
				if (!activity.cityCircleList.contains(item)) {
					activity.cityCircleList.add(item);
					added = true;
				}
			}
			// Example: with pageIndex 2 and a page [X,Y] where X is already listed, only Y is
			// added and pageIndex becomes 3. If every item is already listed, pageIndex stays at
			// 2.
			if (added) {
				activity.pageIndex++;
			}
			activity.adapter.notifyDataSetChanged();
		}
	}

	/** 收起列表的下拉刷新和加载更多 */
	static class DelayedStopTask implements Runnable {
		private final MyCityCircleActivity activity;

		DelayedStopTask(MyCityCircleActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			activity.listView.stopRefresh();
			activity.listView.stopLoadMore();
		}
	}

	/** 列表的应答交给handleResponse，失败时交null */
	static class CityCircleCallback extends RequestCallback {
		private final MyCityCircleActivity activity;

		CityCircleCallback(Context context, MyCityCircleActivity activity) {
			super(context);
			this.activity = activity;
		}

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			// The base callback runs first, then the raw reply string goes to handleResponse.
			super.onSuccess(responseInfo);
			activity.handleResponse(responseInfo.result);
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			// Passing null selects the network-error branch of handleResponse.
			activity.handleResponse(null);
		}
	}
}
