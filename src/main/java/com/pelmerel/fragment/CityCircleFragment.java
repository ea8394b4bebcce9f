/*
 * Shows a paged, pull-to-refresh list of city circle posts, either for the current city or, when
 * the argument fromMyCircleActivity is true, only the user's own posts with a white title bar and
 * no banner header. Refresh and load-more callbacks from the list call one of two request methods.
 * Both methods share the mIsRequesting guard, the page counter and the mDatas list that the
 * adapter shows. EventBus events from other screens update, remove or recount items in place,
 * using the position and id saved on the last item click. In city mode a banner header is
 * requested through DataHelper, and UpdateData, registered through PerferHelper, turns a matching
 * response into dots and a rolling image view.
 */
package com.pelmerel.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.studio.jframework.base.BaseFragment;
import com.studio.jframework.network.volley.VolleyController;
import com.studio.jframework.network.volley.VolleyErrorHelper;
import com.studio.jframework.network.volley.VolleyStringRequest;
import com.studio.jframework.utils.LogUtils;
import com.studio.jframework.utils.SizeUtils;
import com.studio.jframework.widget.listview.LoadMoreListView;
import com.studio.jframework.widget.listview.UltimateListView;
import com.pelmerel.R;
import com.pelmerel.activity.circle.CircleDetailActivity;
import com.pelmerel.activity.circle.ComposeActivity;
import com.pelmerel.activity.login.LoginActivity;
import com.pelmerel.adapter.CityCircleAdapter;
import com.pelmerel.application.FenreDorApplication;
import com.pelmerel.beans.CircleItem;
import com.pelmerel.beans.CityCircleItemBean;
import com.pelmerel.beans.PortalListBean;
import com.pelmerel.common.GsonUtils;
import com.pelmerel.common.PerferHelper;
import com.pelmerel.network.BaseHelper;
import com.pelmerel.network.DataHelper;
import com.pelmerel.utils.AuthLogin;
import com.pelmerel.utils.GetLocationCoordinateUtil;
import com.pelmerel.utils.RequestFailedTool;
import com.pelmerel.utils.ToastUtil;
import com.pelmerel.utils.Utils;
import com.pelmerel.views.LocalLifeRollView;
import com.fenredor.webservice.HttpServiceUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 同城圈
 */
public class CityCircleFragment extends BaseFragment implements LoadMoreListView.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,
    PerferHelper.UIInterface {
    public static final String TAG = CityCircleFragment.class.getSimpleName();
    private ImageView mBack;
    private TextView mTitle;
    private View mTitleView;

    private ImageView mReleaseCircle;

    private UltimateListView mListView;
    private CityCircleAdapter mAdapter;
    /**
     * Backing list for the adapter; a refresh replaces the field with the list from the response,
     * so code must read the field rather than keep its own reference.
     */
    private List<CircleItem> mDatas;
    /**
     * Chooses between the city feed and the user's own feed; set once in initialization from the
     * arguments and false when there are none.
     */
    private boolean mIsFromMyCircle = false;
    private View headView;

    /**
     * Action codes passed to the request methods: REFRESH replaces the list, LOAD_MORE appends to
     * it.
     */
    public static final int REFRESH = 0;
    public static final int LOAD_MORE = 1;

    /**
     * Cleared when a page returns fewer than 10 items; only onRefresh sets it back to true.
     */
    private boolean mEnableLoadMore = true;
    /**
     * Number of the last page loaded successfully, starting at 1; loadMore asks for mPageIndex + 1
     * and the counter only moves on success, so a failed load asks for the same page again.
     */
    private int mPageIndex = 1;
    /**
     * Lets only one list request run at a time; set before queueing and cleared in both the
     * success and the error callback.
     */
    private boolean mIsRequesting = false;


    /**
     * Strings posted on EventBus and handled by onEventMainThread(String).
     */
    public static final String SIGNAL_REFRESH = "signal_refresh";
    public static final String SIGNAL_UPDATE_COMMENT_COUNT_PLUS = "signal_comment_plus";
    public static final String SIGNAL_UPDATE_COMMENT_COUNT_MINUS = "signal_comment_minus";

    /**
     * Index into mDatas of the last clicked item; the comment count signals change that item.
     */
    private int mClickPosition;
    /**
     * Id of the last clicked item as a string, matched by the DEL event; static, so it is shared
     * by every instance of this fragment.
     */
    private static String sClickId;

    /**
     * Values of the "type" int in Bundle events handled by onEventMainThread(Bundle).
     */
    public static final int ADD = 0;
    public static final int UPDATE = 1;
    public static final int DEL = 2;

    //banner相关
    private View citycircle_rollview;
    /**
     * Static, so it outlives this instance; onDestroy clears it only when it was built with this
     * fragment's context.
     */
    public static LocalLifeRollView mCityCircleRollView = null;
    private LinearLayout dots_ll; //滚动banner上的点
    /**
     * Dot views built by initDot and handed to LocalLifeRollView.
     */
    private List<View> viewList; //滚动banner上的点列表
    private LinearLayout rollViewsLayout; //滚动图片的内部布局


    @Override
    protected int setLayout() {
        return R.layout.fragment_city_circle;
    }

    @Override
    protected void findViews(View v) {
        mBack = (ImageView) v.findViewById(R.id.iv_back_zzx_white);
        mTitle = (TextView) v.findViewById(R.id.nav_bar_title);
        mTitleView = v.findViewById(R.id.title_bar);

        // Inflated with no parent because it is attached to the list as a header later, and only
        // in city mode.
        headView = View.inflate(mContext, R.layout.fragment_city_circle_head, null);

        citycircle_rollview = headView.findViewById(R.id.citycircle_rollview);

        dots_ll = (LinearLayout) headView.findViewById(R.id.locallife_rollview_dots);
        rollViewsLayout = (LinearLayout) headView.findViewById(R.id.locallife_rollview_layout); //滚动图片的内部布局

        mReleaseCircle = (ImageView) v.findViewById(R.id.nav_bar_compose);
        mListView = (UltimateListView) v.findViewById(R.id.city_circle_list);

    }

    @Override
    protected void initialization() {
        // Registers for UpdateData callbacks; onDestroy unregisters.
        PerferHelper.RegisterUi(this);

        Bundle bundle = getArguments();
        if (bundle != null) {
            mIsFromMyCircle = bundle.getBoolean("fromMyCircleActivity");
        }
        mDatas = new ArrayList<CircleItem>();
        mAdapter = new CityCircleAdapter(mContext, mDatas);
        // The banner header exists only in city mode; in my-circle mode headView is never
        // attached.
        if (!mIsFromMyCircle) {
            mListView.addOneOnlyHeader(headView, false);
        }
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void bindEvent() {
        mBack.setOnClickListener(this);
        mReleaseCircle.setOnClickListener(
            new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (AuthLogin.getInstance().isLogin()) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, ComposeActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(mContext, LoginActivity.class);
                        startActivity(intent);
                    }
                }
            }
        );
        mListView.setOnLoadMoreListener(this);
        mListView.setRefreshListener(this);
        mListView.setOnItemClickListener(
            new UltimateListView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Saves position and id so later EventBus signals from the detail screen know
                    // which item to change or remove.
                    mClickPosition = position;
                    sClickId = String.valueOf(mDatas.get(position).idClaContent);
                    Intent intent = new Intent();
                    intent.setClass(mContext, CircleDetailActivity.class);
                    Bundle bundle = new Bundle();
                    // The detail screen receives both the whole serialized item and its id.
                    bundle.putSerializable("cityItem", mDatas.get(position));
                    intent.putExtra("id", mDatas.get(position).idClaContent);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            }
        );

        mListView.setImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the empty-view image removes it and retries a first-page refresh.
                mListView.removeEmptyView();
                onRefresh();
            }
        });
    }

    @Override
    protected void onCreateView() {
        // My-circle mode styles the title bar and loads its first page right away; city mode waits
        // for onVisible.
        if (mIsFromMyCircle) {
            mBack.setVisibility(View.VISIBLE);
            mTitleView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            mTitleView.setMinimumHeight(SizeUtils.convertDp2Px(mContext, 50));
            mTitle.setText("我的城市圈");
            mReleaseCircle.setImageResource(R.drawable.nav_release);
            mTitle.setTextColor(Color.BLACK);
            // Posted so the spinner is shown after the list is laid out, then page 1 is requested.
            this.mListView.postRefresh(new Runnable() {
                @Override
                public void run() {
                    mListView.setRefreshing(true);
                    mPageIndex = 1;
                    getMyCityCircleContent(REFRESH, mPageIndex);
                }
            });
        }
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onVisible(boolean inVisible) {
        // City mode loads page 1 only the first time it becomes visible with an empty list, but
        // refetches the banner every time it becomes visible.
        if (inVisible && mDatas.size() == 0 && !mIsFromMyCircle) {
            this.mListView.postRefresh(new Runnable() {
                @Override
                public void run() {
                    mListView.setRefreshing(true);
                    mPageIndex = 1;
                    getCityCircleContent(REFRESH, mPageIndex);
                }
            });
        }

        if (inVisible && (!mIsFromMyCircle)) {
            getRollViewDatas();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws rows in case EventBus events changed items while the fragment was in the
        // background.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        PerferHelper.unRegisterUi(this);
        // Another instance may own the static banner view, so it is cleared only when its context
        // matches this fragment's.
        if (mCityCircleRollView != null && mCityCircleRollView.getContext() == mContext) {
            mCityCircleRollView = null;
        }
        super.onDestroy();
    }

    /**
     * Handles item change events: UPDATE replaces the first item whose idClaContent equals the
     * sent item's, and DEL removes the first item whose id equals sClickId. A missing "type" reads
     * as 0, which is ADD and changes nothing. The adapter is refreshed in every case.
     */
    public void onEventMainThread(Bundle bundle) {
        CircleItem circleItem = null;
        try {
            circleItem = (CircleItem) bundle.getSerializable("CircleItem");
        } catch (NullPointerException e) {
            LogUtils.d(TAG, "NullPointerException");
        }
        int type = bundle.getInt("type");
        switch (type){
            case ADD: //暂时无用
                break;
            case UPDATE:
                // UPDATE needs the sent item; if it is missing the list stays as it is.
                if (null != circleItem) {
                    for (int i = 0; i < mDatas.size(); i++) {
                        if (mDatas.get(i).idClaContent == circleItem.idClaContent) {
                            mDatas.set(i, circleItem);
                            break;
                        }
                    }
                }
                break;
            case DEL:
                // DEL ignores any item in the bundle and matches on the id saved at the last
                // click.
                for (int i = 0; i < mDatas.size(); i++) {
                    if (String.valueOf(mDatas.get(i).idClaContent).equals(sClickId)) {
                        mDatas.remove(i);
                        break;
                    }
                }

                break;
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * SIGNAL_REFRESH shows the spinner and goes through onRefresh, which drops the call if a
     * request is running. The comment count signals change replyCounts of the item at
     * mClickPosition.
     */
    public void onEventMainThread(String signal) {
        if (signal.equals(SIGNAL_REFRESH)) {
            this.mListView.setRefreshing(true);
            mListView.removeEmptyView();
            onRefresh();
        } else if (signal.equals(SIGNAL_UPDATE_COMMENT_COUNT_PLUS)) { //评论数量+1
            mDatas.get(mClickPosition).replyCounts += 1;
            mAdapter.notifyDataSetChanged();
        } else if (signal.equals(SIGNAL_UPDATE_COMMENT_COUNT_MINUS)) {  //评论数量-1
            // Never lowers the count below zero: at 0 the minus signal does nothing.
            if (mDatas.get(mClickPosition).replyCounts != 0) {
                mDatas.get(mClickPosition).replyCounts -= 1;
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Requests one page of the city feed; pageLimit is the page number. Does nothing while another
     * list request is running.
     */
    private void getCityCircleContent(final int action, final int pageLimit) {
        if (!mIsRequesting) {
            mIsRequesting = true;
            String url = "http://api.service.example/v1/cla/citycircle/list";
            Map<String, String> map = FenreDorApplication.g_GlobalObject.getCommomParams();
            // Posts are filtered by the city name from the location util.
            map.put("city", GetLocationCoordinateUtil.getCityName(mContext));
            map.put("pageIndex", String.valueOf(pageLimit));
            // Page size 10 is what the size < 10 checks below compare against to find the last
            // page.
            map.put("pageSize", "10");
            LogUtils.d(TAG, url + BaseHelper.getParams(map));
            VolleyStringRequest request = new VolleyStringRequest(Request.Method.POST, url, map, new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    // Guard, spinner and footer are reset before parsing, so an unusable body
                    // cannot leave the fragment stuck in the requesting state. The footer goes
                    // back to state 0 here and moves to state 2 below on the last page, after
                    // loadMore set it to 1.
                    mIsRequesting = false;
                    mListView.setRefreshing(false);
                    mListView.setLoadingState(0);
                    LogUtils.d(TAG, s);
                    CityCircleItemBean cityCircleItemBean = GsonUtils.json2Bean(s, CityCircleItemBean.class);

                    // Status 1 is success; any other status goes to RequestFailedTool and a toast
                    // with the server msg. A body that does not parse or has no data changes
                    // nothing.
                    if (cityCircleItemBean != null && cityCircleItemBean.data != null) {
                        if(cityCircleItemBean.status == 1) {
                            CityCircleItemBean.DataBean data = cityCircleItemBean.data;
                            if (null != data.list) {
                                // A refresh replaces the list and leaves mPageIndex at 1. For
                                // example, 7 items disable load more, while 10 keep it on.
                                if (action == REFRESH) {
                                    mDatas.clear();
                                    mDatas = data.list;
                                    mAdapter.setData(mDatas);
                                    if (mDatas.size() < 10) {
                                        mEnableLoadMore = false;
                                    }
                                } else if (action == LOAD_MORE) {
                                    // Counts the page only after it arrives: with mPageIndex 2,
                                    // loadMore asks for page 3 and success sets 3. A short page
                                    // also moves the footer to state 2.
                                    mPageIndex++;
                                    mDatas.addAll(data.list);
                                    mAdapter.setData(mDatas);
                                    if (data.list.size() < 10) {
                                        mEnableLoadMore = false;
                                        mListView.setLoadingState(2);
                                    }
                                }
                            }
                        } else {
                            RequestFailedTool.OnFailedTool(getActivity(), s);
                            ToastUtil.show(mContext, cityCircleItemBean.msg);
                        }
                    }
                    // Runs after every response, even a failed status, so an empty list always
                    // shows the no-content image.
                    if (mDatas.size() ==0){
                        mListView.showEmptyImage(R.drawable.empty_view_icon, mContext.getString(R.string.no_content_hint));
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    mIsRequesting = false;
                    mListView.setRefreshing(false);
                    mListView.setLoadingState(0);
                    // On a network error the no-network image is shown only while nothing is
                    // loaded on the first page; items already shown stay.
                    if (mPageIndex == 1 && mDatas.size() == 0){
                        mListView.showEmptyImage(R.drawable.empty_view_icon, mContext.getString(R.string.no_net_hint));
                    }
                    LogUtils.e(TAG, VolleyErrorHelper.getMessage(volleyError));
                }
            });
            VolleyController.getInstance(mContext).addToQueue(request);
        }
    }

    // 我的城市圈
    private void getMyCityCircleContent(final int action, final int pageIndex) {
        if (!mIsRequesting) {
            mIsRequesting = true;
            String url = "http://api.service.example/v1/cla/citycircle/myList";
            Map<String, String> map = FenreDorApplication.g_GlobalObject.getCommomParams();
            map.put("pageIndex", String.valueOf(pageIndex));
            map.put("pageSize", "10");
            LogUtils.d(TAG, url + BaseHelper.getParams(map));
            VolleyStringRequest request = new VolleyStringRequest(Request.Method.POST, url, map, new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    mIsRequesting = false;
                    mListView.setRefreshing(false);
                    mListView.setLoadingState(0);
                    LogUtils.d(TAG, s);
                    CityCircleItemBean cityCircleItemBean = GsonUtils.json2Bean(s, CityCircleItemBean.class);
                    if (cityCircleItemBean != null && cityCircleItemBean.data != null) {
                        if(cityCircleItemBean.status == 1){
                            CityCircleItemBean.DataBean data = cityCircleItemBean.data;
                            if (null != data.list) {
                                if (action == REFRESH) {
                                    mDatas.clear();
                                    mDatas = data.list;
                                    mAdapter.setData(data.list);
                                    if (data.list.size() < 10) {
                                        mEnableLoadMore = false;
                                    }
                                } else if (action == LOAD_MORE) {
                                    mPageIndex++;
                                    mDatas.addAll(data.list);
                                    mAdapter.setData(mDatas);
                                    if (data.list.size() < 10) {
                                        mEnableLoadMore = false;
                                        mListView.setLoadingState(2);
                                    }
                                }
                            }
                        } else {
                            RequestFailedTool.OnFailedTool(getActivity(), s);
                            ToastUtil.show(mContext, cityCircleItemBean.msg);
                        }
                        if (mDatas.size() ==0){
                            mListView.showEmptyImage(R.drawable.empty_view_icon, mContext.getString(R.string.no_content_hint));
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    mIsRequesting = false;
                    mListView.setRefreshing(false);
                    mListView.setLoadingState(0);
                    if (mPageIndex == 1 && mDatas.size() == 0){
                        mListView.showEmptyImage(R.drawable.empty_view_icon, mContext.getString(R.string.no_net_hint));
                    }
                    LogUtils.e(TAG, VolleyErrorHelper.getMessage(volleyError));
                }
            });
            VolleyController.getInstance(mContext).addToQueue(request);
        }
    }

    /**
     * 获取滚动布局广告图片内容
     */
    private void getRollViewDatas()
    {
        // Asks for the banner with the common params plus the device sn; the answer is handled in
        // UpdateData, keyed by the same path string.
        Map<String, String> map = FenreDorApplication.g_GlobalObject.getCommomParams();
        String sn = HttpServiceUtil.getSN();
        map.put("sn", sn);
        map.put("adType", "08"); //广告类型
        DataHelper.requestData(mContext, "/point/integral/getBanner", map);
    }

    @Override
    public void loadMore() {
        if (mEnableLoadMore) {
            mListView.addLoadingFooter();
            mListView.setLoadingState(1);
            if (mIsFromMyCircle) {
                getMyCityCircleContent(LOAD_MORE, mPageIndex + 1);
            } else {
                getCityCircleContent(LOAD_MORE, mPageIndex + 1);
            }
        }
    }

    @Override
    public void onRefresh() {
        if (mIsRequesting) {
            mListView.setRefreshing(false);
            return;
        }
        mEnableLoadMore = true;
        mPageIndex = 1;
        if (mIsFromMyCircle) {
            getMyCityCircleContent(REFRESH, mPageIndex);
        } else {
            getCityCircleContent(REFRESH, mPageIndex);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back button finishes the hosting activity.
            case R.id.iv_back_zzx_white:
                getActivity().finish();
                break;
            case R.id.my_circle_publish:
                if (AuthLogin.getInstance().isLogin()) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, ComposeActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(mContext, LoginActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void UpdateData(String operation, String contents) {
        if (operation.equals("/point/integral/getBanner")) {
            processRollviewPics(GsonUtils.json2Bean(contents, PortalListBean.class));
        }
    }

    /**
     * Hides the banner when the response is missing or empty. Otherwise the dots are built first
     * because their list is passed to the new roll view. The new view then replaces whatever was
     * in rollViewsLayout and is also stored in the static field.
     */
    private void processRollviewPics(PortalListBean rollviewBeans) {
        if(null != rollviewBeans && null != rollviewBeans.data && null != rollviewBeans.data.list
                && rollviewBeans.data.list.size() > 0) {
            citycircle_rollview.setVisibility(View.VISIBLE);
            List<PortalListBean.RollViewPic> rollViewPicList = new ArrayList<PortalListBean.RollViewPic>();
            rollViewPicList.clear();
            List<PortalListBean.RollViewPic> list = rollviewBeans.data.list;
            initDot(rollviewBeans.data.list);//初始化rollview上的圆点

            rollViewsLayout.setOnClickListener(null);
            mCityCircleRollView = new LocalLifeRollView(mContext, viewList);
            mCityCircleRollView.setImageUrls(rollviewBeans.data.list);
            mCityCircleRollView.startRoll();
            rollViewsLayout.removeAllViews();
            rollViewsLayout.addView(mCityCircleRollView);

            // While a finger drags the banner, pull-to-refresh is off so a swipe does not start a
            // refresh; it comes back on up or cancel. Returning false leaves the event to the roll
            // view.
            mCityCircleRollView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_MOVE:
                            mListView.setEnableRefreshing(false);
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            mListView.setEnableRefreshing(true);
                            break;
                        default:
                            break;
                    }
                    return false;
                }
            });
        } else {
            citycircle_rollview.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the dot row from scratch with one 6dp dot per banner image, 4dp side margins and an
     * 8dp bottom margin. The first dot gets locality_life_normal and the rest get
     * locality_life_focus.
     */
    private void initDot(List<PortalListBean.RollViewPic> rollviewBeans)
    {
        dots_ll.removeAllViews();
        viewList = new ArrayList<View>();
        viewList.clear();
        for (int i = 0; i < rollviewBeans.size(); i++)
        {
            View view = new View(mContext);

            if (i == 0)
            {
                view.setBackgroundResource(R.drawable.locality_life_normal);
            } else
            {
                view.setBackgroundResource(R.drawable.locality_life_focus);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Utils.dipToPx(mContext, 6), Utils.dipToPx(mContext, 6));
            params.setMargins(Utils.dipToPx(mContext, 4), 0, Utils.dipToPx(mContext, 4), Utils.dipToPx(mContext, 8));
            dots_ll.addView(view, params);
            viewList.add(view);
        }
    }
}
