/*
 * Shows a pull-to-refresh list of takeaway merchants under a header that holds an ad banner and
 * three dropdowns: category, promotion and sort order. Pulling down, choosing a dropdown item or a
 * location-change event each reset the page and call requestData, which sends the current filters,
 * page and coordinates to the "dc" interface. On a status-1 response the list is replaced, or
 * extended when loading more, and bindData then builds the banner and dropdowns. Each of these is
 * built only once, from the first response that arrives; later responses only refresh the list and
 * the empty image.
 */
package com.raltedex.dc.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.raltedex.constant.Constant;
import com.raltedex.dc.SearchActivity_dc;
import com.raltedex.dc.adapter.CategoryStoreAdapter_dc;
import com.raltedex.dc.adapter.CategoryStoreSortAdapter_dc;
import com.raltedex.dc.adapter.CategoryStoreYouhuiInfoAdapter_dc;
import com.raltedex.dc.adapter.TakeawayListAdapter_dc;
import com.raltedex.dc.config.AppConfig_dc;
import com.raltedex.dc.model.Bcate_listModel;
import com.raltedex.dc.model.Dc_indexActModel;
import com.raltedex.dc.model.IndexActAdvsModel;
import com.raltedex.dc.model.MerchantDcModel;
import com.raltedex.dc.model.PromoteModel;
import com.raltedex.dc.model.TakeawayMerchantSortModel;
import com.raltedex.event.EnumEventTag;
import com.raltedex.fragment.BaseFragment;
import com.raltedex.http.InterfaceServerTest;
import com.raltedex.http.SDRequestCallBack;
import com.raltedex.library.title.SDTitleItem;
import com.raltedex.library.utils.SDToast;
import com.raltedex.library.utils.SDViewUtil;
import com.raltedex.library.view.SDLvCategoryView;
import com.raltedex.model.PageModel;
import com.raltedex.model.RequestModel;
import com.raltedex.work.AppRuntimeWorker;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sunday.eventbus.SDBaseEvent;
import com.pelmerel.R;
import com.pelmerel.activity.locallife.LocationActivity;
import com.pelmerel.activity.locallife.MerchantDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Filter fields, page state and the last response are shared between the listeners, requestData
 * and the bind methods.
 */
public class TakeawayListFragment_dc_new extends BaseFragment {
    /**
     * Filter values sent with every request; each stays 0 until the user picks an item in its
     * dropdown, and a new pick changes only its own filter.
     */
    private int cid;
    private int sort;
    private int ptag;

    /**
     * Last successful response; the banner and dropdown contents are read from it, so they stay
     * unbound until a status-1 response arrives.
     */
    private Dc_indexActModel mActModel;

    @ViewInject(R.id.ptrlv_content)
    private PullToRefreshListView mPtrlv_content;

    private TakeawayListAdapter_dc mAdapter;
    private List<MerchantDcModel> mListModel = new ArrayList<MerchantDcModel>();

    private SDLvCategoryView<Bcate_listModel> mCvLeft;
    private SDLvCategoryView<PromoteModel> mCvMiddle;
    private SDLvCategoryView<TakeawayMerchantSortModel> mCvRight;

    private HomeAdvsFragment_dc mFragAdvs;

    @ViewInject(R.id.iv_empty)
    private ImageView iv_empty;

    /**
     * Each flag lets its bind method run once, so later refreshes keep the dropdowns' current
     * selections and the ad fragment instead of rebuilding them.
     */
    private boolean mIsNeedBindLeftCategory = true;
    private boolean mIsNeedBindMiddleCategory = true;
    private boolean mIsNeedBindRightCategory = true;
    private boolean mIsNeedBindAdvs = true;
    /**
     * Page sent in each request: reset before reloads, advanced on pull-up, then updated from the
     * page info in each successful response.
     */
    private PageModel mPage = new PageModel();
    private FrameLayout frag_advs;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setmTitleType(Constant.TitleType.TITLE);
        return setContentView(R.layout.frag_takeaway_list_dc);
    }

    @Override
    protected void init() {
        initTitle();
        updateLocation();
        bindDefaultData();
        initPullToRefreshListView();
        // The header is added to the ListView, so the banner and dropdowns scroll with the
        // merchants. Its views are looked up here because the bind methods and listeners use them.
        ViewGroup header = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.include_takeaway_list_header_dc, null);
        mPtrlv_content.getRefreshableView().addHeaderView(header);
        frag_advs = (FrameLayout) header.findViewById(R.id.frag_takeaway_list_fl_advs);
        mCvLeft = (SDLvCategoryView<Bcate_listModel>) header.findViewById(R.id.lcv_left);
        mCvMiddle = (SDLvCategoryView<PromoteModel>) header.findViewById(R.id.lcv_middle);
        mCvRight = (SDLvCategoryView<TakeawayMerchantSortModel>) header.findViewById(R.id.lcv_right);
        initSDLvCategoryView();
    }

    /**
     * 绑定默认数据
     */
    private void bindDefaultData() {
        mAdapter = new TakeawayListAdapter_dc(mListModel, getActivity());
        mPtrlv_content.getRefreshableView().setAdapter(mAdapter);
    }

    /**
     * 初始化下拉刷新控件
     */
    private void initPullToRefreshListView() {
        mPtrlv_content.setMode(PullToRefreshBase.Mode.BOTH);
        mPtrlv_content.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position also counts the header view, so it cannot index the adapter
                // directly; the id is used instead. The merchant id is passed twice, as a number
                // and as a string, under two extra keys.
                MerchantDcModel model = (MerchantDcModel) mAdapter.getItem((int) id);
                Intent intent = new Intent(getActivity(), MerchantDetailActivity.class);
                intent.putExtra("extra_id", model.getId());
                intent.putExtra("idLbsShopInfo", String.valueOf(model.getId()));
                startActivity(intent);
            }
        });

        mPtrlv_content.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down always starts again from the first page and replaces the list rather
                // than appending to it.
                mPage.resetPage();
                requestData(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // When increment() returns false, no request runs, so the refresh indicator must
                // be closed here; otherwise only onFinish would close it.
                if (mPage.increment()) {
                    requestData(true);
                } else {
                    mPtrlv_content.onRefreshComplete();
                    SDToast.showToast("未找到更多数据");
                }
            }
        });
        // Starts the first load as soon as the fragment is set up.
        mPtrlv_content.setRefreshing();
    }

    private void initSDLvCategoryView() {
        // Each of the three dropdowns gets the same gray-down and colored-up arrow icons, and they
        // share one pattern. A selection stores its item's value in cid, ptag or sort, resets to
        // the first page and reloads, keeping the other two filters.
        mCvLeft.getViewConfig(mCvLeft.mIvRight).setImageNormalResId(R.drawable.ic_arrow_down_gray_solid_category_dc).setImageSelectedResId(R.drawable.ic_arrow_up_main_color_solid_category_dc);
        mCvLeft.setStateNormal();
        mCvLeft.setListener(new SDLvCategoryView.SDLvCategoryViewListener() {

            @Override
            public void onItemSelected(int position) {
                Bcate_listModel item = mCvLeft.getSelectedItem();
                cid = item.getId();
                mPage.resetPage();
                requestData(false);
            }
        });

        mCvMiddle.getViewConfig(mCvMiddle.mIvRight).setImageNormalResId(R.drawable.ic_arrow_down_gray_solid_category_dc).setImageSelectedResId(R.drawable.ic_arrow_up_main_color_solid_category_dc);
        mCvMiddle.setStateNormal();
        mCvMiddle.setListener(new SDLvCategoryView.SDLvCategoryViewListener() {

            @Override
            public void onItemSelected(int position) {
                PromoteModel item = mCvMiddle.getSelectedItem();
                ptag = item.getPtag();
                mPage.resetPage();
                requestData(false);
            }
        });

        mCvRight.getViewConfig(mCvRight.mIvRight).setImageNormalResId(R.drawable.ic_arrow_down_gray_solid_category_dc).setImageSelectedResId(R.drawable.ic_arrow_up_main_color_solid_category_dc);
        mCvRight.setStateNormal();
        mCvRight.setListener(new SDLvCategoryView.SDLvCategoryViewListener() {

            @Override
            public void onItemSelected(int position) {
                TakeawayMerchantSortModel item = mCvRight.getSelectedItem();
                sort = item.getSort_index();
                mPage.resetPage();
                requestData(false);
            }
        });
    }

    /**
     * 绑定左侧分类数据
     */
    private void bindLeftPopData() {
        // Does nothing until a response exists, then fills the category dropdown once and selects
        // its first item as the default.
        if (mIsNeedBindLeftCategory && mActModel != null) {
            List<Bcate_listModel> listCate = mActModel.getBcate_list();
            CategoryStoreAdapter_dc adapter = new CategoryStoreAdapter_dc(listCate, getActivity());
            mCvLeft.setAdapter(adapter);
            mCvLeft.setSelected(0, false);
            mCvLeft.setTitle("商家分类");
            mIsNeedBindLeftCategory = false;
        }
    }

    /**
     * 绑定中间分类数据
     */
    private void bindMiddlePopData() {
        // Same one-time pattern as the category dropdown, filled from the promotion list.
        if (mIsNeedBindMiddleCategory && mActModel != null) {
            List<PromoteModel> listPromote = mActModel.getPromote();
            CategoryStoreYouhuiInfoAdapter_dc adapter = new CategoryStoreYouhuiInfoAdapter_dc(listPromote, getActivity());
            mCvMiddle.setAdapter(adapter);
            mCvMiddle.setSelected(0, false);
            mCvMiddle.setTitle("优惠活动");
            mIsNeedBindMiddleCategory = false;
        }
    }

    /**
     * 绑定右侧分类数据
     */
    private void bindRightPopData() {
        // Same one-time pattern, filled from the sort options, whose sort_index becomes the sort
        // filter.
        if (mIsNeedBindRightCategory && mActModel != null) {
            List<TakeawayMerchantSortModel> listSort = mActModel.getSort();
            CategoryStoreSortAdapter_dc adapter = new CategoryStoreSortAdapter_dc(listSort, getActivity());
            mCvRight.setAdapter(adapter);
            mCvRight.setSelected(0, false);
            mCvRight.setTitle("综合排序");
            mIsNeedBindRightCategory = false;
        }
    }

    /**
     * 初始化title
     */
    private void initTitle() {
        // Outside plugin mode (is_plugin_dc not 1), the left title image is set to resource 0.
        if (AppRuntimeWorker.getIs_plugin_dc() != 1) {
            mTitle.setLeftImageLeft(0);
        }
        mTitle.setMiddleImageLeft(R.drawable.ic_location_title_dc);
        // Placeholder text shown until updateLocation finds a stored address. init calls
        // updateLocation right after this.
        mTitle.setMiddleTextTop("定位中");
        mTitle.setMiddleImageRight(R.drawable.ic_arrow_down_white_small_title_dc);
        SDViewUtil.setViewWidth(mTitle.mTitleMiddle.mIvLeft, SDViewUtil.dp2px(15));
        SDViewUtil.setViewWidth(mTitle.mTitleMiddle.mIvRight, SDViewUtil.dp2px(15));

        // One right-hand item, the search icon, which onCLickRight_SDTitleSimple opens whatever
        // the index.
        mTitle.initRightItem(1);
        mTitle.getItemRight(0).setImageLeft(R.drawable.ic_search_white_title_dc);
    }

    @Override
    public void onCLickLeft_SDTitleSimple(SDTitleItem v) {
        super.onCLickLeft_SDTitleSimple(v);
    }

    @Override
    public void onCLickMiddle_SDTitleSimple(SDTitleItem v) {
        // Opens the location picker. A new location comes back through the LOCATION_CHANGE_DC
        // event handled below.
        Intent intent = new Intent(getActivity(), LocationActivity.class);
        intent.putExtra("come_from", "HomeFragment");
        startActivity(intent);
    }

    @Override
    public void onCLickRight_SDTitleSimple(SDTitleItem v, int index) {
        Intent intent = new Intent(getActivity(), SearchActivity_dc.class);
        startActivity(intent);
    }

    /**
     * 绑定广告
     */
    private void bindAdvs() {
        // Only a null ad list hides the banner container; an empty list still leaves it visible.
        // The fragment is placed into the header's container once.
        if (mIsNeedBindAdvs && mActModel != null) {
            mFragAdvs = new HomeAdvsFragment_dc();
            List<IndexActAdvsModel> listAdvs = mActModel.getAdvs();
            if (listAdvs == null) {
                frag_advs.setVisibility(View.GONE);
            } else {
                frag_advs.setVisibility(View.VISIBLE);
            }
            mFragAdvs.setListIndexActAdvsModel(listAdvs);
            getSDFragmentManager().replace(R.id.frag_takeaway_list_fl_advs, mFragAdvs);
            mIsNeedBindAdvs = false;
        }
    }

    /**
     * isLoadMore is true only for pull-up. Coordinates are read from AppConfig_dc on every call,
     * longitude as xpoint and latitude as ypoint, so a reload after a location change uses the new
     * position.
     */
    private void requestData(final boolean isLoadMore) {
        RequestModel model = new RequestModel();
        model.putCtl("dc");
        model.put("cid", cid);
        model.put("sort", sort);
        model.put("ptag", ptag);
        model.putPage(mPage.getPage());
        model.put("xpoint", AppConfig_dc.getLngCurrentDc());
        model.put("ypoint", AppConfig_dc.getLatCurrentDc());
        InterfaceServerTest.getInstance().requestInterface(model, new SDRequestCallBack<Dc_indexActModel>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Only status 1 is applied. Otherwise the list, page and bindings stay as they
                // were, and onFinish still closes the refresh indicator.
                if (actModel.getStatus() == 1) {
                    mActModel = actModel;
                    mPage.update(mActModel.getPage());
                    // isLoadMore tells the helper whether this page follows the items already
                    // shown or starts a new list.
                    SDViewUtil.updateAdapterByList(mListModel, mActModel.getDc_location_list(), mAdapter, isLoadMore);
                    mAdapter.notifyDataSetChanged(200);
                    // Runs after the list update, so the empty image reflects the new contents.
                    bindData();
                }
            }

            @Override
            public void onFinish() {
                mPtrlv_content.onRefreshComplete();
            }
        });
    }

    protected void bindData() {
        bindAdvs();
        bindLeftPopData();
        bindMiddlePopData();
        bindRightPopData();
        // The empty image is shown whenever the list holds no merchants, for example when a filter
        // matches nothing.
        if (mListModel.size() > 0 && mListModel != null) {
            iv_empty.setVisibility(View.GONE);
        } else {
            iv_empty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 更新定位
     */
    private void updateLocation() {
        // An empty stored address leaves the current title text, such as the placeholder, in
        // place.
        String address = AppConfig_dc.getLocationCurrentDc();
        if (!isEmpty(address)) {
            mTitle.setMiddleTextTop(address);
        }
    }

    @Override
    public void onEventMainThread(SDBaseEvent event) {
        super.onEventMainThread(event);
        // Only LOCATION_CHANGE_DC is handled: the title shows the new address and the first page
        // is reloaded for the new coordinates.
        switch (EnumEventTag.valueOf(event.getTagInt())) {
            case LOCATION_CHANGE_DC:
                updateLocation();
                mPage.resetPage();
                requestData(false);
                break;

            default:
                break;
        }
    }

}
