/*
 * Lists news items ten per page, fetched with a Volley POST to a fixed endpoint rather than
 * through DataHelper. A REFRESH request replaces the list and a LOAD_MORE request appends to it.
 * mIsRequesting allows only one request in flight, and mEnableLoadMore stops paging once a short
 * page arrives. The first page is loaded on start, on pull-to-refresh and when the empty-view
 * image is tapped, and tapping an item opens a detail, merchant or product screen depending on its
 * urlType.
 */
package com.pelmerel.activity.discover;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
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
import com.pelmerel.activity.locallife.MerchantDetailActivity;
import com.pelmerel.adapter.NewsAdapter;
import com.pelmerel.application.FenreDorApplication;
import com.pelmerel.beans.HomeNewsListBean;
import com.pelmerel.beans.NewsBean;
import com.pelmerel.common.BaseActivity;
import com.pelmerel.common.GsonUtils;
import com.pelmerel.network.BaseHelper;
import com.pelmerel.utils.RequestFailedTool;
import com.pelmerel.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 新闻列表
 */
public class NewsListActivity extends BaseActivity implements View.OnClickListener,
        LoadMoreListView.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, UltimateListView.OnItemClickListener {
    /**
     * These request modes are passed to getNewsListDatas and captured by its callbacks to choose
     * between replacing and appending.
     */
    public static final int REFRESH = 0;
    public static final int LOAD_MORE = 1;
    public static final String TAG = NewsListActivity.class.getSimpleName();
    private ImageView mImageBack;
    private TextView mTitle;
    private UltimateListView mNewsListView;
    private NewsAdapter mAdapter;
    private List<NewsBean> mDatas = new ArrayList<>();
    /**
     * The last page successfully shown; a load-more asks for mPageIndex + 1 and advances this
     * counter only when the reply succeeds.
     */
    private int mPageIndex = 1;
    /**
     * Set while a request is out and cleared in both the success and the error callback.
     */
    private boolean mIsRequesting = false;
    private boolean mEnableLoadMore = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_list);
        initViews();

        // The first fetch goes through postRefresh so the spinner is shown together with the page
        // 1 request.
        mNewsListView.postRefresh(new Runnable() {
            @Override
            public void run() {
                mNewsListView.setRefreshing(true);
                mPageIndex = 1;
                getNewsListDatas(REFRESH, mPageIndex);
            }
        });


    }

    private void initViews() {
        View titlebar = findViewById(R.id.news_list_title);
        mImageBack = (ImageView) titlebar.findViewById(R.id.iv_back_zzx);
        mTitle = (TextView) titlebar.findViewById(R.id.tv_title_zzx);

        mNewsListView = (UltimateListView) findViewById(R.id.news_listview);
        mAdapter = new NewsAdapter(this, mDatas);
        mNewsListView.setAdapter(mAdapter);
        mTitle.setText("新闻列表");

        mImageBack.setOnClickListener(this);
        mNewsListView.setOnLoadMoreListener(this);
        mNewsListView.setRefreshListener(this);
        mNewsListView.setOnItemClickListener(this);
        // Tapping the empty-state image clears it and runs the same path as pull-to-refresh.
        mNewsListView.setImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mNewsListView.removeEmptyView();
                NewsListActivity.this.onRefresh();
            }
        });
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
        }
    }

    /**
     * 获取新闻列表
     */
    private void getNewsListDatas(final int type, int pageIndex) {
        // A call made while another request is out is dropped without notice, not queued.
        if (!mIsRequesting) {
            mIsRequesting = true;
            Map<String, String> map = FenreDorApplication.getInstance().g_GlobalObject.getCommomParams();
            // An empty category and city 0 are sent with every page, along with the common
            // parameters.
            map.put("ctype", "");
            map.put("cityId", String.valueOf(0));
            map.put("pageIndex", String.valueOf(pageIndex));
            map.put("pageSize", "10");
            String url = "http://api.newsapp.example/v1/common/news/list";
            LogUtils.d(TAG, url + BaseHelper.getParams(map));
            VolleyStringRequest request = new VolleyStringRequest(Request.Method.POST, url, map,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            mIsRequesting = false;
                            mNewsListView.setRefreshing(false);
                            HomeNewsListBean bean = GsonUtils.json2Bean(response, HomeNewsListBean.class);
                            if (bean != null && bean.data != null) {
                                if (bean.status == 1) {
                                    if (bean.data.list != null) {
                                        // On refresh the old list is cleared, and mDatas then
                                        // becomes the response list itself, so later appends go
                                        // into that same list. Fewer than 10 items (for example 6)
                                        // turns off further paging.
                                        if (type == REFRESH) {
                                            mDatas.clear();
                                            mDatas = bean.data.list;
                                            mAdapter.setData(bean.data.list);
                                            if (bean.data.list.size() < 10) {
                                                mEnableLoadMore = false;

                                            } else {
                                                mEnableLoadMore = true;
                                            }
                                        } else if (type == LOAD_MORE) {
                                            // On success the counter catches up with the page just
                                            // fetched: starting from 1, a load-more requests page
                                            // 2 and leaves mPageIndex at 2.
                                            mPageIndex++;
                                            mDatas.addAll(bean.data.list);
                                            mAdapter.setData(mDatas);
                                            // A short page ends paging and puts the footer into
                                            // loading state 2; a full page sets the state back to
                                            // 0.
                                            if (bean.data.list.size() < 10) {
                                                mEnableLoadMore = false;


                                                mNewsListView.setLoadingState(2);
                                            } else {
                                                mNewsListView.setLoadingState(0);
                                            }
                                        }
                                    }
                                } else {
                                    // A status other than 1 shows the server's message and passes
                                    // the raw response to RequestFailedTool.
                                    ToastUtil.show(NewsListActivity.this, bean.msg);
                                    RequestFailedTool.OnFailedTool(NewsListActivity.this, response);
                                }
                            }
                            // This check runs after every reply, including unparseable ones, so an
                            // empty list always ends with the no-content image.
                            if (mDatas.size() == 0) {
                                mNewsListView.showEmptyImage(R.drawable.empty_view_icon, getString(R.string.no_content_hint));
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            mIsRequesting = false;
                            mNewsListView.setRefreshing(false);
                            // A failed load-more sets the footer back to 0 while mPageIndex stays
                            // put, so the next scroll retries the same page.
                            if (type == LOAD_MORE) {
                                mNewsListView.setLoadingState(0);
                            }
                            // The no-network image appears only if nothing has been loaded yet;
                            // when items are already shown, a failure is just logged.
                            if (mPageIndex == 1 && mDatas.size() == 0) {

                                mNewsListView.showEmptyImage(R.drawable.empty_view_icon, getString(R.string.no_net_hint));
                            }
                            LogUtils.e(TAG, VolleyErrorHelper.getMessage(error));
                        }
                    }
            );
            VolleyController.getInstance(this).addToQueue(request);
        }
    }

    @Override
    public void loadMore() {
        // The footer is added and set to state 1 before the request; nothing happens once paging
        // is disabled or while a request is out.
        if (mEnableLoadMore && !mIsRequesting) {

            mNewsListView.addLoadingFooter();
            mNewsListView.setLoadingState(1);
            getNewsListDatas(LOAD_MORE, mPageIndex + 1);
        }
    }

    @Override
    public void onRefresh() {
        // A pull during an in-flight request only hides the spinner, and the request already out
        // still completes.
        if (mIsRequesting) {
            mNewsListView.setRefreshing(false);
            return;
        }
        // Paging is turned back on before page 1 is requested, so a refresh after reaching the end
        // can page again.
        mEnableLoadMore = true;
        mPageIndex = 1;
        getNewsListDatas(REFRESH, mPageIndex);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is read from the adapter's data, which is the list the response callback last
        // set.
        NewsBean bean = mAdapter.getData().get(position);
        switch (bean.urlType) {
            case "1":   //新闻
            case "2":   //网页
                Intent intent = new Intent(this, NewsDetailActivity.class);
                intent.putExtra("NewsBean", bean);
                startActivity(intent);
                break;
            case "3":  //商家
                Intent intent2 = new Intent(this, MerchantDetailActivity.class);
                // For merchants, the url field carries the shop id.
                intent2.putExtra("idLbsShopInfo", bean.url);
                startActivity(intent2);
                break;
            case "4":  //商品
                if (!TextUtils.isEmpty(bean.url)) {

                    Intent intent3 = new Intent(this, ShopDetailActivity.class);
                    // For products, url must be a decimal integer string, or Integer.parseInt
                    // throws NumberFormatException; an empty url does nothing.
                    intent3.putExtra("goodsId", Integer.parseInt(bean.url));
                    startActivity(intent3);
                }
                break;
            default:        //默认
                break;
        }
    }
}
