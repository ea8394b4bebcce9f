/*
 * Shows a paged list of shop goods under a header banner carousel. onCreate builds the list with
 * its header and requests the first goods page, and onResume registers with PerferHelper and
 * requests the banner data each time the screen comes back. Both responses come back through
 * UpdateData, keyed by request path. Banner responses rebuild the dot indicators and rolling view.
 * Goods responses append to mDatas and advance mPageIndex. Pull-to-refresh restarts at page 1, and
 * load-more requests the next page, with mEnableLoadMore keeping to one load-more request at a
 * time.
 */
package com.pelmerel.activity.discover;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.studio.jframework.utils.LogUtils;
import com.studio.jframework.widget.listview.LoadMoreListView;
import com.studio.jframework.widget.listview.UltimateListView;
import com.pelmerel.R;
import com.pelmerel.adapter.DiscoverFarmerShopAdpater;
import com.pelmerel.application.FenreDorApplication;
import com.pelmerel.beans.EcShopList;
import com.pelmerel.beans.PortalListBean;
import com.pelmerel.common.BaseActivity;
import com.pelmerel.common.GsonUtils;
import com.pelmerel.common.PerferHelper;
import com.pelmerel.network.DataHelper;
import com.pelmerel.utils.Utils;
import com.pelmerel.views.LocalLifeRollView;
import com.fenredor.webservice.HttpServiceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ShopActivity extends BaseActivity implements PerferHelper.UIInterface, View.OnClickListener,
        LoadMoreListView.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, UltimateListView.OnItemClickListener {

    private Context mContext;

    // adapter
    private DiscoverFarmerShopAdpater mAdapter;

    //页数
    private int mPageIndex = 1;
    //商品信息集合
    private List<EcShopList.EcShopBean> mDatas = new ArrayList<>();
    //商品列表
    private UltimateListView mListView;
    //上拉加载
    private boolean mEnableLoadMore = true;

    private ImageView img_nodata_id;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_shop);

        mContext = ShopActivity.this;

        initView();
        initData();

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration lets UpdateData receive responses; it is undone in onDestroy, and the
        // banner is fetched again on every resume, rebuilding the carousel.
        PerferHelper.RegisterUi(this);
        initRollViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PerferHelper.unRegisterUi(this);
        // lifeRollView is static and shared by all instances, so it is only cleared when it was
        // built with this activity as its context.
        if (lifeRollView != null && lifeRollView.getContext() == this) {
            lifeRollView = null;
        }
    }

    /**
     * @Description: init view components
     * @Param: no param
     * @return: no return
     */
    public void initView() {
        mListView = (UltimateListView) findViewById(R.id.shop_listview);

        View headView = View.inflate(mContext, R.layout.activity_shop_head, null);
        // The banner container, dots row and roll layout live in this header, so they are looked
        // up in headView rather than the activity layout.
        mListView.addOneOnlyHeader(headView, false);

        include_rollview = headView.findViewById(R.id.include_rollview);
        dots_ll = (LinearLayout) headView.findViewById(R.id.locallife_rollview_dots);
        rollViewsLayout = (LinearLayout) headView.findViewById(R.id.locallife_rollview_layout);

        ((TextView) findViewById(R.id.tv_title_zzx)).setText("电商");
        findViewById(R.id.iv_back_zzx).setOnClickListener(this);

        mAdapter = new DiscoverFarmerShopAdpater(this, mDatas);

        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        mListView.setOnLoadMoreListener(this);
        mListView.setRefreshListener(this);

        img_nodata_id = (ImageView) findViewById(R.id.img_nodata_id);

    }


    /**
     * @Description: init data
     * @Param: no param
     * @return: no return
     */
    public void initData() {
        getGoodsList();
    }

    //InitRollviews
    private void initRollViews() {
        getRollViewDatas();
    }

    private void getRollViewDatas() {

        Map<String, String> map = FenreDorApplication.g_GlobalObject
                .getCommomParams();
        String snCode = HttpServiceUtil.getSN();
        // The common parameter map gets the device serial and ad type; the request path is what
        // UpdateData later matches on.
        map.put("sn", snCode);
        map.put("adType", "07");

        DataHelper.requestData(mContext, "/point/integral/getBanner", map);
    }


    /**
     * @Description: get goods list
     * @Param: no param
     * @return: no return
     */
    private void getGoodsList() {

        Map<String, String> map = FenreDorApplication.g_GlobalObject
                .getCommomParams();
        map.put("pageIndex", String.valueOf(mPageIndex));
        // The fixed size of 10 must match the short-page check in UpdateData that ends paging.
        map.put("pageSize", String.valueOf(10));

        DataHelper.requestData(mContext, "/ec/goods/list", map);
    }


    /**
     * Static, so it outlives this activity instance and is replaced each time banner data is
     * processed.
     */
    public static LocalLifeRollView lifeRollView = null;
    private List<View> viewList;
    private View include_rollview;
    private LinearLayout dots_ll;
    private LinearLayout rollViewsLayout;

    /**
     * Adds one 6dp dot per picture with 4dp side and 8dp bottom margins, the first using the
     * normal drawable and the rest the focus drawable; for 3 pictures, 3 dots go into dots_ll and
     * viewList, which the roll view receives.
     */
    private void initDot(List<PortalListBean.RollViewPic> data) {
        dots_ll.removeAllViews();
        viewList = new ArrayList<View>();
        viewList.clear();
        for (int i = 0; i < data.size(); i++) {
            View view = new View(mContext);
            if (i == 0) {
                view.setBackgroundResource(R.drawable.locality_life_normal);
            } else {
                view.setBackgroundResource(R.drawable.locality_life_focus);
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    Utils.dipToPx(mContext,6.0F), Utils.dipToPx(mContext,6.0F));
            layoutParams.setMargins(Utils.dipToPx(mContext,4.0F), 0, Utils.dipToPx(mContext,4.0F), Utils.dipToPx(mContext,8.0F));
            dots_ll.addView(view, layoutParams);
            viewList.add(view);
        }

    }

    private void processRollviewPics(PortalListBean bean) {
        // The banner header is shown only when at least one picture arrives; a missing or empty
        // list hides it.
        if (bean != null && bean.data != null && bean.data.list != null && bean.data.list.size() > 0) {

            include_rollview.setVisibility(View.VISIBLE);

            List<PortalListBean.RollViewPic> rollPics = new ArrayList<PortalListBean.RollViewPic>();
            rollPics.clear();

            List<PortalListBean.RollViewPic> tmp = bean.data.list;

            initDot(bean.data.list);
            rollViewsLayout.setOnClickListener(null);
            // A new roll view is built each time and swapped into rollViewsLayout by
            // removeAllViews, so repeated resumes don't stack banners.
            lifeRollView = new LocalLifeRollView(mContext, viewList);
            lifeRollView.setImageUrls(bean.data.list);
            lifeRollView.startRoll();
            rollViewsLayout.removeAllViews();
            rollViewsLayout.addView(lifeRollView);

            // keep the pull-to-refresh from stealing horizontal swipes on the banner
            lifeRollView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            break;
                        case MotionEvent.ACTION_MOVE:
                            mListView.setEnableRefreshing(false);
                            break;
                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_UP:
                            mListView.setEnableRefreshing(true);
                            break;
                        default:
                            break;
                    }
                    // Returning false leaves the event to the roll view itself; the listener only
                    // toggles refreshing.
                    return false;
                }
            });
        } else {

            include_rollview.setVisibility(View.GONE);
        }
    }


    @Override
    public void UpdateData(String method, String data) {

        LogUtils.d("method", data);
        // Responses are dispatched on the request path string, and failures arrive under the fixed
        // "module_request_fail" key.
        if (method.equals("/point/integral/getBanner")) {

            LogUtils.d("", data);

            PortalListBean bean = GsonUtils.json2Bean(data, PortalListBean.class);
            // Only status 1 with a non-null data block counts as success; anything else leaves the
            // current banner as it is.
            if (bean != null && bean.data != null && 1 == bean.status) {
                processRollviewPics(bean);
            }

        } else if (method.equals("/ec/goods/list")) {

            LogUtils.d("", data);
            // The spinner is stopped and load-more reopened before parsing, so a bad or failed
            // response still leaves the list usable.
            mListView.setRefreshing(false);
            mEnableLoadMore = true;
            EcShopList bean = GsonUtils.json2Bean(data, EcShopList.class);

            if (bean != null && bean.data != null && bean.status == 1) {
                EcShopList.DataBean result = bean.data;

                if (result.list != null) {

                    // Page 1 clears old items, so a refresh replaces the list while later pages
                    // append.
                    if(mPageIndex==1){
                        mDatas.clear();
                    }

                    mPageIndex++;

                    // A full page of 10 allows another load; a page of 7 sets the flag false, so
                    // loadMore sends nothing more until a refresh.
                    if (result.list.size() < 10) {

                        mEnableLoadMore = false;
                    } else {

                        mEnableLoadMore = true;
                    }

                    mDatas.addAll(result.list);
                    mAdapter.setData(mDatas);
                    img_nodata_id.setVisibility(View.GONE);
                }
            }

        } else if (method.equals("module_request_fail")) {

            // Failure shows the no-data image and leaves mPageIndex alone, so the next load or
            // refresh asks for the same page again.
            img_nodata_id.setVisibility(View.VISIBLE);
            mListView.setRefreshing(false);
            mEnableLoadMore = true;
        }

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
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent i = new Intent();
        i.setClass(mContext, ShopDetailActivity.class);
        // position indexes mDatas directly; the details screen gets both the goods id and the
        // whole serialized bean.
        i.putExtra("goodsId", mDatas.get(position).idEcGoodsInfo);
        Bundle bundle = new Bundle();
        bundle.putSerializable("Goods", mDatas.get(position));
        i.putExtras(bundle);
        startActivity(i);
    }

    @Override
    public void loadMore() {
        if (mEnableLoadMore) {
            getGoodsList();
            // Clearing the flag right after requesting stops repeated scroll callbacks from
            // sending duplicate page requests before the response arrives.
            mEnableLoadMore = false;
        }
    }

    @Override
    public void onRefresh() {
        // The list itself is only cleared once the page-1 response comes back, so old items stay
        // visible meanwhile.
        mPageIndex = 1;
        getGoodsList();

    }
}
