/*
 * Shows a paged list of food shops that the user narrows by area, food type and sort order, each
 * chosen from a drop-down popup under the filter bar. getFoodListDatas builds a request from the
 * current filter fields and page number and sends it through DataHelper. Replies arrive in
 * UpdateData, and shop lists are posted to MyHandler, which replaces or extends the list and
 * decides whether another page can be loaded. Choosing a filter, pulling to refresh or tapping the
 * empty view asks for page 1 again; one asked for during a pending load-more is held until that
 * reply is in. Food types are fetched once at start and fill the type popup.
 */
package com.pelmerel.activity.locallife;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.studio.jframework.widget.listview.LoadMoreListView;
import com.studio.jframework.widget.listview.UltimateListView;
import com.pelmerel.R;
import com.pelmerel.adapter.FoodAdapter;
import com.pelmerel.adapter.LocalLifeAreaFilterAdapter;
import com.pelmerel.application.FenreDorApplication;
import com.pelmerel.beans.AreaDetailBean;
import com.pelmerel.beans.CityListBean;
import com.pelmerel.beans.FoodTypeBean;
import com.pelmerel.beans.SearchShopListBean;
import com.pelmerel.common.BaseActivity;
import com.pelmerel.common.GsonUtils;
import com.pelmerel.common.PerferHelper;
import com.pelmerel.network.DataHelper;
import com.pelmerel.utils.GetCityQuYuUtil;
import com.pelmerel.utils.GetLocationCoordinateUtil;
import com.pelmerel.network.NetWorkInfo;
import com.pelmerel.utils.ReplaceSymbolUtil;
import com.pelmerel.utils.RequestFailedTool;
import com.pelmerel.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class FoodActivity extends BaseActivity implements View.OnClickListener,
        PerferHelper.UIInterface, LoadMoreListView.OnLoadMoreListener ,SwipeRefreshLayout.OnRefreshListener{

    private UltimateListView mShops;
    private FoodAdapter mAdapter;
    /**
     * Shops shown so far. A page-1 reply clears it, each later page is appended, and the whole
     * list is then handed to the adapter.
     */
    private List<SearchShopListBean.ShopBean> mDatas = new ArrayList<SearchShopListBean.ShopBean>();
    private TextView title;
    private ImageView title_back;
    private TextView tvEmptyHint;
    private LinearLayout noContentView;
    /**
     * Filter values sent with every list request; the popups overwrite them and then ask for page
     * 1.
     */
    private String quyu = "";
    private String idClassInfoDefine = "";
    private String orderBy = "";
    // 筛选
    private TextView tvfoodtype;
    private TextView tvlocation;
    private TextView tvordertype;
    private TextView tvLineFood;
    private TextView indexTextView;
    private PopupWindow pop;
    private LinearLayout.LayoutParams param;
    private ListView listView;
    private WindowManager mWindowManager;
    private LinearLayout popshow;
    private View popView;
    private OnFilterListener filterListener;
    private LocalLifeAreaFilterAdapter mAreaApter;
    /**
     * Order of the filter tabs. A tab's position here (0 area, 1 food type, 2 sort) picks its
     * popup in OnFilterListener and is stored in index.
     */
    private ArrayList<Integer> search_ids = new ArrayList<Integer>(Arrays.asList(
            R.id.food_list_location, R.id.list_food_type, R.id.food_list_type));
    /**
     * Sort labels; the chosen position plus one is sent as orderBy.
     */
    private String[] sortType = {"智能排序", "离我最近", "人气最高", "评价最好"};
    private ListView subListView;
    private MyHandler myHandler;
    /**
     * Page to request next: reset to 1 on reloads and advanced by MyHandler only after a full
     * page.
     */
    private int mPageIndex = 1;
    /**
     * True when the last page was full and no load-more is out; loadMore does nothing while it is
     * false.
     */
    private boolean isLoadMore = false;
    /**
     * True from loadMore until its reply or failure is handled; page-1 requests are held while it
     * is set.
     */
    private boolean isLoadingMore = false;
    /** A first page asked for while a load-more reply was still out; it is requested once that reply is in. */
    private boolean isReloadWaiting = false;
    private List<AreaDetailBean.BusinessCircle> businessCircles;
    /**
     * Food type names in the same order as typeList, so one popup position indexes both.
     */
    private String[] foodType;
    private List<FoodTypeBean.FoodType> typeList;


    /**
     * Index in search_ids of the tab whose popup is open, or -1 when none is.
     */
    private int index = -1;
    /**
     * Applies shop-list replies posted from UpdateData; message 1 carries the list of shops.
     */
    private class MyHandler extends Handler {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    isLoadingMore = false;
                    // mPageIndex is still 1 only for a first-page request, so a refresh or new
                    // filter replaces the list instead of appending to it.
                    if (1 == mPageIndex) {
                        mDatas.clear();
                    }
                    List<SearchShopListBean.ShopBean> result = (ArrayList<SearchShopListBean.ShopBean>) msg.obj;
                    if (result != null) {
                        // Ten or more shops means another page may exist. For example, a 10-shop
                        // page 1 moves mPageIndex to 2 and sets state 0, while a 7-shop page sets
                        // state 2 and turns load-more off.
                        if (result.size() >= 10) {
                            isLoadMore = true;
                            mPageIndex ++;
                            mShops.setLoadingState(0);
                        } else {
                            isLoadMore = false;
                            mShops.setLoadingState(2);
                        }

                        if (mAdapter == null) {
                            mAdapter = new FoodAdapter(FoodActivity.this,
                                    result);
                            mShops.setAdapter(mAdapter);
                        } else {
                            mDatas.addAll(result);
                            mAdapter.setData(mDatas);
                        }

                        // noContent(true) shows the list; noContent(false) chooses between the
                        // empty view and an offline toast.
                        if (mAdapter.getCount() > 0) {
                            noContent(true);
                        } else {
                            noContent(false);
                        }

                    }
                    // Reached after every list reply, even one without a list, so a page-1 request
                    // held during load-more is sent now.
                    reloadIfWaiting();
                    break;
            }
        }

    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.food_activity);
        // initViews creates the list view and adapter that the replies to initDatas' requests
        // update.
        initViews();
        initDatas();
    }

    private void initViews() {

        mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        // The title views sit inside the food_title layout, so they are looked up from that view.
        View view = findViewById(R.id.food_title);
        title_back = (ImageView) view.findViewById(R.id.iv_back_zzx);
        title = (TextView) view.findViewById(R.id.tv_title_zzx);
        title.setText("美食");
        title.setTextColor(Color.BLACK);

        title_back.setOnClickListener(this);

        noContentView = (LinearLayout) findViewById(R.id.layout_empty_view);
        noContentView.setOnClickListener(this);
        tvEmptyHint = (TextView) findViewById(R.id.tv_empty_text);


        // 筛选
        filterListener = new OnFilterListener();
        tvfoodtype = (TextView) findViewById(R.id.list_food_type);
        tvfoodtype.setOnClickListener(filterListener);

        tvlocation = (TextView) findViewById(R.id.food_list_location);
        tvlocation.setOnClickListener(filterListener);

        tvordertype = (TextView) findViewById(R.id.food_list_type);
        tvordertype.setOnClickListener(filterListener);

        tvLineFood = (TextView) findViewById(R.id.tv_line_food);

        myHandler = new MyHandler();
        mShops = (UltimateListView) findViewById(R.id.shops_listview);
        mShops.setOnLoadMoreListener(this);
        mShops.setRefreshListener(this);

        // The adapter is bound to mDatas from the start; MyHandler later passes the grown list
        // through setData.
        mAdapter = new FoodAdapter(this, mDatas);
        mShops.setAdapter(mAdapter);

    }

    private void initDatas() {

        // Loads the first page with the progress dialog and requests the food types alongside it.
        getFoodListDatas(mPageIndex, true);
        getFoodTypeDatas();

    }

    /**
     * Sends a shop-list request built from the current filters. enbale shows a progress dialog,
     * and a pageIndex of 1 restarts paging so that the reply replaces the list.
     */
    private void getFoodListDatas(int pageIndex, boolean enbale) {

        // The reply carries no page number, so a first page waits for a pending load-more reply;
        // otherwise that stale page would land in the new list.
        if (pageIndex == 1 && isLoadingMore) {
            isReloadWaiting = true;
            return;
        }
        if (enbale) {
            showProgressDialog("加载中...", true);
        }
        // This reset is what makes MyHandler clear the old shops when the reply arrives.
        if (pageIndex == 1){
            mPageIndex = 1;
        }
        Map<String, String> map = FenreDorApplication.getInstance().g_GlobalObject
                .getCommomParams();
        map.put("areaName", ReplaceSymbolUtil.transcodeToUTF8(GetLocationCoordinateUtil.getCityName(this))); //,传入用户选择的城市（name）
        map.put("quyu", ReplaceSymbolUtil.transcodeToUTF8(quyu));  //	区域（用户选择的城市下面的区县）
        map.put("type", "1");// 服务商圈，固定1
        map.put("idClassInfoDefine", idClassInfoDefine); // 分类ID
        map.put("orderBy", orderBy);  //排序
        GetLocationCoordinateUtil.getCoordinate(this, map, "lng", "lat");
        map.put("pageIndex", pageIndex + "");

        DataHelper.requestData(this, "/lbs/shop/shopList", map);

    }

    /**
     * Requests the food-type list once at start; until its reply succeeds, the type tab only shows
     * a toast.
     */
    private void getFoodTypeDatas() {
        Map<String, String> map = FenreDorApplication.getInstance().g_GlobalObject
                .getCommomParams();
        map.put("plateType", "1"); //美食
        map.put("type", "0");
        DataHelper.requestData(this, "/lbs/shop/findCommonType", map);

    }

    @Override
    protected void onPause() {
        super.onPause();
        PerferHelper.unRegisterUi(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers this activity as the UIInterface whose UpdateData handles request replies;
        // onPause and onDestroy remove it again.
        PerferHelper.RegisterUi(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PerferHelper.unRegisterUi(this);
    }

    /**
     * has true shows the list. has false shows the empty view, with a no-network or no-content
     * hint, only when the adapter holds nothing; if shops are already shown they stay, and a toast
     * appears only when offline.
     */
    private void noContent(boolean has) {
        if (has) {
            mShops.setVisibility(View.VISIBLE);
            noContentView.setVisibility(View.GONE);
        } else {
            if (mAdapter.getCount() < 1) {
                noContentView.setVisibility(View.VISIBLE);
                mShops.setVisibility(View.GONE);
                if (!NetWorkInfo.isNetworkConnected(this)) {
                    tvEmptyHint.setText(getString(R.string.no_net_hint));
                } else {
                    tvEmptyHint.setText(getString(R.string.no_content_hint));
                }
            } else {
                if (!NetWorkInfo.isNetworkConnected(this)) {
                    ToastUtil.show(this, getString(R.string.no_net_hint2));
                }
            }
        }
    }
    @Override
    public void UpdateData(String url, String returnData) {

        // Every reply ends both the progress dialog and the pull-to-refresh spinner, whichever one
        // the request started.
        dismissProgressDialog();
        mShops.setRefreshing(false);//销毁下拉
        if (url.equals("/lbs/shop/shopList")) {
            SearchShopListBean data = GsonUtils.json2Bean(returnData,
                    SearchShopListBean.class);
            // A reply that cannot be parsed or has no data counts as a failure: a pending
            // load-more is re-armed and the empty state is checked.
            if (data == null || data.data == null) {
                resetLoadMore();
                noContent(false);
            } else {
                if (1 == data.status) {
                    // 展示商家
                    myHandler.sendMessage(myHandler.obtainMessage(1,data.data.list));
                } else {
                    RequestFailedTool.OnFailedTool(this, returnData);
                    resetLoadMore();
                    noContent(false);
                }
            }
        } else if (url.equals("/lbs/shop/findCommonType")) {
            FoodTypeBean data = GsonUtils.json2Bean(returnData,FoodTypeBean.class);
            if (data != null && data.data != null) {
                if (1 == data.status) {
                    // typeList and foodType are filled from the same list in the same order, so a
                    // popup position maps back to its idClassInfoDefine.
                    typeList = data.data.list;
                    String[] foodTypeTemp = new String[data.data.list.size()];
                    for (int i = 0; i < data.data.list.size(); i++){
                        foodTypeTemp[i] = data.data.list.get(i).classInfoName;
                    }
                    foodType = foodTypeTemp;
                } else {
                    RequestFailedTool.OnFailedTool(this, returnData);
                }

            }
        }
          else if (url.equals("module_request_fail")) {
            // A generic request failure is treated like a failed shop-list reply: a pending
            // load-more is re-armed and a held page-1 request is released.
            resetLoadMore();
            noContent(false);
        }


    }

    @Override
    public void loadMore() {
        if (isLoadMore) {
            // Clearing the flag first stops repeated scroll callbacks from sending the same page
            // twice.
            isLoadMore = false;
            isLoadingMore = true;
            mShops.addLoadingFooter();
            mShops.setLoadingState(1);
            getFoodListDatas(mPageIndex, false);
        }
    }

    /**
     * Undoes loadMore after a failure. mPageIndex was not advanced, so the next scroll retries the
     * same page; it also releases a held page-1 request.
     */
    private void resetLoadMore() {
        if (isLoadingMore) {
            isLoadingMore = false;
            isLoadMore = true;
            mShops.setLoadingState(0);
        }
        reloadIfWaiting();
    }

    private void reloadIfWaiting() {
        if (isReloadWaiting) {
            isReloadWaiting = false;
            // The held request is always sent with the progress dialog, whatever its caller asked
            // for.
            getFoodListDatas(1, true);
        }
    }

    public void onRefresh() {
        // Pull-to-refresh skips the dialog because the swipe spinner is already showing;
        // UpdateData stops it.
        getFoodListDatas(1, false);
    }

    /**
     * Opens the popup for the tapped filter tab, or closes it when that tab's popup is already
     * open. The tapped tab is kept in indexTextView so item clicks and dismiss listeners write
     * back to it.
     */
    private class OnFilterListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            indexTextView = (TextView) v;
            if (index == search_ids.indexOf(v.getId()) && pop != null) {
                pop.dismiss();
                index = -1;
            } else {

                index = search_ids.indexOf(v.getId());

                if (search_ids.indexOf(v.getId()) == 0){
                    // The area popup may open only later, once the city list has been fetched.
                    getAreaData();
                }else if (1 == search_ids.indexOf(v.getId())) {
                    // foodType stays null until the food-type reply succeeds, so the user gets a
                    // network toast instead of an empty popup.
                    if (foodType == null) {
                        ToastUtil.show(FoodActivity.this, getString(R.string.no_net_hint2));
                    } else {
                        int itemWidth = mWindowManager.getDefaultDisplay().getWidth();
                        param = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
                        popView = View.inflate(FoodActivity.this, R.layout.pop_choose_address, null);
                        pop = new PopupWindow(popView, LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.MATCH_PARENT);
                        // 需要设置一下此参数，点击外边可消失
                        pop.setBackgroundDrawable(new BitmapDrawable());
                        pop.setOutsideTouchable(true);
                        pop.setFocusable(true);
                        listView = (ListView) popView.findViewById(R.id.mylist_view);
                        listView.setLayoutParams(param);
                        listView.setAdapter(new MyAdapter(foodType));

                        subListView = (ListView) popView.findViewById(R.id.subListView);
                        subListView.setLayoutParams(param);
                        subListView.setVisibility(View.GONE);

                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // position indexes typeList and foodType alike because both were
                                // built from the same reply list.
                                idClassInfoDefine = typeList.get(position).idClassInfoDefine;
                                indexTextView.setText(foodType[position]);
                                setArrowsDirection(indexTextView, true);
                                // Labels longer than four characters are cut to their first four
                                // so the tab keeps its width.
                                if (foodType[position].length() > 4) {
                                    indexTextView.setText(foodType[position].substring(0, 4));
                                }
                                getFoodListDatas(1, true);
                                dismisspop();
                            }
                        });
                        pop.showAsDropDown(tvLineFood, 0, 0);

                        indexTextView.setTextColor(getResources().getColor(R.color.blue_color));
                        setArrowsDirection(indexTextView, false);
                    }
                } else if (2 == search_ids.indexOf(v.getId())){

                    int itemWidth = mWindowManager.getDefaultDisplay().getWidth();
                    param = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);

                    popView = View.inflate(FoodActivity.this, R.layout.pop_choose_address, null);
                    pop = new PopupWindow(popView, LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.MATCH_PARENT);

                    // 需要设置一下此参数，点击外边可消失
                    pop.setBackgroundDrawable(new BitmapDrawable());
                    pop.setOutsideTouchable(true);
                    pop.setFocusable(true);

                    listView = (ListView) popView.findViewById(R.id.mylist_view);
                    listView.setLayoutParams(param);
                    listView.setAdapter(new MyAdapter(sortType));
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Position 0 (智能排序) sends "1" and position 3 (评价最好) sends "4". A
                            // four-character label such as 离我最近 is not cut below.
                            orderBy = position + 1 + "";  // 排序
                            indexTextView.setText(sortType[position]);
                            setArrowsDirection(indexTextView, true);
                            if (sortType[position].length() > 4) {
                                indexTextView.setText(sortType[position].substring(0, 4));
                            }
                            getFoodListDatas(1, true);
                            dismisspop();
                        }

                    });
                    subListView = (ListView) popView.findViewById(R.id.subListView);
                    subListView.setLayoutParams(param);
                    subListView.setVisibility(View.GONE);

                    pop.showAsDropDown(tvLineFood, 0, 0);
                    indexTextView.setTextColor(getResources().getColor(R.color.blue_color));
                    setArrowsDirection(indexTextView, false);

                }


                // Runs after every branch. For an area popup built at once from stored cities,
                // this replaces the listener filtrateArea set. On dismiss it greys the tab, resets
                // its arrow and clears pop and index, so the next tap opens a new popup.
                if (pop != null) {
                    pop.setOnDismissListener(new PopupWindow.OnDismissListener() {

                        @Override
                        public void onDismiss() {
                            indexTextView.setTextColor(getResources().getColor(R.color.color_555555));
                            setArrowsDirection(indexTextView, true);
                            pop = null;
                            index = -1;
                        }
                    });
                }

            }
        }
    }
    /**
     * Opens the area popup from the stored city list. When none is stored, it first fetches one
     * through GetCityQuYuUtil, stores it with setCityList and opens the popup in that callback.
     */
    private void getAreaData(){
        List<CityListBean.CityBean> cityBeanList = getCityList();
        if (cityBeanList != null && cityBeanList.size() > 0) {
            filtrateArea();
        } else {
            GetCityQuYuUtil gcu = new GetCityQuYuUtil(this,
                    new GetCityQuYuUtil.CityQuYuListener() {

                        @Override
                        public void resultQuYuList(List<CityListBean.CityBean> cityBeanList) {
                            setCityList(cityBeanList);
                            filtrateArea();
                        }

                    });
            gcu.getCityQuYu();
        }

    }
    /**
     * 区域
     */
    public void filtrateArea() {
        // Re-reads the city list and builds the popup only when it is non-empty, so an empty fetch
        // opens nothing.
        List<CityListBean.CityBean> cityBeanList = getCityList();
        if (cityBeanList != null && cityBeanList.size() > 0) {
            int itemWidth = mWindowManager.getDefaultDisplay().getWidth();
            param = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);

            popView = View.inflate(FoodActivity.this, R.layout.pop_choose_address, null);
            // Unlike the type and sort popups, this one is MATCH_PARENT wide.
            pop = new PopupWindow(popView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            // 需要设置一下此参数，点击外边可消失
            pop.setBackgroundDrawable(new BitmapDrawable());
            pop.setOutsideTouchable(true);
            pop.setFocusable(true);
            listView = (ListView) popView.findViewById(R.id.mylist_view);
            listView.setLayoutParams(param);
            mAreaApter = new LocalLifeAreaFilterAdapter(this, getCityList());
            mAreaApter.setViewBackGround(0);
            listView.setAdapter(mAreaApter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Highlights the chosen row and sends its areaName as quyu; the tab shows at
                    // most its first four characters.
                    mAreaApter.setViewBackGround(position);
                    quyu = mAreaApter.getItem(position).areaName;
                    if (quyu.length() > 4) {
                        indexTextView.setText(quyu.substring(0, 4));
                    } else {
                        indexTextView.setText(quyu);
                    }
                    setArrowsDirection(indexTextView, true);
                    dismisspop();
                    getFoodListDatas(1, true);
                }
            });
            subListView = (ListView) popView.findViewById(R.id.subListView);
            subListView.setVisibility(View.GONE);
            // The sub-list stays hidden; a click on it would only close the popup, with no filter
            // change.
            subListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    setArrowsDirection(indexTextView, true);
                    dismisspop();
                }
            });

            pop.showAsDropDown(tvLineFood, 0, 0);

            indexTextView.setTextColor(getResources().getColor(R.color.blue_color));

            setArrowsDirection(indexTextView, false);

            if (pop != null) {
                // pop was just assigned, so this listener is always attached. Its arrow reset also
                // greys the text through setArrowsDirection.
                pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        setArrowsDirection(indexTextView, true);
                        pop = null;
                        index = -1;
                    }
                });
            }
        }
    }

    /**
     * true shows the expand arrow and greys the text. false shows the shrink arrow and leaves the
     * colour alone, so callers set the highlight colour themselves.
     */
    public void setArrowsDirection(TextView tv, boolean b) {
        if (b) {
            tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.expand_img, 0);
            tv.setTextColor(getResources().getColor(R.color.color_555555));
        } else {
            tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.shrink_img, 0);
        }

    }

    /**
     * Lists plain strings for the type and sort popups. getItem returns null, so click handlers
     * index the source arrays by position.
     */
    public class MyAdapter extends BaseAdapter {
        private String[] array;
        private TextView view_item;

        public MyAdapter(String[] array) {
            this.array = array;
        }

        @Override
        public int getCount() {
            return array.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A row view is inflated only when none is recycled; either way the label and
            // background are set again for this position.
            if (convertView == null) {
                convertView = View.inflate(FoodActivity.this, R.layout.locallife_filter_item, null);
                view_item = (TextView) convertView.findViewById(R.id.item_array);
            } else {
                view_item = (TextView) convertView.findViewById(R.id.item_array);
            }
            view_item.setText(array[position]);
            convertView.setBackgroundResource(R.drawable.textview_bg);
            return convertView;
        }
    }
    /**
     * Clearing pop here as well as in the dismiss listeners lets the next tab tap build a fresh
     * popup.
     */
    public void dismisspop(){
        if (pop != null){
            pop.dismiss();
            pop = null;
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_zzx: // 后退
                finish();
                break;
            case R.id.layout_empty_view:// 加载失败，点击刷新
                // Retries from page 1 with the current filters and the progress dialog.
                getFoodListDatas(1, true);
                break;
            default:
                break;
        }
    }
}
