/*
 * Shows a paged list of prizes fetched by POST, with pull-to-refresh, load-more paging and an
 * empty-state image. initView posts the first page-1 load; onRefresh, a tap on the empty image and
 * a RESULT_OK from the detail screen reload page 1, while loadMore asks for the next page. Every
 * load goes through getPrizeData, whose mIsRequesting flag allows one request at a time and whose
 * response listener replaces or extends mDatas according to the action passed in.
 */
package com.pelmerel.activity.personal;

import android.app.Activity;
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
import com.pelmerel.adapter.PrizeListAdapter;
import com.pelmerel.application.FenreDorApplication;
import com.pelmerel.beans.PrizeListBean;
import com.pelmerel.common.BaseActivity;
import com.pelmerel.common.GsonUtils;
import com.pelmerel.network.BaseHelper;
import com.pelmerel.utils.RequestFailedTool;
import com.pelmerel.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 类功能描述:我的奖品
 */
public class PersonPrizeActivity extends BaseActivity implements View.OnClickListener,
        LoadMoreListView.OnLoadMoreListener, UltimateListView.OnItemClickListener,
        SwipeRefreshLayout.OnRefreshListener {

    public final static String TAG = PersonPrizeActivity.class.getSimpleName();

    public final static int REFRESH = 0;
    public final static int LOAD_MORE = 1;

    private ImageView ivBack;
    private TextView tvTitle;
    private UltimateListView lvPrize;

    private PrizeListAdapter prizeAdapter;

    // 是否正在请求服务器
    private boolean mIsRequesting;
    /**
     * Cleared when a response holds fewer than 10 items, which stops loadMore from asking for more
     * pages; only onRefresh sets it back to true.
     */
    private boolean mEnableLoadMore = true;
    /**
     * Last page loaded. loadMore asks for mPageIndex + 1, but the index only advances when that
     * page arrives, so a failed request for page 2 leaves it at 1 and the next loadMore asks for
     * page 2 again.
     */
    private int mPageIndex = 1;
    private List<PrizeListBean.Prize> mDatas = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_prize);
        initView();
    }

    private void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back_zzx_white);
        ivBack.setOnClickListener(this);

        tvTitle = (TextView) findViewById(R.id.tv_title_zzx_white);
        tvTitle.setText("我的奖品");

        lvPrize = (UltimateListView) findViewById(R.id.lv_prize_personal);
        lvPrize.setOnItemClickListener(this);
        lvPrize.setOnLoadMoreListener(this);
        lvPrize.setRefreshListener(this);
        lvPrize.setOnItemClickListener(this);
        mDatas = new ArrayList<>();
        prizeAdapter = new PrizeListAdapter(this, mDatas);
        lvPrize.setAdapter(prizeAdapter);
        lvPrize.setImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lvPrize.removeEmptyView();
                onRefresh();
            }
        });
        // The first load is posted to the list rather than run directly, showing the spinner and
        // requesting page 1.
        lvPrize.postRefresh(new Runnable() {
            @Override
            public void run() {
                lvPrize.setRefreshing(true);
                mPageIndex = 1;
                getPrizeData(REFRESH, mPageIndex);
            }
        });
    }

    /**
     * Sends one POST for the given page and handles the reply for the given action; if a request
     * is already in flight the call does nothing, so overlapping loads are dropped rather than
     * queued.
     */
    private void getPrizeData(final int action, int pageIndex) {
        if (!mIsRequesting) {
            mIsRequesting = true;
            String url = "http://api.sample-host.example/v1/lty/prize/myPrizeList";
            Map<String, String> map = FenreDorApplication.g_GlobalObject.getCommomParams();
            map.put("pageIndex", String.valueOf(pageIndex));
            LogUtils.d(TAG, url + BaseHelper.getParams(map));
            VolleyStringRequest request = new VolleyStringRequest(Request.Method.POST, url, map,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // Request flag and spinners are reset before parsing, so every outcome
                            // below leaves the list ready for another request.
                            mIsRequesting = false;
                            lvPrize.setRefreshing(false);
                            lvPrize.setLoadingState(0);
                            LogUtils.d(TAG, response);
                            PrizeListBean bean = GsonUtils.json2Bean(response, PrizeListBean.class);
                            if (bean != null) {
                                // Only status 1 with a non-null list changes the data; status 1
                                // without a list, or a null bean from unparseable JSON, leaves it
                                // alone.
                                if (1 == bean.status && bean.data != null && bean.data.list != null) {
                                    if (action == REFRESH) {
                                        mDatas.clear();
                                        // mDatas now refers to the response's own list, the object
                                        // passed to setData, so later LOAD_MORE replies append
                                        // into it.
                                        mDatas = bean.data.list;
                                        prizeAdapter.setData(bean.data.list);
                                        // A page of fewer than 10 items counts as the last: with 7
                                        // items, loadMore stops requesting until the next refresh.
                                        if (bean.data.list.size() < 10) {
                                            mEnableLoadMore = false;
                                        }
                                    } else if (action == LOAD_MORE) {
                                        mPageIndex++;
                                        mDatas.addAll(bean.data.list);
                                        prizeAdapter.setData(mDatas);
                                        if (bean.data.list.size() < 10) {
                                            mEnableLoadMore = false;
                                            lvPrize.setLoadingState(2);
                                        }
                                    }
                                } else if (1 != bean.status) {
                                    RequestFailedTool.OnFailedTool(PersonPrizeActivity.this, response);
                                    ToastUtil.show(PersonPrizeActivity.this, bean.msg);
                                }
                            }
                            // Runs after every reply, so an empty refresh result shows the
                            // no-content image.
                            if (mDatas.size() == 0) {
                                lvPrize.showEmptyImage(R.drawable.empty_view_icon, getString(R.string.no_content_hint));
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            mIsRequesting = false;
                            lvPrize.setRefreshing(false);
                            lvPrize.setLoadingState(0);
                            // The no-network image appears only when nothing is loaded yet; a
                            // failed load-more keeps the items on screen.
                            if (mPageIndex == 1 && mDatas.size() == 0) {
                                lvPrize.showEmptyImage(R.drawable.empty_view_icon, getString(R.string.no_net_hint));
                            }
                            LogUtils.e(TAG, VolleyErrorHelper.getMessage(error));
                        }
                    });
            VolleyController.getInstance(this).addToQueue(request);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void loadMore() {
        if (mEnableLoadMore) {
            lvPrize.addLoadingFooter();
            lvPrize.setLoadingState(1);
            getPrizeData(LOAD_MORE, mPageIndex + 1);
        }
    }

    @Override
    public void onRefresh() {
        if (mIsRequesting) {
            lvPrize.setRefreshing(false);
            return;
        }
        mEnableLoadMore = true;
        mPageIndex = 1;
        getPrizeData(REFRESH, mPageIndex);
    }

    /*详情页返回刷新*/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            onRefresh();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked position indexes the adapter's current data, and the whole item goes to the
        // detail screen as the "Prize" extra.
        PrizeListBean.Prize prize = prizeAdapter.getData().get(position);
        Intent intent = new Intent(this, PrizeDetailActivity.class);
        intent.putExtra("Prize", prize);
        startActivityForResult(intent, 1118);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_zzx_white:
                finish();
                break;
            default:
                break;
        }
    }
}
