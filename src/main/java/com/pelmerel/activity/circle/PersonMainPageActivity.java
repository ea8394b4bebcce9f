/*
 * Shows another user's profile page: a header with avatar, name, sex icon, address and signature
 * above a paged list of that user's circle posts. onCreate builds the views, reads userId from the
 * intent, registers for PerferHelper responses and EventBus events, then posts a first load that
 * requests the profile and page 1 of posts. Both responses come back through UpdateData, told
 * apart by endpoint path; a posts response clears the list on page 1, appends, advances mPageIndex
 * and stops load-more once a page holds fewer than 10 items. mClickPosition, set when a post is
 * opened, is the row that later EventBus events from the detail screen change.
 */
package com.pelmerel.activity.circle;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.studio.jframework.network.volley.VolleyImageLoader;
import com.studio.jframework.utils.LogUtils;
import com.studio.jframework.widget.listview.LoadMoreListView;
import com.studio.jframework.widget.listview.UltimateListView;
import com.pelmerel.R;
import com.pelmerel.adapter.PersonCircleAdapter;
import com.pelmerel.application.FenreDorApplication;
import com.pelmerel.beans.CircleItem;
import com.pelmerel.beans.CityCircleItemBean;
import com.pelmerel.beans.UserInfoBean;
import com.pelmerel.common.BaseActivity;
import com.pelmerel.common.GsonUtils;
import com.pelmerel.common.PerferHelper;
import com.pelmerel.network.DataHelper;
import com.pelmerel.utils.DrawableSwitcher;
import com.pelmerel.utils.QiniuUtils;
import com.pelmerel.utils.RequestFailedTool;
import com.pelmerel.views.CircleImageView;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PersonMainPageActivity extends BaseActivity implements PerferHelper.UIInterface, View.OnClickListener,
		LoadMoreListView.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
	public static final String TAG = PersonMainPageActivity.class
			.getSimpleName();
	private ImageView mBack;
	private TextView mTitle;
	private UltimateListView mListView;
	private View mListHeader;
	private QiniuUtils mPicUtils;

	private CircleImageView mHeaderAvatar;
	private TextView mHeaderName;
	private TextView mHeaderArea;
	private TextView mHeaderSign;
	/**
	 * Holds 0 when the intent has no userId extra; the first load then requests nothing.
	 */
	private int mUserId;
	private PersonCircleAdapter mAdapter;
	private List<CircleItem> mDatas;
	/**
	 * Cleared once a page comes back short, and only onRefresh sets it back.
	 */
	private boolean mEnableLoadMore = true;
	/**
	 * 1-based page number for the next posts request; UpdateData increments it after each page
	 * that has a list, so a successful page 1 leaves it at 2.
	 */
	private int mPageIndex = 1;
	public static final String MAIN_PAGER_UPDATE_COMMENT_COUNT_PLUS = "pager_comment_plus";
	public static final String MAIN_PAGER_UPDATE_COMMENT_COUNT_MINUS = "pager_comment_minus";
	/**
	 * Index into mDatas of the post opened last, used by both onEventMainThread handlers.
	 */
	private int mClickPosition;
	private ImageView mReleaseCircle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_main_page);
		initViews();
		initDatas();
		bindEvent();
		// Registered before the first requests go out so their responses reach UpdateData.
		PerferHelper.RegisterUi(this);
		// Unlike onRefresh, this first load leaves mEnableLoadMore as it is and requests posts
		// only when mUserId is non-zero.
		mListView.postRefresh(new Runnable() {
			@Override
			public void run() {
				mListView.setRefreshing(true);
				mPageIndex = 1;
				if (mUserId != 0) {
					getUserInfo(mUserId);
					getFriendCircle(mUserId);
				}
			}
		});

		EventBus.getDefault().register(this);
	}

	private void initViews() {
		mBack = (ImageView) findViewById(R.id.iv_back_zzx_white);
		mTitle = (TextView) findViewById(R.id.tv_title_zzx_white);
		mTitle.setText("个人主页");
		mListView = (UltimateListView) findViewById(R.id.person_main_list);

		// The guard inflates the header only once, so a repeated initViews call keeps the existing
		// header views.
		if (mListHeader == null) {
			mListHeader = View.inflate(this, R.layout.view_person_page_header,
					null);
			mHeaderAvatar = (CircleImageView) mListHeader
					.findViewById(R.id.avatar);
			mHeaderName = (TextView) mListHeader.findViewById(R.id.name);
			mHeaderArea = (TextView) mListHeader.findViewById(R.id.area);
			mHeaderSign = (TextView) mListHeader.findViewById(R.id.sign);
		}

	}

	private void initDatas() {
		Intent intent = getIntent();
		mPicUtils = QiniuUtils.getInstance(this);
		mUserId = intent.getIntExtra("userId", 0);
		mListView.addOneOnlyHeader(mListHeader, true);
		mDatas = new ArrayList<CircleItem>();
		mAdapter = new PersonCircleAdapter(this, mDatas);
		mListView.setAdapter(mAdapter);

	}

	private void bindEvent() {
		mBack.setOnClickListener(this);
		mListView.setOnLoadMoreListener(this);
		mListView.setRefreshListener(this);
		mListView
				.setOnItemClickListener(new UltimateListView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						mClickPosition = position;
						Intent toCircleDetail = new Intent();
						toCircleDetail.setClass(PersonMainPageActivity.this,
								CircleDetailActivity.class);
						Bundle bundle = new Bundle();
						// The clicked post goes to the detail screen under "cityItem"; the cast
						// needs CircleItem to be Serializable.
						bundle.putSerializable("cityItem",
								(Serializable) mDatas.get(position));
						toCircleDetail.putExtras(bundle);
						startActivity(toCircleDetail);
					}
				});

	}

	private void inflateHeader(UserInfoBean data) {
		// The photo URL is scaled to width 200 and shown at 100 by 100, with default_avatar as
		// placeholder.
		VolleyImageLoader.getInstance(this).showImage(
				mHeaderAvatar,
				mPicUtils.getScaleByWidth(data.data.appUser.photoUrl, 200),
				R.drawable.default_avatar, 100, 100);
		mHeaderName.setText(data.data.appUser.nickName == null ? "" : data.data.appUser.nickName);
		// Sex "0" gets the female icon and "1" the male icon; any other value, null included,
		// removes the icon.
		if("0".equals(data.data.appUser.sex)){
			mHeaderArea.setCompoundDrawables(DrawableSwitcher.setFemale(this),null,null,null);
		}else if("1".equals(data.data.appUser.sex)){
			mHeaderArea.setCompoundDrawables(DrawableSwitcher.setMale(this),null,null,null);
		}else{
			mHeaderArea.setCompoundDrawables(null,null,null,null);
		}
		
		mHeaderArea.setText(data.data.appUser.address == null ? "" : data.data.appUser.address);
		mHeaderSign.setText(data.data.appUser.signature == null ? "" : data.data.appUser.signature);
	}

	/**
	 * Sent back from the detail screen. Type 1 replaces the post with the returned item's id, or,
	 * when no item came back, only removes the post opened last (mClickPosition). Type 2 removes
	 * the post opened last. Any other type changes nothing but still redraws the list.
	 */
	public void onEventMainThread(Bundle data) {
		CircleItem item = null;
		try {
			item = (CircleItem) data.getSerializable("personCircleItem");
		} catch (NullPointerException e) {
			LogUtils.d(TAG, "NullPointerException");
		}
		int type = data.getInt("personType");
		switch (type) {
		case 1:// modify
			if (item == null) {
				mDatas.remove(mClickPosition);
				break;
			}
			for (int i = 0; i < mDatas.size(); i++) {
				// Only the first post with a matching idClaContent is replaced; if none matches,
				// the list stays as it was.
				if (mDatas.get(i).idClaContent == item.idClaContent) {
					mDatas.set(i, item);
					break;
				}
			}
			break;
		case 2:// delete
			mDatas.remove(mClickPosition);
			break;
		default:
			break;
		}
		mAdapter.notifyDataSetChanged();

	}

	/**
	 * The plus event adds one to the replyCounts of the post at mClickPosition; the minus event
	 * subtracts one but stops at zero.
	 */
	public void onEventMainThread(String event) {
		if (event.equals(MAIN_PAGER_UPDATE_COMMENT_COUNT_PLUS)) {
			mDatas.get(mClickPosition).replyCounts++;
			mAdapter.notifyDataSetChanged();
		} else if (event.equals(MAIN_PAGER_UPDATE_COMMENT_COUNT_MINUS)) {
			if (mDatas.get(mClickPosition).replyCounts != 0) {
				mDatas.get(mClickPosition).replyCounts--;
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes both registrations made in onCreate.
		PerferHelper.unRegisterUi(this);
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void UpdateData(String method, String json) {
		// A profile response fills the header only when status is 1; other statuses hand the raw
		// json to RequestFailedTool, and a null or unparsable body is ignored.
		if (method.equals("/user/appuser/getOtherUserInfo")) {
			if (json != null) {
				UserInfoBean data = GsonUtils.json2Bean(json, UserInfoBean.class);
				if (data != null && data.data != null) {
					if (data.status == 1) {
						inflateHeader(data);
					} else {
						RequestFailedTool.OnFailedTool(this, json);
					}
				}
			}
		}else if(method.equals("/cla/citycircle/friendList")){
			// The spinner is stopped before parsing so it also ends when the body can't be read.
			mListView.setRefreshing(false);
			LogUtils.d(TAG, json);
			CityCircleItemBean data = GsonUtils.json2Bean(json, CityCircleItemBean.class);
			if(data == null || data.data == null){
				return;
			}
			if(data.status == 1){
				CityCircleItemBean.DataBean result = data.data;
				if(result.list != null){
					// Example: a page 1 request returning 10 posts replaces the list and leaves
					// mPageIndex at 2 with load-more on; a next page of 4 posts is appended and
					// turns load-more off.
					if(mPageIndex == 1){
						mDatas.clear();
					}
					mPageIndex++;
					if(result.list.size()<10){
						mEnableLoadMore = false;
					}
					mDatas.addAll(result.list);
					mAdapter.setData(mDatas);
				}
				
			}else{
				RequestFailedTool.OnFailedTool(this, json);
			}
		}
		
	}

	private void getFriendCircle(int userId) {
		Map<String, String> params = FenreDorApplication.g_GlobalObject
				.getCommomParams();
		params.put("userId", String.valueOf(userId));
		// Page size 10 matches the fewer-than-10 check in UpdateData that ends paging.
		params.put("pageSize", String.valueOf(10));
		params.put("pageIndex", String.valueOf(mPageIndex));
		DataHelper.requestData(this, "/cla/citycircle/friendList", params);
	}

	public void getUserInfo(int userId) {
		Map<String, String> params = FenreDorApplication.g_GlobalObject
				.getCommomParams();
		params.put("userId", String.valueOf(userId));
		DataHelper.requestData(this, "/user/appuser/getOtherUserInfo",
				params);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back_zzx_white:
			onBackPressed();
			break;
		default:
			break;
		}
	}

	@Override
	public void loadMore() {
		// Requests the page that mPageIndex points to after the last response.
		if (mEnableLoadMore) {
			getFriendCircle(mUserId);
		}
	}

	@Override
	public void onRefresh() {
		// Resets paging before reloading; the profile is requested only for a non-zero id, but
		// posts are requested anyway, sending userId "0" when none was given.
		mEnableLoadMore = true;
		mPageIndex = 1;
		if (mUserId != 0) {
			getUserInfo(mUserId);
		}
		getFriendCircle(mUserId);
	}
}
