/*
 * Shows one category of news, chosen by the typeCode argument, in a pull-to-refresh list that
 * loads 10 items per page through a Volley POST request. Every fetch goes through
 * getNewsListDatas, and mIsRequesting keeps it to one request in flight. A refresh replaces the
 * list and a load-more appends to it. mPageIndex is the last page that loaded, so load-more asks
 * for the next one and advances the counter only when that page arrives. A page shorter than 10
 * items turns paging off until the next refresh.
 */
package com.pelmerel.fragment;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.studio.jframework.base.BaseFragment;
import com.studio.jframework.network.volley.VolleyController;
import com.studio.jframework.network.volley.VolleyStringRequest;
import com.studio.jframework.utils.LogUtils;
import com.studio.jframework.widget.listview.LoadMoreListView;
import com.studio.jframework.widget.listview.UltimateListView;
import com.pelmerel.R;
import com.pelmerel.activity.discover.NewsDetailActivity;
import com.pelmerel.activity.discover.ShopDetailActivity;
import com.pelmerel.activity.locallife.MerchantDetailActivity;
import com.pelmerel.adapter.NewsAdapter;
import com.pelmerel.application.FenreDorApplication;
import com.pelmerel.beans.HomeNewsListBean;
import com.pelmerel.beans.NewsBean;
import com.pelmerel.common.GsonUtils;
import com.pelmerel.network.BaseHelper;
import com.pelmerel.utils.RequestFailedTool;
import com.pelmerel.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NewsListFragment extends BaseFragment implements LoadMoreListView.OnLoadMoreListener,
    SwipeRefreshLayout.OnRefreshListener, UltimateListView.OnItemClickListener {

    private NewsAdapter mAdapter;

    public static final int REFRESH = 0;

    public static final int LOAD_MORE = 1;

    private UltimateListView mNewsListView;

    /**
     * Items shown. After a refresh this field points at the response's own list, and later
     * load-more pages are added to that list.
     */
    private List<NewsBean> mDatas = new ArrayList<>();

    /**
     * Last page that loaded successfully, not the next one to request.
     */
    private int mPageIndex = 1;

    /**
     * True from the moment a request is sent until its success or error callback runs;
     * getNewsListDatas, loadMore and onRefresh all check it.
     */
    private boolean mIsRequesting = false;

    /**
     * Turned off when a page returns fewer than 10 items, and turned back on by a refresh.
     */
    private boolean mEnableLoadMore = true;

    /**
     * Category code read from the fragment arguments in initialization.
     */
    private String typeCode = "";

    public NewsListFragment(){
    }

    @Override
    protected int setLayout(){
        return R.layout.fragment_news_list;
    }

    @Override
    protected void findViews(View v){
        mNewsListView = (UltimateListView) v.findViewById(R.id.lv_news_fragment);
        mAdapter = new NewsAdapter(mContext, mDatas);
        mNewsListView.setAdapter(mAdapter);
        mNewsListView.setOnLoadMoreListener(this);
        mNewsListView.setRefreshListener(this);
        mNewsListView.setOnItemClickListener(this);
    }

    @Override
    protected void initialization(){
        // The fragment must be created with arguments; otherwise getArguments() returns null and
        // this line throws.
        typeCode = getArguments().getString("typeCode");
        mNewsListView.setRefreshing(true);
        mPageIndex = 1;
        getNewsListDatas(REFRESH, mPageIndex);
    }

    @Override
    protected void onCreateView(){
    }

    @Override
    protected void bindEvent(){
    }

    private void getNewsListDatas(final int action, int pageIndex){
        // A call made while another request is pending does nothing, so its action is lost rather
        // than queued.
        if(!mIsRequesting){
            mIsRequesting = true;

            // The common parameters plus the category, a cityId fixed at 0, the page and a page
            // size of 10, which matches the size checks in the response handler.
            Map<String, String> map = FenreDorApplication.getInstance().g_GlobalObject.getCommomParams();
            map.put("ctype", typeCode);
            map.put("cityId", String.valueOf(0));
            map.put("pageIndex", String.valueOf(pageIndex));
            map.put("pageSize", "10");

            String url = "http://api.portal.example/v1/common/news/list";

            LogUtils.d("DataH", url + BaseHelper.getParams(map));

            // 1 = POST
            VolleyStringRequest request = new VolleyStringRequest(1, url, map,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response){
                        // The flag is cleared first in both callbacks, so the next refresh or
                        // load-more is allowed even when the reply cannot be parsed.
                        mIsRequesting = false;
                        mNewsListView.setRefreshing(false);
                        HomeNewsListBean mNewsListBean = GsonUtils.json2Bean(response,
                            HomeNewsListBean.class);

                        if(mNewsListBean != null && mNewsListBean.data != null){
                            if(mNewsListBean.status == 1){
                                if(mNewsListBean.data.list != null){
                                    // A refresh swaps in the new list and sets paging from its
                                    // size: 10 items keep load-more on, while 9 or fewer turn it
                                    // off.
                                    if(action == REFRESH){
                                        mDatas.clear();
                                        mDatas = mNewsListBean.data.list;
                                        mAdapter.setData(mNewsListBean.data.list);
                                        if(mNewsListBean.data.list.size() < 10){
                                            mEnableLoadMore = false;
                                        } else{
                                            mEnableLoadMore = true;
                                        }
                                    } else if(action == LOAD_MORE){
                                        // Only a successful load-more moves the page forward. For
                                        // example, with mPageIndex at 1, loadMore asks for page 2
                                        // and the counter becomes 2 here.
                                        mPageIndex += 1;
                                        mDatas.addAll(mNewsListBean.data.list);
                                        mAdapter.setData(mDatas);
                                        if(mNewsListBean.data.list.size() < 10){
                                            mEnableLoadMore = false;
                                            mNewsListView.setLoadingState(2);
                                        } else{
                                            mNewsListView.setLoadingState(0);
                                        }
                                    }
                                }
                            } else{
                                ToastUtil.show(mContext, mNewsListBean.msg);
                                RequestFailedTool.OnFailedTool(getActivity(), response);
                            }
                        }

                        // Checked after every reply, so a refresh that returns no items, or an
                        // unparsable first reply, shows the no-content image.
                        if(mDatas.size() == 0){
                            mNewsListView.showEmptyImage(R.drawable.empty_view_icon,
                                mContext.getString(R.string.no_content_hint));
                        }
                    }
                }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error){
                    mIsRequesting = false;
                    mNewsListView.setRefreshing(false);
                    // A failed load-more leaves mPageIndex unchanged, so the next attempt asks for
                    // the same page again.
                    if(action == LOAD_MORE){
                        mNewsListView.setLoadingState(0);
                    }
                    // The no-network image appears only when nothing has been shown yet.
                    if(mPageIndex == 1 && mDatas.size() == 0){
                        mNewsListView.showEmptyImage(R.drawable.empty_view_icon, mContext.getString(R.string.no_net_hint));
                    }
                }
            });

            VolleyController.getInstance(mContext).addToQueue(request);
        }
    }

    @Override
    public void loadMore(){
        // Requests the page after the last one loaded; the footer is added and set to state 1
        // before the request is sent.
        if(mEnableLoadMore && !mIsRequesting){
            mNewsListView.addLoadingFooter();
            mNewsListView.setLoadingState(1);
            getNewsListDatas(LOAD_MORE, mPageIndex + 1);
        }
    }

    @Override
    public void onRefresh(){
        // Re-enables paging and restarts at page 1. While another request is pending, the refresh
        // is dropped and the paging state is left as it is.
        if(mIsRequesting){
            mNewsListView.setRefreshing(false);
            return;
        }
        mEnableLoadMore = true;
        mPageIndex = 1;
        getNewsListDatas(REFRESH, mPageIndex);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id){
        // urlType 1 and 2 open the news detail with the whole bean, 3 passes url as the merchant
        // id, and 4 passes url parsed as an int goods id. With type 4, an empty url does nothing
        // and a non-numeric one makes Integer.parseInt throw NumberFormatException. Other types
        // are ignored.
        NewsBean newsBean = mAdapter.getData().get(position);
        switch(newsBean.urlType){
            case "1":
            case "2":
                Intent intent = new Intent(mContext, NewsDetailActivity.class);
                intent.putExtra("NewsBean", newsBean);
                startActivity(intent);
                break;
            case "3":
                Intent intentMer = new Intent(mContext, MerchantDetailActivity.class);
                intentMer.putExtra("idLbsShopInfo", newsBean.url);
                startActivity(intentMer);
                break;
            case "4":
                if(!TextUtils.isEmpty(newsBean.url)){
                    Intent intentGoods = new Intent(mContext, ShopDetailActivity.class);
                    intentGoods.putExtra("goodsId", Integer.parseInt(newsBean.url));
                    startActivity(intentGoods);
                }
                break;
            default:
                break;
        }
    }

}
