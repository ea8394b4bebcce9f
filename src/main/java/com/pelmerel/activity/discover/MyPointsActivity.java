/*
 * Shows the signed-in user's avatar, nickname and point balance, plus a paged list of point
 * history fetched ten records at a time. Both requests go out through DataHelper and come back
 * through UpdateData, which matches on the request path. History replies are handed to mHandler,
 * which merges them into mDatas and the adapter. mPageIndex holds the next page to fetch and
 * isLoadMore gates the list's load-more callback; pull-to-refresh resets the page to 1 so the next
 * reply replaces the list. The activity is registered with PerferHelper only between onResume and
 * onPause.
 */
package com.pelmerel.activity.discover;

import android.annotation.SuppressLint;
import android.content.Intent;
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
import com.pelmerel.adapter.MyPointsAdapter;
import com.pelmerel.application.FenreDorApplication;
import com.pelmerel.beans.MyPointsBean;
import com.pelmerel.beans.PointsBean;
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
 * 我的积分页面
 */
public class MyPointsActivity extends BaseActivity implements View.OnClickListener, PerferHelper.UIInterface, LoadMoreListView.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    private ImageView mMenuBack;
    private TextView mMenuRight;
    private TextView mMenuTitle;
    private CircleImageView mUserImage;
    private TextView mUserNick;
    private TextView mUserPoints;
    private UltimateListView mMyPointsListview;
    private UserInfoPreference mUserInfoPreference;
    private MyPointsAdapter mAdapter;
    private DisplayImageOptions options;
    /**
     * Backing list that the adapter created in initViews is built on; a page 1 reply clears it and
     * later pages append to it.
     */
    private List<MyPointsBean.MyPointItem> mDatas = new ArrayList<>();
    /**
     * Next history page to request; starts at 1 and advances by one after each history reply the
     * handler accepts.
     */
    private int mPageIndex = 1;
    /**
     * True only when the last accepted page held a full ten items, or when a failed load-more is
     * to be retried; it lets loadMore send the next request.
     */
    private boolean isLoadMore = false;
    @SuppressLint("HandlerLeak")
    public Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: //历史记录
                    @SuppressWarnings("unchecked")
                    List<MyPointsBean.MyPointItem> temp = (ArrayList<MyPointsBean.MyPointItem>) msg.obj;
                    // A null list is dropped. An empty list is accepted only for page 1, so a
                    // refresh with no records still clears the old entries, while an empty later
                    // page changes nothing and leaves isLoadMore false.
                    if (null != temp && (temp.size() > 0 || mPageIndex == 1)) {
                        if (mPageIndex == 1) { //刷新
                            mDatas.clear();
                        }
                        mPageIndex++;
                        // The page size is 10 (see getMyPointsRecordes): 10 items sets isLoadMore
                        // true so scrolling asks for the next page, while 7 items marks the end.
                        if (temp.size() < 10) {
                            isLoadMore = false;
                        } else {
                            isLoadMore = true;
                        }
                        // initViews runs in onCreate before any request and already sets mAdapter,
                        // so the else branch runs, appending to mDatas and pushing the whole list
                        // back to the adapter.
                        if (mAdapter == null) {
                            mAdapter = new MyPointsAdapter(MyPointsActivity.this, temp);
                            mMyPointsListview.setAdapter(mAdapter);
                        } else {
                            mDatas.addAll(temp);
                            mAdapter.setData(mDatas);
                        }
                    }
                    break;
            }
        }

        ;
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_points);
        initViews();
        initDatas();
    }

    private void initViews() {
        View titleLayout = findViewById(R.id.my_points_title);
        mMenuBack = (ImageView) titleLayout.findViewById(R.id.iv_back_zzx);
        mMenuRight = (TextView) titleLayout.findViewById(R.id.tv_right);
        mMenuTitle = (TextView) titleLayout.findViewById(R.id.tv_title_zzx);
        mMenuTitle.setText("我的积分");
        mMenuTitle.setTextColor(0xff242424);
        mMenuRight.setText("攻略");
        mMenuRight.setTextColor(0xff05bef4);
        mMenuRight.setVisibility(View.GONE);
        mUserImage = (CircleImageView) findViewById(R.id.my_points_head);
        mUserNick = (TextView) findViewById(R.id.my_points_name);
        mUserPoints = (TextView) findViewById(R.id.my_points);
        mMyPointsListview = (UltimateListView) findViewById(R.id.my_points_listview);
        mAdapter = new MyPointsAdapter(MyPointsActivity.this, mDatas);
        mMyPointsListview.setAdapter(mAdapter);
        mMyPointsListview.setOnLoadMoreListener(this);
        mMyPointsListview.setRefreshListener(this);
        mMenuBack.setOnClickListener(this);
        mMenuRight.setOnClickListener(this);
    }

    private void initDatas() {
        mUserInfoPreference = new UserInfoPreference(this);
        // 头像显示
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_avatar)        // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.default_avatar)    // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.default_avatar)        // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true)                        // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)                            // 设置下载的图片是否缓存在SD卡中
                .resetViewBeforeLoading(false)                // 设置图片在下载前是否重置，复位
                .build();
        // The avatar shows default_avatar while loading, for an empty URI or on failure, and is
        // cached in memory and on disk.
        ImageLoaderUtil.getInstance(MyPointsActivity.this).displayImage(mUserInfoPreference.getPhotoUrl(), mUserImage, options);
        mUserNick.setText(mUserInfoPreference.getNick());

        // The balance and page 1 of history are requested separately, and each answer arrives
        // through UpdateData on its own.
        getMyPoints();
        //获取积分历史记录
        getMyPointsRecordes(1);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with unRegisterUi in onPause; UpdateData is the UIInterface callback that this
        // registration hooks up.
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
            case R.id.tv_right:
                Intent intent = new Intent(this, PointsStrategyActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Any history reply stops the refresh spinner, but only a parseable reply with status 1 and a
     * non-null list reaches the handler as message 1. If a load-more reply fails (mPageIndex > 1),
     * isLoadMore is set back to true so the next scroll retries the same page, because loadMore
     * cleared it before sending.
     */
    @Override
    public void UpdateData(String strFuncName, String strJson) {
        if (strFuncName.equals("/point/integral/getIntegralHisList")) {

            mMyPointsListview.setRefreshing(false);
            boolean handled = false;
            if (strJson != null) {
                MyPointsBean mMyPointsBean = GsonUtils.json2Bean(strJson, MyPointsBean.class);
                if (mMyPointsBean != null && mMyPointsBean.data != null && mMyPointsBean.data.list != null) {
                    if (mMyPointsBean.status == 1) {
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = mMyPointsBean.data.list;
                        mHandler.sendMessage(msg);
                        handled = true;
                    }

                }
            }
            if (!handled && mPageIndex > 1) {
                isLoadMore = true;
            }
        } else if (strFuncName.equals("/point/integral/getUserPoints")) {

            if (strJson != null) {
                PointsBean mPointsBean = GsonUtils.json2Bean(strJson, PointsBean.class);
                if (mPointsBean != null && mPointsBean.data != null) {
                    if (mPointsBean.status == 1) {
                        // The balance is shown after a fixed label; a reply with another status
                        // leaves the text as it was.
                        mUserPoints.setText("积分  " + mPointsBean.data.userPoints);
                    }
                }
            }
        }
    }


    /**
     * 获取积分历史记录
     */
    private void getMyPointsRecordes(int pageIndex) {
        // The common parameters come from the application's global object, and the page index and
        // a fixed page size of 10 are added to them.
        Map<String, String> map = FenreDorApplication.g_GlobalObject.getCommomParams();
        map.put("pageIndex", String.valueOf(pageIndex));
        map.put("pageSize", "10");
        DataHelper.requestData(this, "/point/integral/getIntegralHisList", map);
    }

    /**
     * 获取个人积分
     */
    private void getMyPoints() {
        Map<String, String> map = FenreDorApplication.g_GlobalObject.getCommomParams();
        DataHelper.requestData(this, "/point/integral/getUserPoints", map);
    }


    @Override
    public void loadMore() {
        //加载更多
        if (isLoadMore) {
            // It is cleared before the request so repeated scroll callbacks cannot send the same
            // page twice; the handler or UpdateData sets it again.
            isLoadMore = false;
            getMyPointsRecordes(mPageIndex);
        }
    }

    @Override
    public void onRefresh() {
        // With the index back at 1, the handler clears mDatas before adding the reply, so a
        // refresh replaces the list rather than appending to it.
        mPageIndex = 1;
        getMyPointsRecordes(1);
    }
}
