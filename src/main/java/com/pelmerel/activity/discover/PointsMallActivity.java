/*
 * Shows the points mall: a header with a rotating banner, the user's points and links to records
 * and rules, and under it a paged grid of mall items with pull-to-refresh and load-more. initDatas
 * requests the banner and page 1 of the items, and onResume requests the points total when the
 * user is logged in. UpdateData receives every reply while the activity is registered with
 * PerferHelper. It sends banner replies to processRollviewPics, writes the points to the header
 * and preferences, and posts item pages to mHandler. handleMessage appends each page to mDatas,
 * advances mPageIndex and sets isLoadMore, and loadMore reads that flag.
 */
package com.pelmerel.activity.discover;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmerel.R;
import com.pelmerel.adapter.PointsMallAdapter;
import com.pelmerel.application.FenreDorApplication;
import com.pelmerel.beans.PointsBean;
import com.pelmerel.beans.PointsMallBean;
import com.pelmerel.beans.PortalListBean;
import com.pelmerel.common.BaseActivity;
import com.pelmerel.common.GsonUtils;
import com.pelmerel.common.PerferHelper;
import com.pelmerel.network.DataHelper;
import com.pelmerel.utils.AuthLogin;
import com.pelmerel.utils.UserInfoPreference;
import com.pelmerel.utils.Utils;
import com.pelmerel.views.HeaderGridView;
import com.pelmerel.views.PointsMallRollView;
import com.fenredor.webservice.HttpServiceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 积分商城
 */
public class PointsMallActivity extends BaseActivity implements
		View.OnClickListener, PerferHelper.UIInterface,
		HeaderGridView.OnLoadMoreListener,
		SwipeRefreshLayout.OnRefreshListener {

	private ImageView mMenuBack;
	private TextView mMenuTitle;
	private HeaderGridView mPointsMallGridView;
	private PointsMallAdapter mAdapter;
	private List<PointsMallBean.PointsMall> mDatas = new ArrayList<>();
	/**
	 * Static, so the current banner view can be reached without an instance; onDestroy clears it
	 * only when it still belongs to this activity.
	 */
	public static PointsMallRollView mPointMallRollView = null;
	private List<View> viewList;
	private LinearLayout rollViewsLayout;
	private View mPoints_mall_rollview;
	private LinearLayout dots_ll;
	/**
	 * Banner pictures from the last good banner reply; handleMessage also reads it to decide on
	 * the empty state.
	 */
	private List<PortalListBean.RollViewPic> list = new ArrayList<PortalListBean.RollViewPic>();
	private LinearLayout mRecord;
	private LinearLayout mRule;
	private LinearLayout mPoints_layout;
	private TextView mUserPoints;
	private SwipeRefreshLayout mRefreshView;

	private int mPageIndex = 1;
	/**
	 * Set only by handleMessage after a full page of 10; loadMore clears it before each request.
	 */
	private boolean isLoadMore = false;

	private View mNoContent;
	private TextView mNoContentText;
	private UserInfoPreference mUserInfoPreference;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_points_mall);

		initViews();
		initDatas();

	}

	/**
	 * 初始化view
	 */
	private void initViews() {
		View promotionTitle = findViewById(R.id.discover_points_mall_title);
		mMenuBack = (ImageView) promotionTitle.findViewById(R.id.iv_back_zzx);
		mMenuTitle = (TextView) promotionTitle.findViewById(R.id.tv_title_zzx);
		mMenuTitle.setText("积分商城");
		mMenuTitle.setTextColor(0xff242424);
		// Inflated with no parent and added as the grid's header, so the banner and links scroll
		// with the items.
		View itemView = LayoutInflater.from(this).inflate(
				R.layout.activity_points_mall_head, null);
		mPoints_mall_rollview = itemView
				.findViewById(R.id.points_mall_rollview);
		dots_ll = (LinearLayout) itemView
				.findViewById(R.id.locallife_rollview_dots);
		rollViewsLayout = (LinearLayout) itemView
				.findViewById(R.id.locallife_rollview_layout);

		mRecord = (LinearLayout) itemView.findViewById(R.id.point_history);
		mRule = (LinearLayout) itemView.findViewById(R.id.point_rule);
		mPoints_layout = (LinearLayout) itemView.findViewById(R.id.my_ll_points);
		mPointsMallGridView = (HeaderGridView) findViewById(R.id.points_mall_gridview);
		mPointsMallGridView.addHeaderView(itemView);
		mAdapter = new PointsMallAdapter(this, mDatas);
		mPointsMallGridView.setAdapter(mAdapter);
		mNoContent = findViewById(R.id.no_content);
		mNoContentText = (TextView) mNoContent.findViewById(R.id.empty_text);
		mNoContent.setVisibility(View.GONE);

		mUserPoints = (TextView) itemView.findViewById(R.id.user_points);
		mRefreshView = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);

		mPointsMallGridView.setOnLoadMoreListener(this);
		mRefreshView.setOnRefreshListener(this);
		mMenuBack.setOnClickListener(this);
		mPoints_layout.setOnClickListener(this);
		mRecord.setOnClickListener(this);
		mRule.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		PerferHelper.RegisterUi(this);
		// A logged-out user sees a blank points field; otherwise the total is fetched on every
		// resume so it reflects changes made in other screens.
		if (!AuthLogin.getInstance().isLogin()) {
			mUserPoints.setText("");
		} else {
			getMyPoints();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		PerferHelper.unRegisterUi(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The context check keeps a newer activity's banner from being dropped when an older
		// instance is destroyed after it.
		if (mPointMallRollView != null && mPointMallRollView.getContext() == this) {
			mPointMallRollView = null;
		}
	}

	/**
	 * 初始化数据
	 */
	private void initDatas() {
		mUserInfoPreference = new UserInfoPreference(this);
		getRollViewsDatas();
		// 获取积分商城活动列表
		getPointsMallList(1);
	}

	/**
	 * 初始化底部点选View的大小，显示位置等。
	 * 
	 * @param data
	 */
	private void initDot(List<PortalListBean.RollViewPic> data) {
		// Builds one 6dp square dot per picture, with 4dp side margins and an 8dp bottom margin,
		// and keeps them in viewList for PointsMallRollView.
		dots_ll.removeAllViews();
		viewList = new ArrayList<View>();
		viewList.clear();
		for (int i = 0; i < data.size(); i++) {
			View view = new View(this);
			// The first dot gets a different drawable from all the others, so the dot for the
			// first picture starts out marked.
			if (i == 0) {
				view.setBackgroundResource(R.drawable.locality_life_normal);
			} else {
				view.setBackgroundResource(R.drawable.locality_life_focus);
			}
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					Utils.dipToPx(this, 6.0f), Utils.dipToPx(
							this, 6.0f));
			params.setMargins(Utils.dipToPx(this, 4.0f), 0,
					Utils.dipToPx(this, 4.0f),
					Utils.dipToPx(this, 8.0f));
			dots_ll.addView(view, params);
			viewList.add(view);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back_zzx:
			finish();
			break;
		// My points and exchange records open only when isLogin(this) returns true; the rules page
		// needs no login.
		case R.id.my_ll_points://我的积分
			//查看当前用户是否登录
			boolean isLogin = AuthLogin.getInstance()
					.isLogin(PointsMallActivity.this);
			if(isLogin){
				Intent historyIntent = new Intent(PointsMallActivity.this, MyPointsActivity.class);
				startActivity(historyIntent);
			}
			break;
		case R.id.point_rule://积分规则
			Intent intent = new Intent(PointsMallActivity.this, PointsStrategyActivity.class);
			startActivity(intent);
			break;
		case R.id.point_history://兑换记录
			//查看当前用户是否登录
			boolean islogin = AuthLogin.getInstance()
					.isLogin(PointsMallActivity.this);
			if(islogin){
				Intent recordIntent = new Intent(PointsMallActivity.this, PointsExchangeActivity.class);
				startActivity(recordIntent);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 获取轮播图
	 */
	private void getRollViewsDatas() {
		Map<String, String> params = FenreDorApplication.g_GlobalObject
				.getCommomParams();

		// The banner request adds the sn from HttpServiceUtil and a fixed ad type to the common
		// parameters.
		String sn = HttpServiceUtil.getSN();
		params.put("sn", sn);
		params.put("adType", "06");
		DataHelper.requestData(this, "/point/integral/getBanner", params);
	}

	/**
	 * 请求轮播图返回数据后,按顺序添加点数，图片，并开始播放。
	 * 
	 */
	private void processRollviewPics(PortalListBean portalListBean) {
		// A null bean, missing data, or an empty or null list hides the whole banner area.
		if (portalListBean != null && portalListBean.data != null
				&& portalListBean.data.list != null
				&& portalListBean.data.list.size() > 0) {
			mPoints_mall_rollview.setVisibility(View.VISIBLE);
			list.clear();
			// The old list is cleared and then replaced by the reply's own list, which the
			// empty-state check reads later.
			list = portalListBean.data.list;
			initDot(portalListBean.data.list);
			rollViewsLayout.setOnClickListener(null);
			// A new roll view is built for every banner reply, takes the dots just made, and
			// replaces any earlier child of rollViewsLayout.
			mPointMallRollView = new PointsMallRollView(this, viewList);
			mPointMallRollView.setImageUrls(portalListBean.data.list);
			mPointMallRollView.startRoll();
			rollViewsLayout.removeAllViews();

			rollViewsLayout.addView(mPointMallRollView);
			// 滑动轮播图时暂停下拉刷新
			mPointMallRollView.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// While a finger moves across the banner, swipe-to-refresh is switched off so
					// a sideways swipe is not read as a pull; it is switched back on at up or
					// cancel.
					switch (event.getAction()) {
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL: {
						mRefreshView.setEnabled(true);
						break;
					}
					case MotionEvent.ACTION_MOVE: {
						mRefreshView.setEnabled(false);
						break;
					}
					default:
						break;
					}
					// Returning false leaves the event unconsumed, so the banner still handles its
					// own scrolling.
					return false;
				}
			});

		} else {
			mPoints_mall_rollview.setVisibility(View.GONE);
		}

	}

	/**
	 * 获取当前登录用户 积分信息
	 */
	private void getMyPoints() {
		Map<String, String> params = FenreDorApplication.g_GlobalObject
				.getCommomParams();
		DataHelper.requestData(this, "/point/integral/getUserPoints", params);
	}

	/**
	 * 获取积分商城
	 */
	private void getPointsMallList(int page) {
		Map<String, String> params = FenreDorApplication.g_GlobalObject
				.getCommomParams();
		params.put("pageIndex", String.valueOf(page));
		params.put("pageSize", "10");
		DataHelper.requestData(this, "/point/integral/getIntegralList", params);
	}

	@Override
	public void UpdateData(String cmdRequest, String data) {
		if (cmdRequest.equals("/point/integral/getBanner")) {
			if (data != null) {
				PortalListBean portalListBean = GsonUtils.json2Bean(data,
						PortalListBean.class);
				if (portalListBean != null && portalListBean.data != null) {
					if (1 == portalListBean.status) {
						processRollviewPics(portalListBean);
						// The grid is redrawn after the header's banner visibility or content has
						// changed.
						mPointsMallGridView.postInvalidate();
					}
				}
			}
		} else if (cmdRequest.equals("/point/integral/getUserPoints")) {
			// 获取我的积分
			if (data != null) {
				PointsBean pointsBean = GsonUtils.json2Bean(data,
						PointsBean.class);
				if (pointsBean != null && pointsBean.data != null
						&& pointsBean.status == 1) {
					mUserPoints.setText(pointsBean.data.userPoints);
					// The points value is also stored as an integer, so it must be a plain decimal
					// number; Integer.valueOf throws NumberFormatException otherwise.
					mUserInfoPreference.saveScore(Integer.valueOf(pointsBean.data.userPoints));
					mUserInfoPreference.apply();

				}
			}
		} else if (cmdRequest.equals("/point/integral/getIntegralList")) {
			// Stops the spinner on every item reply, including failures and empty pages.
			mRefreshView.setRefreshing(false);
			if (data != null) {
				PointsMallBean pointsMallBean = GsonUtils.json2Bean(data,
						PointsMallBean.class);
				// Only non-empty pages with status 1 reach the handler; nothing here sets
				// isLoadMore again after a failed load-more, so paging stops until a refresh
				// returns a full page.
				if (pointsMallBean != null && pointsMallBean.data != null
						&& pointsMallBean.data.list != null
						&& pointsMallBean.data.list.size() > 0
						&& pointsMallBean.status == 1) {
					Message msg = new Message();
					msg.what = 1;
					msg.obj = pointsMallBean.data.list;
					mHandler.sendMessage(msg);
				}
			}
		}

	}

	@SuppressLint("HandlerLeak")
	public Handler mHandler = new Handler() {

		public void handleMessage(final Message msg) {
			switch (msg.what) {
			case 1:
				List<PointsMallBean.PointsMall> pointsList = (ArrayList<PointsMallBean.PointsMall>) msg.obj;
				mPointsMallGridView.setVisibility(View.VISIBLE);
				mNoContent.setVisibility(View.GONE);
				if (pointsList != null) {
					if (mPageIndex == 1) {
						mDatas.clear();
					}
					mPageIndex++;
					// Example: page 1 with 10 items sets mPageIndex to 2 and turns load-more on;
					// page 2 with 7 items sets it to 3 and turns load-more off.
					if (pointsList.size() < 10) {
						isLoadMore = false;
					} else {
						isLoadMore = true;
					}
					if (mAdapter == null) {
						mAdapter = new PointsMallAdapter(PointsMallActivity.this,
								pointsList);
						mPointsMallGridView.setAdapter(mAdapter);
					} else {
						mDatas.addAll(pointsList);
						mAdapter.setData(mDatas);
					}
				}

				// The empty view replaces the grid only when there are neither items nor banner
				// pictures.
				if (mDatas.size() == 0 && list.size() == 0) {
					mPointsMallGridView.setVisibility(View.GONE);
					mNoContent.setVisibility(View.VISIBLE);
				}
				break;
			}
		}

	};

	@Override
	public void loadMore() {
		// Clearing the flag before the request keeps repeated scroll callbacks from asking for the
		// same page twice.
		if (isLoadMore) {
			isLoadMore = false;
			getPointsMallList(mPageIndex);
		}

	}

	@Override
	public void onRefresh() {
		// Only the item list is reloaded; the banner and the points total stay as they were.
		mPageIndex = 1;
		getPointsMallList(1);

	}

}
