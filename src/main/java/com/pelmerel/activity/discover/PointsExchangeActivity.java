/*
 * Shows the signed-in user's avatar, nickname and points total above a paged list of their points
 * exchange records, with pull-to-refresh and load-more. Requests go out through
 * DataHelper.requestData. Replies come back through UpdateData, which is registered with
 * PerferHelper only between onResume and onPause. A valid records page is posted to mHandler. Its
 * handleMessage appends the page to mDatas, advances mPageIndex and sets isLoadMore, and that flag
 * gates loadMore. onRefresh resets mPageIndex to 1, so the next non-empty reply replaces the rows
 * instead of appending to them.
 */
package com.pelmerel.activity.discover;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.studio.jframework.widget.listview.LoadMoreListView;
import com.studio.jframework.widget.listview.UltimateListView;
import com.pelmerel.R;
import com.pelmerel.adapter.PointsExchangeAdapter;
import com.pelmerel.application.FenreDorApplication;
import com.pelmerel.beans.PointsBean;
import com.pelmerel.beans.PointsExchangeBean;
import com.pelmerel.common.BaseActivity;
import com.pelmerel.common.GsonUtils;
import com.pelmerel.common.PerferHelper;
import com.pelmerel.network.DataHelper;
import com.pelmerel.utils.ImageLoaderUtil;
import com.pelmerel.utils.UserInfoPreference;
import com.pelmerel.views.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 积分兑换记录
 */
public class PointsExchangeActivity extends BaseActivity implements
		View.OnClickListener, PerferHelper.UIInterface,
		LoadMoreListView.OnLoadMoreListener,
		SwipeRefreshLayout.OnRefreshListener {

	private ImageView mMenuBack;
	private TextView mMenuTitle;
	private CircleImageView mUserImage;
	private TextView mUserNick;
	private TextView mUserPoints;
	private View mNoRecords;
	private TextView mNoRecord_status;
	private ImageView mNoRecord_image;
	private TextView mNoRecord_description;
	private UltimateListView mPointsExchangeListview;
	private PointsExchangeAdapter mAdapter;
	private UserInfoPreference mUserInfoPreference;
	private DisplayImageOptions options;
	/**
	 * Backing list shared with mAdapter from initViews; handleMessage appends each page here and
	 * hands the whole list back through setData.
	 */
	private List<PointsExchangeBean.PointExchangeItem> mDatas = new ArrayList<>();

	/**
	 * Next page number to request: starts at 1, goes up by one for each non-empty page
	 * handleMessage receives, and is reset to 1 by onRefresh.
	 */
	private int mPageIndex = 1;
	/**
	 * Set to true after a full page of 10 arrives, or again when a later page's request fails,
	 * so scrolling fetches nothing until the first page comes back.
	 */
	private boolean isLoadMore = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_points_exchange);

		initViews();
		initDatas();

	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		View pointsExTitle = findViewById(R.id.points_exchange_title);
		mMenuBack = (ImageView) pointsExTitle.findViewById(R.id.iv_back_zzx);
		mMenuTitle = (TextView) pointsExTitle.findViewById(R.id.tv_title_zzx);
		mMenuTitle.setText("兑换记录");
		mMenuTitle.setTextColor(0xff242424);
		mUserImage = (CircleImageView) findViewById(R.id.points_exchange_head);
		mUserNick = (TextView) findViewById(R.id.points_exchange_name);
		mUserPoints = (TextView) findViewById(R.id.points_exchange_points);
		mNoRecords = findViewById(R.id.no_records);
		mNoRecord_description = (TextView) mNoRecords
				.findViewById(R.id.points_exchange_description);
		mNoRecord_image = (ImageView) mNoRecords
				.findViewById(R.id.points_exchange_image);
		// Looked up on the whole activity, not inside mNoRecords, because the empty-state code
		// hides it alongside the list.
		mNoRecord_status = (TextView) findViewById(R.id.points_exchange_status);
		mPointsExchangeListview = (UltimateListView) findViewById(R.id.points_exchange_listview);
		// The adapter is built on mDatas itself, so later appends in handleMessage reach it
		// through the same list.
		mAdapter = new PointsExchangeAdapter(this, mDatas);
		mPointsExchangeListview.setAdapter(mAdapter);

		mPointsExchangeListview.setOnLoadMoreListener(this);
		mPointsExchangeListview.setRefreshListener(this);

		// 设置点击事件
		mMenuBack.setOnClickListener(this);

	}

	/**
	 * 初始化数据
	 */
	private void initDatas() {
		mUserInfoPreference = new UserInfoPreference(this);

		// Default avatar is used while loading, for an empty URL and on failure; the image is
		// cached in memory and on disk.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_avatar)
				.showImageForEmptyUri(R.drawable.default_avatar)
				.showImageOnFail(R.drawable.default_avatar).cacheInMemory(true)
				.cacheOnDisk(true).resetViewBeforeLoading(false).build();
		ImageLoaderUtil.getInstance(this).displayImage(
				mUserInfoPreference.getPhotoUrl(), mUserImage, options);
		mUserNick.setText(mUserInfoPreference.getNick());

		// 获取我的积分
		getMyPoints();
		// 获取我的积分兑换记录
		getMyPointsRecordes(1);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registration here and removal in onPause limit UpdateData callbacks to the time the
		// activity is in the foreground.
		PerferHelper.RegisterUi(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		PerferHelper.unRegisterUi(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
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

	@Override
	public void UpdateData(String cmdRequest, String data) {

		if (cmdRequest.equals("/point/integral/getIntegralExRecordList")) {
			// The refresh spinner stops on every records reply, including a null body, so a failed
			// refresh does not leave it spinning.
			mPointsExchangeListview.setRefreshing(false);
			boolean handled = false;
			if (data != null) {
				PointsExchangeBean pointsExchangeBean = GsonUtils.json2Bean(
						data, PointsExchangeBean.class);
				// A reply with no list shows the empty state when no records are loaded. A reply
				// that has a list but a status other than 1 changes nothing on screen.
				if (pointsExchangeBean == null
						|| pointsExchangeBean.data == null
						|| pointsExchangeBean.data.list == null) {
					if (mDatas.isEmpty()) {
						mPointsExchangeListview.setVisibility(View.GONE);
						mNoRecord_status.setVisibility(View.GONE);
						mNoRecords.setVisibility(View.VISIBLE);
						mNoRecord_description.setText("你还没有兑换记录哦~");
						mNoRecord_image.setVisibility(View.GONE);
					}
				} else if (pointsExchangeBean.status == 1) {
					Message msg = new Message();
					msg.what = 1;
					msg.obj = pointsExchangeBean.data.list;
					mHandler.sendMessage(msg);
					handled = true;
				}
			}
			// Worked case: page 3 fails, mPageIndex is still 3, so the flag comes back on and the
			// next scroll asks for page 3 again; a failed first page leaves the flag alone.
			if (!handled && mPageIndex > 1) {
				isLoadMore = true;
			}
		} else if (cmdRequest.equals("/point/integral/getUserPoints")) {
			// 获取我的积分
			if (data != null) {
				PointsBean pointsBean = GsonUtils.json2Bean(data,
						PointsBean.class);
				if (pointsBean != null && pointsBean.data != null
						&& pointsBean.status == 1) {
					// Shown with a fixed label prefix; on a null body, missing data or other
					// status the old text stays.
					mUserPoints.setText("积分  " + pointsBean.data.userPoints);

				}
			}
		}

	}

	/**
	 * 获取我得积分兑换记录
	 */
	private void getMyPointsRecordes(int page) {
		Map<String, String> params = FenreDorApplication.g_GlobalObject
				.getCommomParams();
		params.put("pageIndex", String.valueOf(page));
		// Must match the 10 that handleMessage compares against; a page shorter than this is
		// treated as the last one.
		params.put("pageSize", "10");

		DataHelper.requestData(this,
				"/point/integral/getIntegralExRecordList", params);
	}

	/**
	 * 获取当前登录用户 积分信息
	 */
	private void getMyPoints() {
		Map<String, String> params = FenreDorApplication.g_GlobalObject
				.getCommomParams();
		DataHelper.requestData(this, "/point/integral/getUserPoints", params);
	}

	@SuppressLint("HandlerLeak")
	public Handler mHandler = new Handler() {

		public void handleMessage(final Message msg) {
			switch (msg.what) {
			case 1:
				List<PointsExchangeBean.PointExchangeItem> pointsExchangeList = (ArrayList<PointsExchangeBean.PointExchangeItem>) msg.obj;

				// An empty or null list skips all paging updates, so mPageIndex and isLoadMore
				// keep their values.
				if (pointsExchangeList != null && pointsExchangeList.size() > 0) {
					mNoRecords.setVisibility(View.GONE);
					if (mPageIndex == 1) {
						// mDatas is cleared only once a non-empty first page arrives, so after a
						// refresh the old rows stay visible until then.
						mDatas.clear();
					}
					mPageIndex++;
					// Example: page 1 returns 10 items, mPageIndex becomes 2 and the flag is set;
					// page 2 returns 4 items, mPageIndex becomes 3 and the flag is cleared.
					if (pointsExchangeList.size() < 10) {
						isLoadMore = false;
					} else {
						isLoadMore = true;
					}
					if (mAdapter == null) {
						mAdapter = new PointsExchangeAdapter(
								PointsExchangeActivity.this,
								pointsExchangeList);
						mPointsExchangeListview.setAdapter(mAdapter);
					} else {
						mDatas.addAll(pointsExchangeList);
						mAdapter.setData(mDatas);
					}
				}

				// Empty state is reached only when nothing has ever been loaded; the list, status
				// line and image are hidden and only the text is shown.
				if (mDatas.size() <= 0) {
					mPointsExchangeListview.setVisibility(View.GONE);
					mNoRecord_status.setVisibility(View.GONE);
					mNoRecords.setVisibility(View.VISIBLE);
					mNoRecord_image.setVisibility(View.GONE);
					mNoRecord_description.setText("你还没有兑换记录哦~");
				}

				break;
			}
		}

	};

	@Override
	public void loadMore() {
		// The flag is cleared before requesting, so repeated load-more callbacks do not request
		// the same page twice. A full page in handleMessage sets it again, and so does a failed
		// reply for a later page.
		if (isLoadMore) {
			isLoadMore = false;
			// 获取我得积分兑换记录
			getMyPointsRecordes(mPageIndex);
		}
	}

	@Override
	public void onRefresh() {
		// Both the points total and the first records page are requested again; existing rows
		// remain until handleMessage clears them.
		mPageIndex = 1;
		// 获取我的积分
		getMyPoints();
		// 获取我得积分兑换记录
		getMyPointsRecordes(1);

	}

}
