/*
 * Shows the user's notices as a paged list with pull-to-refresh, load-more on scroll, and a tap
 * that opens the detail screen for that row. The first load posted in onCreateView, the swipe
 * refresh and the empty-image tap all call getMessageContent with REFRESH for page 1, while
 * loadMore asks for page mPageIndex + 1. All of them share the mIsRequesting flag, which keeps
 * only one page request in flight; both network callbacks clear it. mPageIndex moves forward only
 * after a load-more page arrives, and mEnableLoadMore turns off once a page returns fewer than 10
 * rows.
 */
package com.pelmerel.fragment.personal;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;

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
import com.pelmerel.activity.circle.CircleDetailActivity;
import com.pelmerel.adapter.MessageAdapter;
import com.pelmerel.beans.MessageBean;
import com.pelmerel.common.GsonUtils;
import com.pelmerel.global.GlobalObject;
import com.pelmerel.network.BaseHelper;
import com.pelmerel.utils.RequestFailedTool;
import com.pelmerel.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PersonalMessageFragment extends BaseFragment implements
        LoadMoreListView.OnLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener,
        UltimateListView.OnItemClickListener {

    /**
     * Action codes passed to getMessageContent; the response handler uses them to decide whether
     * to replace the rows or append to them.
     */
    public static final int REFRESH = 0;
    public static final int LOAD_MORE = 1;

    public static final String TAG = PersonalMessageFragment.class.getSimpleName();

    private MessageAdapter mAdapter;

    /**
     * Rows behind the adapter; a REFRESH response swaps this reference for the server's list, and
     * a LOAD_MORE response appends to it.
     */
    private List<MessageBean.Userlist> mData;

    private UltimateListView mListView;

    /**
     * Cleared when a page comes back with fewer than 10 rows, so loadMore sends nothing more until
     * onRefresh sets it again.
     */
    private boolean mEnableLoadMore = true;
    /**
     * True from sending a page request until its success or error callback runs; getMessageContent
     * returns at once while it is set.
     */
    private boolean mIsRequesting = false;
    /**
     * Last page merged into mData: it is 1 after a refresh and rises by one per successful
     * load-more, so after pages 1 and 2 it is 2 and the next loadMore asks for page 3.
     */
    private int mPageIndex = 1;

    @Override
    protected int setLayout() {
        return R.layout.fragment_personal_message;
    }

    @Override
    protected void findViews(View parentView) {
        mListView = ((UltimateListView) parentView.findViewById(R.id.my_message_list));
        mListView.setRetryButtonText("重试");
    }

    @Override
    protected void initialization() {
        mData = new ArrayList<>();
        mAdapter = new MessageAdapter(mContext, mData);
        mListView.setAdapter(mAdapter);
    }

    /**
     * 描述：绑定事件.
     */
    @Override
    protected void bindEvent() {
        mListView.setOnItemClickListener(this);
        mListView.setOnLoadMoreListener(this);
        mListView.setRefreshListener(this);

        mListView.setImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the empty image before asking for page 1 again.
                mListView.removeEmptyView();
                onRefresh();
            }
        });
    }

    @Override
    protected void onCreateView() {
        // Posted to the list so the spinner and the first page-1 request run after the view is set
        // up.
        mListView.postRefresh(new Runnable() {
            @Override
            public void run() {
                mListView.setRefreshing(true);
                mPageIndex = 1;
                getMessageContent(REFRESH, mPageIndex);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Intent intent = new Intent();
        // Passes the tapped row's idClaContent to the detail screen under the key "id".
        intent.putExtra("id", mData.get(position).idClaContent);
        intent.setClass(mContext, CircleDetailActivity.class);
        startActivity(intent);;
    }

    @Override
    public void loadMore() {
        // After the last short page this does nothing; otherwise the footer shows loading state 1,
        // and page mPageIndex + 1 becomes current only when its response succeeds.
        if (mEnableLoadMore) {
            mListView.addLoadingFooter();
            mListView.setLoadingState(1);
            getMessageContent(LOAD_MORE, mPageIndex + 1);
        }
    }

    @Override
    public void onRefresh() {
        // A refresh while a request is pending is dropped, and the paging state is left as it is.
        if (mIsRequesting) {
            return;
        }
        mEnableLoadMore = true;
        mPageIndex = 1;
        getMessageContent(REFRESH, mPageIndex);
    }

    /**
     * 描述：获取消息列表.
     */
    private void getMessageContent(final int action, int pageLimit) {
        // Drops any call made while another page request is pending, so refresh and load-more
        // never overlap.
        if (mIsRequesting) {
            return;
        }

        mIsRequesting = true;

        Map<String, String> params = GlobalObject.getInstance(mContext)
                .getCommomParams();

        String url = "https://api.hotspot.example/v1/user/appuser/getMyNoticsList";
        // 访问是第几页
        params.put("pageIndex", String.valueOf(pageLimit));
        // Fixed page size of 10; the short-page checks in the response handler compare against the
        // same number.
        params.put("pageSize", "10");

        LogUtils.d(TAG, url + BaseHelper.getParams(params));

        VolleyStringRequest post = new VolleyStringRequest(Request.Method.POST,
                url, params,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The spinner and footer are reset before parsing, so a body that fails to
                        // parse still leaves the list ready for another request.
                        mIsRequesting = false;
                        mListView.setRefreshing(false);
                        mListView.setLoadingState(0);
                        LogUtils.d(TAG, response);

                        MessageBean result = GsonUtils.json2Bean(response, MessageBean.class);
                        if (result != null && result.data != null) {
                            if (1 == result.status) {
                                if (result.data.list != null) {
                                    // A refresh replaces the rows with the server list; fewer than
                                    // 10 rows means there is no further page.
                                    if (action == REFRESH) {
                                        mData.clear();
                                        mData = result.data.list;
                                        mAdapter.setData(result.data.list);
                                        if (result.data.list.size() < 10) {
                                            mEnableLoadMore = false;
                                        }
                                    } else if (action == LOAD_MORE) {
                                        // The page counter advances only here, once data for the
                                        // requested page has arrived; a short page ends paging and
                                        // shows footer state 2.
                                        mPageIndex++;
                                        mData.addAll(result.data.list);
                                        mAdapter.setData(mData);
                                        if (result.data.list.size() < 10) {
                                            mEnableLoadMore = false;
                                            mListView.setLoadingState(2);
                                        }
                                    }
                                }
                            } else {
                                // A status other than 1 goes to the shared failure handler, and
                                // the server's msg is shown as a toast.
                                RequestFailedTool.OnFailedTool(getActivity(), response);
                                ToastUtil.show(mContext, result.msg);
                            }
                        }
                        // Checked after every response, including unparsable or failed ones, so an
                        // empty list ends with the no-content image.
                        if (mData.size() == 0) {
                            mListView.showEmptyImage(R.drawable.empty_view_icon, mContext.getString(R.string.no_content_hint));
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mIsRequesting = false;
                mListView.setRefreshing(false);
                mListView.setLoadingState(0);
                // The no-network image appears only when nothing has been loaded; a failed
                // load-more keeps the rows already shown.
                if (mPageIndex == 1 && mData.size() == 0) {
                    mListView.showEmptyImage(R.drawable.empty_view_icon, mContext.getString(R.string.no_net_hint));
                }
                LogUtils.e(TAG, VolleyErrorHelper.getMessage(error));
            }
        });
        VolleyController.getInstance(mContext).addToQueue(post);
    }
}
