/*
 * Shows the user's orders in a list with pull-to-refresh and load-more paging. Each onResume
 * reloads page 1, and loadMore asks for the page after mPageIndex. getOrdList posts pageIndex with
 * a page size of 10 through Volley, and mIsRequesting lets only one request run at a time. A
 * refresh reply replaces the list, a load-more reply appends to it, and any page with fewer than
 * 10 items ends further loading. Tapping an order opens a detail screen chosen by the order's
 * type.
 */
package com.pelmerel.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.studio.jframework.network.volley.VolleyController;
import com.studio.jframework.network.volley.VolleyErrorHelper;
import com.studio.jframework.network.volley.VolleyStringRequest;
import com.studio.jframework.utils.LogUtils;
import com.studio.jframework.widget.listview.LoadMoreListView;
import com.studio.jframework.widget.listview.UltimateListView;
import com.pelmerel.R;
import com.pelmerel.adapter.MyOrdAdapter;
import com.pelmerel.application.FenreDorApplication;
import com.pelmerel.beans.MyOrdBean;
import com.pelmerel.common.BaseActivity;
import com.pelmerel.common.GsonUtils;
import com.pelmerel.network.BaseHelper;
import com.pelmerel.utils.RequestFailedTool;
import com.pelmerel.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyOrdActivity extends BaseActivity implements LoadMoreListView.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    public static final String TAG = "MyOrdActivity";
    /**
     * These action codes tell the response handler whether to replace or append; LOAD_MORE is also
     * passed as the list's loading state.
     */
    public static final int REFRESH = 0;
    public static final int LOAD_MORE = 1;
    private UltimateListView mListView;
    private MyOrdAdapter mAdapter;
    private ImageView appBarBack;
    private TextView appBarTitle;
    private List<MyOrdBean.MyOrd> mList = new ArrayList<>();
    /**
     * Cleared once a page returns fewer than 10 items, and set again on every refresh.
     */
    private boolean mEnableLoadMore = true;
    /**
     * Last page loaded successfully; loadMore requests mPageIndex + 1, and the index advances only
     * when that reply succeeds.
     */
    private int mPageIndex = 1;
    /**
     * Set when a request is queued and cleared in both listeners; while it is set, getOrdList
     * ignores new calls.
     */
    private boolean mIsRequesting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_ord);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the list when the user returns from a detail screen.
        initDate();
    }

    private void initViews() {
        mListView = (UltimateListView) findViewById(R.id.my_ord_list);
        appBarBack = (ImageView) findViewById(R.id.iv_back_zzx);
        appBarTitle = (TextView) findViewById(R.id.tv_title_zzx);
        mList = new ArrayList<>();
        mAdapter = new MyOrdAdapter(this, mList);
        mListView.setAdapter(mAdapter);
        appBarTitle.setText("我的订单");
        appBarBack.setOnClickListener(this);
        mListView.setOnLoadMoreListener(this);
        mListView.setRefreshListener(this);
        mListView.setOnItemClickListener(new UltimateListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putInt("ord_id", mList.get(position).idLbsOrders);
                intent.putExtras(bundle);
                // Order types 1, 2, 3, 4 and 7 map to team, personal, dishes, recharge and
                // fast-pay detail screens; any other type returns without starting anything.
                switch (String.valueOf(mList.get(position).type)) {
                    case "1":
                        intent.setClass(MyOrdActivity.this, TeamOrdDetailActivity.class);
                        break;
                    case "2":
                        intent.setClass(MyOrdActivity.this, PersonalOrdDetailActivity.class);
                        break;
                    case "3":
                        intent.setClass(MyOrdActivity.this, DishesOrderDetailActivity.class);
                        break;
                    case "4":
                        intent.setClass(MyOrdActivity.this, RechargeDetailActivity.class);
                        break;
                    case "7":
                        intent.setClass(MyOrdActivity.this, FastPayOrderDetailActivity.class);
                        break;
                    default:
                        return;
                }
                startActivity(intent);
            }
        });
        mListView.setImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the empty-state image removes it and retries page 1.
                mListView.removeEmptyView();
                onRefresh();
            }
        });
    }

    private void initDate() {
        // Shows the refresh spinner and resets paging before fetching page 1.
        mListView.postRefresh(new Runnable() {
            @Override
            public void run() {
                mListView.setRefreshing(true);
                mEnableLoadMore = true;
                mPageIndex = 1;
                getOrdList(REFRESH, mPageIndex);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_zzx:
                finish();
                break;
        }
    }

    @Override
    public void loadMore() {
        // Once paging is disabled, no footer is added and no request is made.
        if (mEnableLoadMore) {
            mListView.addLoadingFooter();
            mListView.setLoadingState(LOAD_MORE);
            getOrdList(LOAD_MORE, mPageIndex + 1);
        }
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh during a running request only stops the spinner, and that request's
        // reply stands.
        if (mIsRequesting) {
            mListView.setRefreshing(false);
            return;
        }
        mEnableLoadMore = true;
        mPageIndex = 1;
        getOrdList(REFRESH, mPageIndex);
    }

    private void getOrdList(final int ACTION, final int PAGE_INDEX) {
        if (!mIsRequesting) {
            mIsRequesting = true;
            String url = "http://api.app.example/v1/user/appuser/myOrderList";
            // Page size 10 here matches the "< 10" checks that detect the last page.
            final Map<String, String> map = FenreDorApplication.g_GlobalObject.getCommomParams();
            map.put("pageIndex", String.valueOf(PAGE_INDEX));
            map.put("pageSize", "10");  //每页显示条数
            LogUtils.d(TAG, url + BaseHelper.getParams(map));
            VolleyStringRequest request = new VolleyStringRequest(Request.Method.POST, url, map, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Flags and loading indicators reset first, so the UI recovers whatever the
                    // body of the reply contains.
                    mIsRequesting = false;
                    mListView.setRefreshing(false);
                    mListView.setLoadingState(0);
                    LogUtils.d(TAG, response);
                    MyOrdBean myOrdBean = GsonUtils.json2Bean(response, MyOrdBean.class);
                    if (myOrdBean != null && myOrdBean.data != null) {
                        if (myOrdBean.status == 1) {
                            MyOrdBean.DataBean dataBean = myOrdBean.data;
                            if (dataBean.list != null) {
                                if (ACTION == REFRESH) {  //刷新
                                    mList.clear();
                                    // On refresh the returned list replaces mList, so later
                                    // load-more pages are appended to that list.
                                    mList = dataBean.list;
                                    mAdapter.setData(dataBean.list);
                                    // For example, a refresh returning 7 orders marks it as the
                                    // only page.
                                    if (dataBean.list.size() < 10)
                                        mEnableLoadMore = false;
                                } else if (ACTION == LOAD_MORE) {
                                    // For example, after page 2 arrives the index moves from 1 to
                                    // 2, so the next loadMore asks for page 3.
                                    mPageIndex++;
                                    mList.addAll(dataBean.list);
                                    mAdapter.setData(mList);
                                    if (dataBean.list.size() < 10) {
                                        mEnableLoadMore = false;
                                        mListView.setLoadingState(2);
                                    }
                                }
                            }
                        } else {
                            RequestFailedTool.OnFailedTool(MyOrdActivity.this, response);
                            ToastUtil.show(MyOrdActivity.this, myOrdBean.msg);
                        }
                    }
                    // An empty list after any reply shows the empty image, including when the
                    // status was not 1.
                    if (mList.size() == 0)
                        mListView.showEmptyImage(R.drawable.empty_view_icon, getString(R.string.no_content_hint));
                    LogUtils.d(TAG, "list size:" + mList.size());
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    mIsRequesting = false;
                    mListView.setRefreshing(false);
                    mListView.setLoadingState(0);
                    // A failed load-more leaves the loaded items and mPageIndex unchanged, so the
                    // next attempt asks for the same page.
                    if (mPageIndex == 1 && mList.size() == 0)
                        mListView.showEmptyImage(R.drawable.empty_view_icon, getString(R.string.no_net_hint));
                    LogUtils.e(TAG, VolleyErrorHelper.getMessage(error));
                }
            });
            VolleyController.getInstance(MyOrdActivity.this).addToQueue(request);
        }
    }
}
