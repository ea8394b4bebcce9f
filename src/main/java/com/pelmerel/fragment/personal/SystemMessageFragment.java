/*
 * Shows the user's system notices as a paged list that reloads page 1 each time the fragment
 * resumes and appends further pages on scroll. onResume, swipe refresh, the retry button and the
 * empty-image tap all call getMessageContent with REFRESH, which sets mPageIndex to 1 before
 * sending. loadMore requests page mPageIndex + 1 and advances the counter only after that page
 * succeeds. Tapping a row picks a screen from its type string. Order and recharge types open a
 * detail activity and pass the parsed businessId as ord_id. Type 10 instead fetches the notice
 * body through getSystemContent and opens it in a web view. The mIsRequesting flag limits page
 * requests to one at a time, but the content request ignores it.
 */
package com.pelmerel.fragment.personal;

import android.content.Intent;
import android.os.Bundle;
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
import com.pelmerel.activity.WebViewActivity;
import com.pelmerel.activity.personal.DishesOrderDetailActivity;
import com.pelmerel.activity.personal.FastPayOrderDetailActivity;
import com.pelmerel.activity.personal.PersonalOrdDetailActivity;
import com.pelmerel.activity.personal.RechargeDetailActivity;
import com.pelmerel.activity.personal.TeamOrdDetailActivity;
import com.pelmerel.adapter.SystemMessageAdapter;
import com.pelmerel.beans.SystemBean;
import com.pelmerel.beans.SystemMessageBean;
import com.pelmerel.common.GsonUtils;
import com.pelmerel.global.GlobalObject;
import com.pelmerel.network.BaseHelper;
import com.pelmerel.utils.RequestFailedTool;
import com.pelmerel.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SystemMessageFragment extends BaseFragment implements
        LoadMoreListView.OnLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener,
        UltimateListView.OnItemClickListener {

    /**
     * Action codes passed to getMessageContent; the response handler uses them to decide whether
     * to replace the rows or append to them.
     */
    public static final int REFRESH = 0;
    public static final int LOAD_MORE = 1;

    public static final String TAG = SystemMessageFragment.class.getSimpleName();

    private SystemMessageAdapter mAdapter;

    private List<SystemMessageBean.SystemMessage> mData;

    private UltimateListView mListView;

    /**
     * Cleared when a page returns fewer than 10 rows; onRefresh and the onResume reload set it
     * back to true.
     */
    private boolean mEnableLoadMore = true;
    /**
     * True from sending a page request until its success or error callback runs; getMessageContent
     * returns at once while it is set.
     */
    private boolean mIsRequesting = false;
    /**
     * Last page merged into mData. A REFRESH request sets it to 1 before sending, and each
     * successful load-more adds one, so 1 becomes 2 after page 2 arrives.
     */
    private int mPageIndex = 1;

    @Override
    protected int setLayout() {
        return R.layout.fragment_system_notice;
    }

    @Override
    protected void findViews(View parentView) {
        mListView = ((UltimateListView) parentView.findViewById(R.id.my_system_list));
        mListView.setRetryButtonText("重试");
    }

    @Override
    protected void initialization() {
        mData = new ArrayList<>();
        mAdapter = new SystemMessageAdapter(mContext, mData);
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

        // The retry button turns the spinner on itself, because onRefresh does not; if a request
        // is already pending, that request's callback turns the spinner off.
        mListView.setOnRetryClickListener(new UltimateListView.OnRetryClickListener() {
            @Override
            public void onClick(View v) {
                mListView.setRefreshing(true);
                onRefresh();
            }
        });

        mListView.setImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListView.removeEmptyView();
                onRefresh();
            }
        });
    }

    /**
     * Left empty because the first load comes from onResume.
     */
    @Override
    protected void onCreateView() {
    }

    @Override
    public void onResume() {
        // Runs on every resume, so returning from a detail screen reloads page 1 and replaces the
        // rows. mEnableLoadMore is reset here.
        mListView.postRefresh(new Runnable() {
            @Override
            public void run() {
                mListView.setRefreshing(true);
                mEnableLoadMore = true;
                getMessageContent(REFRESH, 1);
            }
        });
        super.onResume();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Any exception while building or starting the intent is caught and shown as a toast. This
        // covers a businessId that is not an integer and a null type.
        try {

            Intent intent = new Intent();

            Bundle bundle = new Bundle();
            // businessId is parsed before the type is checked, so even a type 10 row needs a
            // numeric businessId; "42" gives ord_id 42, while "abc" throws and lands in the catch.
            bundle.putInt("ord_id", Integer.parseInt(mData.get(position).businessId));
            intent.putExtras(bundle);

            // Types 1, 2, 3, 4 and 7 each choose a detail activity; type 10 fetches content and
            // returns without starting anything here.
            switch (mData.get(position).type) {
                case "1":
                    intent.setClass(mContext, TeamOrdDetailActivity.class);
                    break;
                case "2":
                    intent.setClass(mContext, PersonalOrdDetailActivity.class);
                    break;
                case "3":
                    intent.setClass(mContext, DishesOrderDetailActivity.class);
                    break;
                case "4":
                    intent.setClass(mContext, RechargeDetailActivity.class);
                    break;
                case "7":
                    intent.setClass(mContext, FastPayOrderDetailActivity.class);
                    break;
                case "10":
                    getSystemContent(mData.get(position).idComAppSystemMessage);
                    return;
                // Other types leave the intent without a target class, and it is still passed to
                // startActivity below; any exception from that is caught.
                default:
                    break;
            }
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show(mContext, "订单异常");
        }
    }

    @Override
    public void loadMore() {
        if (mEnableLoadMore) {
            mListView.addLoadingFooter();
            mListView.setLoadingState(1);
            getMessageContent(LOAD_MORE, mPageIndex + 1);
        }
    }

    @Override
    public void onRefresh() {
        // Load-more is turned back on before page 1 is requested, even if getMessageContent then
        // drops the request because one is pending.
        mEnableLoadMore = true;
        getMessageContent(REFRESH, 1);
    }

    /**
     * 描述：获取消息内容.
     */
    private void getSystemContent(final int idComAppSystemMessage) {
        // Fetches one notice's body and opens it; it neither checks nor sets mIsRequesting, so it
        // can run alongside a page request.
        Map<String, String> params = GlobalObject.getInstance(mContext)
                .getCommomParams();

        String url = "https://api.hotspot.example/v1/user/appuser/getSysContent";
        params.put("idComAppSystemMessage", String.valueOf(idComAppSystemMessage));

        LogUtils.d(TAG, url + BaseHelper.getParams(params));

        VolleyStringRequest post = new VolleyStringRequest(Request.Method.POST,
                url, params,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LogUtils.d(TAG, response);

                        SystemBean result = GsonUtils.json2Bean(response, SystemBean.class);
                        if (result != null && result.data != null) {
                            if (1 == result.status) {
                                // The body string goes to the web view under the key imageContent,
                                // with the tag text_picture.
                                String url = result.data.item.systemContent;
                                Intent intent = new Intent(mContext, WebViewActivity.class);
                                intent.putExtra("tag", "text_picture");
                                intent.putExtra("imageContent", url);
                                startActivity(intent);
                            } else {
                                // A status other than 1 only goes to the shared failure handler;
                                // unlike the list request, no toast is shown here.
                                RequestFailedTool.OnFailedTool(getActivity(), response);
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error is only logged, so the tap shows nothing.
                LogUtils.e(TAG, VolleyErrorHelper.getMessage(error));
            }
        });
        VolleyController.getInstance(mContext).addToQueue(post);
    }

    private void getMessageContent(final int action, int pageLimit) {
        // Drops any call made while another page request is pending.
        if (mIsRequesting) {
            return;
        }

        mIsRequesting = true;
        // Set before the request is sent, so it stays 1 even if the refresh fails; the error
        // handler checks it when choosing the no-network image.
        if (action == REFRESH) {
            mPageIndex = pageLimit;
        }

        Map<String, String> params = GlobalObject.getInstance(mContext)
                .getCommomParams();

        String url = "https://api.hotspot.example/v1/user/appuser/mySystemNotics";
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

                        SystemMessageBean result = GsonUtils.json2Bean(response, SystemMessageBean.class);
                        if (result != null && result.data != null) {
                            if (result.status == 1) {
                                if (result.data.list != null) {
                                    // Refresh replaces the rows. mPageIndex is set to 1 when a
                                    // request for page 1 is sent.
                                    if (action == REFRESH) {
                                        mData.clear();
                                        mData = result.data.list;
                                        mAdapter.setData(result.data.list);
                                        // Fewer than 10 rows on page 1 means there is no further
                                        // page.
                                        if (result.data.list.size() < 10) {
                                            mEnableLoadMore = false;
                                        }
                                    } else if (action == LOAD_MORE) {
                                        // The page counter advances only after data for page
                                        // mPageIndex + 1 has arrived; a short page ends paging and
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
                // The no-network image appears only when the list is on page 1 with no rows; a
                // failed load-more keeps the rows already shown.
                if (mPageIndex == 1 && mData.size() == 0) {
                    mListView.showEmptyImage(R.drawable.empty_view_icon, mContext.getString(R.string.no_net_hint));
                }
                LogUtils.e(TAG, VolleyErrorHelper.getMessage(error));
            }
        });
        VolleyController.getInstance(mContext).addToQueue(post);
    }
}
