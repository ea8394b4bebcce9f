/*
 * Builds the home screen: a grid of service shortcuts, a two-item news list and a paged list of
 * nearby items, all scrolling under one header, plus an ad button. Requests go out through
 * DataHelper. Replies come back to UpdateData as a request path plus JSON text, once PerferHelper
 * has registered the fragment, and each path has its own branch. The nearby list pages through
 * mPageIndex, isLoadMore and isLoadingMore, which loadMore, processNearListData and the failure
 * branches all share. For the ad, a broadcast to AdBroadcastReceiver requests portalList.
 * downloadAdPicture then caches the first image under homeAdPath, and a tap on the ad button opens
 * it only once that file exists.
 */
package com.pelmerel.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.studio.jframework.base.BaseFragment;
import com.studio.jframework.network.volley.VolleyController;
import com.studio.jframework.utils.LogUtils;
import com.studio.jframework.widget.InnerGridView;
import com.studio.jframework.widget.listview.InnerListView;
import com.studio.jframework.widget.listview.LoadMoreListView;
import com.studio.jframework.widget.listview.UltimateListView;
import com.pelmerel.R;
import com.pelmerel.activity.WebKuaiDiActivity;
import com.pelmerel.activity.WebViewActivity;
import com.pelmerel.activity.discover.NewsDetailActivity;
import com.pelmerel.activity.discover.NewsListTypeActivity;
import com.pelmerel.activity.discover.ShopDetailActivity;
import com.pelmerel.activity.locallife.AdvertisementActivity;
import com.pelmerel.activity.locallife.FoodActivity;
import com.pelmerel.activity.locallife.FunctionActivity;
import com.pelmerel.activity.locallife.LifeBenefitsActivity;
import com.pelmerel.activity.locallife.LocationActivity;
import com.pelmerel.activity.locallife.MerchantDetailActivity;
import com.pelmerel.activity.locallife.QQRechargeActivity;
import com.pelmerel.activity.locallife.SearchActicity;
import com.pelmerel.activity.locallife.TelRechargeActivity;
import com.pelmerel.adapter.HomeGridViewAdapter;
import com.pelmerel.adapter.LocalLifeAdapter;
import com.pelmerel.adapter.NewsAdapter;
import com.pelmerel.application.FenreDorApplication;
import com.pelmerel.beans.HomeGridViewBean;
import com.pelmerel.beans.HomeNewsListBean;
import com.pelmerel.beans.HomeUrlBean;
import com.pelmerel.beans.LocalLifeBean;
import com.pelmerel.beans.NewsBean;
import com.pelmerel.beans.PortalListBean;
import com.pelmerel.common.GsonUtils;
import com.pelmerel.common.PerferHelper;
import com.pelmerel.network.DataHelper;
import com.pelmerel.utils.GetLocationCoordinateUtil;
import com.pelmerel.utils.HomeDataUtil;
import com.pelmerel.network.NetWorkInfo;
import com.pelmerel.utils.QiniuUtils;
import com.pelmerel.utils.ReplaceSymbolUtil;
import com.pelmerel.utils.RequestFailedTool;
import com.pelmerel.utils.ToastUtil;
import com.fenredor.webservice.HttpServiceUtil;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The fragment is its own listener for clicks, item clicks, pull-to-refresh, load-more and data
 * replies, so those callbacks all meet in this class and share its fields.
 */
public class HomeFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, LoadMoreListView.OnLoadMoreListener, PerferHelper.UIInterface, View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * The page the next nearby request asks for. getNearDynamicDatas(1) resets it, and
     * processNearListData advances it only after a full page of 10 or more items.
     */
    private int mPageIndex = 1; //附近动态列表起始页
    public static final String TAG = HomeFragment.class.getSimpleName();
    private UltimateListView lvNearHome; //ListView
    private LocalLifeAdapter mAdapter;
    /**
     * Backing list shared with mAdapter. A page-1 reply clears it and later pages append to it.
     */
    private List<LocalLifeBean.Data> mDatas = new ArrayList<LocalLifeBean.Data>(); //列表数据
    private TextView tvCity; //城市文本
    /**
     * A ProgressBar used as the clickable ad button. It is hidden when the ad screen opens and
     * shown again in onResume.
     */
    private ProgressBar tvAdvertisement;//广告
    private ImageView ivSearch; //搜索

    private HomeGridViewAdapter gridAdapter;
    private LinearLayout layoutFood;
    private LinearLayout layoutLife;

    private InnerListView lvNews; //新闻资讯
    private TextView tvMoreNews; //更多新闻按钮

    private NewsAdapter newsAdapter;
    private List<NewsBean> newsData = new ArrayList<>();


    private LinearLayout mLayout_no_content_id;
    private TextView tvEmptyHint;

    /**
     * Set after a full page arrives, and again after a failed load-more, so loadMore never asks
     * for a page past the last one.
     */
    private boolean isLoadMore = false;
    /**
     * Lets the generic failure branch in UpdateData tell that the failed request was a load-more,
     * so it can re-arm isLoadMore.
     */
    private boolean isLoadingMore = false; // true while a load-more request is out
    private InnerGridView gridViewHome;
    private List<HomeGridViewBean> listGridData;
    /**
     * First ad from the latest portalList reply. It is null until one arrives, and onClick ignores
     * ad taps while it is null.
     */
    private PortalListBean.RollViewPic rollViewPic;
    /**
     * Path of the cached ad image. It is set before the write, and saveAdPicture resets it to
     * empty if the write fails.
     */
    private String adPath = "";
    /**
     * Folder on external storage for the cached ad image. downloadAdPicture deletes it whole
     * before caching an image under a new name.
     */
    private final String homeAdPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "zhizhuxia" + File.separator + "homeAd";
    /**
     * Ad image name without extension, taken from the ad URL. ".jpg" is appended wherever the file
     * is read or written.
     */
    private String adFileName = ""; //存储的文件名
    /**
     * Set in onPause and cleared in onResume. While it is set, a generic request failure does not
     * switch on the empty-state view.
     */
    private boolean isOnPause = false; //是否暂停状态

    /**
     * Links for grid tiles 4 to 8. It stays null until a thirdUrl reply is parsed, and isHomeUrl
     * guards every read.
     */
    private HomeUrlBean homeUrlBean; //首页URL

    /**
     * Last value passed to onVisible. It is read only by showAdvertisement.
     */
    private boolean isOnVisible = false;

    /**
     * Broadcast action that AdBroadcastReceiver listens for.
     */
    public static final String ACTION = "com.pelmerel.fragment.HomeFragment";

    @Override
    protected int setLayout() {
        return R.layout.fragment_home;
    }

    @Override
    protected void findViews(View view) {
        lvNearHome = (UltimateListView) view.findViewById(R.id.lv_home_fragment);
        // 添加头部
        View headView = LayoutInflater.from(mContext).inflate(R.layout.view_home_fragment_head, null);
        // The grid, news list, food and life tiles and the empty hint all live in this header
        // view, so they scroll together with the nearby list.
        gridViewHome = (InnerGridView) headView.findViewById(R.id.gridview_home);
        gridViewHome.setOnItemClickListener(this);
        // Grid items come from local data, not the network. Each item's id picks the action in
        // onItemClick.
        listGridData = HomeDataUtil.getGridItemData(); //获取首页九宫格数据
        gridAdapter = new HomeGridViewAdapter(mContext, listGridData); //首页九宫格适配器
        gridViewHome.setAdapter(gridAdapter);

        lvNews = (InnerListView) headView.findViewById(R.id.lv_news_home); //新闻资讯
        tvMoreNews = (TextView) headView.findViewById(R.id.tv_news_more);

        // The header is added as the list's single header, so the nearby items appear below the
        // grid and news.
        lvNearHome.addOneOnlyHeader(headView, false);
        // The adapter wraps mDatas. processNearListData later pushes the grown list back with
        // setData.
        mAdapter = new LocalLifeAdapter(mContext, mDatas);
        lvNearHome.setAdapter(mAdapter);

        tvCity = (TextView) view.findViewById(R.id.tv_city); // 城市
        tvAdvertisement = (ProgressBar) view.findViewById(R.id.tv_adv_home);
        ivSearch = (ImageView) view.findViewById(R.id.iv_search); //搜索

        layoutFood = (LinearLayout) headView.findViewById(R.id.layout_food_activity); //吃货活动
        layoutLife = (LinearLayout) headView.findViewById(R.id.layout_life_activity);//生活福利


        // The empty-state layout comes from the root view, but its hint text comes from the header
        // view. noContent sets both.
        mLayout_no_content_id = (LinearLayout) view.findViewById(R.id.layout_no_content_id);
        // Tapping the empty-state layout runs onRefresh.
        mLayout_no_content_id.setOnClickListener(this);
        tvEmptyHint = (TextView)headView.findViewById(R.id.tv_empty_text);


        layoutFood.setOnClickListener(this);
        layoutLife.setOnClickListener(this);
        ivSearch.setOnClickListener(this);
        tvCity.setOnClickListener(this);
        tvAdvertisement.setOnClickListener(this);
        tvMoreNews.setOnClickListener(this);
        lvNews.setOnItemClickListener(this);


        // If no city name is stored, tvCity keeps the text from its layout.
        String city = GetLocationCoordinateUtil.getCityName(mContext); //获取城市信息
        if (city != null) {
            tvCity.setText(city);
        }
    }


    @Override
    protected void initialization() {
        // Needed before any reply can reach UpdateData. It is called again in onResume and undone
        // in onDestroy.
        PerferHelper.RegisterUi(this);
        // Three independent requests start here. Each reply has its own branch in UpdateData, so
        // the order they arrive in does not matter.
        getNearDynamicDatas(1); //加载附近动态信息

        getNewsData(); //加载新闻资讯数据

        getHomeUrl(); //加载首页URL
    }

    @Override
    protected void bindEvent() {
        // Load-more and pull-to-refresh are wired only here, after initialization has sent the
        // first requests.
        lvNearHome.setOnLoadMoreListener(this);
        lvNearHome.setRefreshListener(this);
    }

    @Override
    protected void onCreateView() {

    }

    /**
     * 获取附近动态信息
     */
    private void getNearDynamicDatas(int pageIndex) {
        // Only a page-1 call resets the counter. loadMore passes mPageIndex itself, so the counter
        // changes only here and in processNearListData.
        if (pageIndex == 1) {
            mPageIndex = 1;
        }
        Map<String, String> map = FenreDorApplication.g_GlobalObject.getCommomParams();
        // The utility writes the coordinates into the map under the "longitude" and "latitude"
        // keys. The city name is then sent UTF-8 transcoded.
        GetLocationCoordinateUtil.getCoordinate(mContext, map, "longitude", "latitude");
        map.put("areaName", ReplaceSymbolUtil.transcodeToUTF8(GetLocationCoordinateUtil.getCityName(mContext)));
        map.put("pageIndex", String.valueOf(pageIndex));
        // The reply comes back through UpdateData under this same path.
        DataHelper.requestData(mContext, "/lbs/shop/nearDynamicList", map);
    }
    /**
     * 加载新闻资讯信息
     */
    private void getNewsData(){
        Map<String, String> map = FenreDorApplication.g_GlobalObject.getCommomParams();
        // Asks for page 1 with two items, an empty ctype and cityId 0: just enough to fill the
        // small news list in the header.
        map.put("ctype", "");
        map.put("cityId", String.valueOf(0));
        map.put("pageIndex", String.valueOf(1));
        map.put("pageSize", String.valueOf(2));
        DataHelper.requestData(mContext, "/common/news/list", map);
    }
    /**
     * 获取首页URL
     */
    private void getHomeUrl(){
        Map<String, String> map = FenreDorApplication.g_GlobalObject.getCommomParams();
        // The reply fills homeUrlBean, which grid tiles 4 to 8 read.
        DataHelper.requestData(mContext, "/common/app/thirdUrl", map);

    }

    @Override
    public void onRefresh() {
        // Restarts the nearby list from page 1 and reloads the news. The link request is repeated
        // only if the earlier one gave no usable link set.
        getNearDynamicDatas(1);
        getNewsData();
        if(!isHomeUrl()){  //如果首页链接在获取过程中加载失败
            getHomeUrl();
        }
    }




    @Override
    public void loadMore() {
        // Clearing isLoadMore before the request means repeated scroll events send no second
        // request for the same page. A reply or failure sets it again.
        if (isLoadMore) {
            isLoadMore = false;
            isLoadingMore = true;
            lvNearHome.addLoadingFooter();
            lvNearHome.setLoadingState(1);
            getNearDynamicDatas(mPageIndex);
        }


    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        PerferHelper.unRegisterUi(this);
    }

    @Override
    public void UpdateData(String method, String data) {
        // Any reply stops the refresh spinner, including news, link and failure replies.
        lvNearHome.setRefreshing(false);
        if (method.equals("/lbs/shop/nearDynamicList")) {
            LogUtils.d(TAG, data);
            // Cleared on every nearby reply, so a later generic failure is not taken for a
            // load-more failure.
            isLoadingMore = false;
            LocalLifeBean bean = GsonUtils.json2Bean(data, LocalLifeBean.class);
            if (bean != null && bean.data != null) {
                if (1 == bean.status) {
                    // Status 1 counts as success. Any other status hands the raw text to
                    // RequestFailedTool.
                    processNearListData(bean.data.list);
                } else {
                    RequestFailedTool.OnFailedTool(getActivity(), data);
                    noContent(false);
                    // After a failed later page, load-more is re-armed so the same page can be
                    // retried. For example, with mPageIndex at 3, isLoadMore becomes true and the
                    // next loadMore asks for page 3 again, because the counter was not advanced.
                    // On page 1 the flag keeps its value.
                    isLoadMore |= mPageIndex > 1;
                    lvNearHome.setLoadingState(0);
                }
            } else {
                // A reply that does not parse, or has no data, is handled the same way as a failed
                // status.
                noContent(false);
                isLoadMore |= mPageIndex > 1;
                lvNearHome.setLoadingState(0);
            }
        }else if(method.equals("/common/news/list")){ //加载新闻资讯
            HomeNewsListBean newsList=GsonUtils.json2Bean(data,HomeNewsListBean.class);
            if (newsList != null && newsList.data != null && newsList.data.list != null) {
                if (newsList.status == 1) {
                    // The news list is replaced whole and a new adapter is set, so the two items
                    // shown are always those of the latest successful reply.
                    newsData.clear();
                    newsData.addAll(newsList.data.list);
                    newsAdapter = new NewsAdapter(mContext, newsData);

                    lvNews.setAdapter(newsAdapter);
                } else {
                    RequestFailedTool.OnFailedTool(getActivity(), data);
                    // noContent looks at the nearby list's adapter, so a news failure shows the
                    // empty view only when the nearby list is empty too.
                    noContent(false);
                }
            } else {
                noContent(false);
            }
        } else if (method.equals("/lbs/shop/portalList")) {
            Log.e("GET_AP", data);
            PortalListBean bean = GsonUtils.json2Bean(data, PortalListBean.class);
            // A parsed reply with a failed status is reported. A body that does not parse is
            // dropped silently, and the ad stays as it was.
            if (bean != null && bean.data != null && bean.data.list != null) {
                if (1 == bean.status) {
                    // Takes the ad list on to caching. The button opens the ad only after the
                    // image file exists.
                    downloadAdPicture(bean.data.list);
                } else {
                    RequestFailedTool.OnFailedTool(getActivity(), data);
                }
            }
        }else if(method.equals("/common/app/thirdUrl")){

            // Stored as it is, even if part of it is missing. isHomeUrl checks data and item
            // before any use.
            homeUrlBean=GsonUtils.json2Bean(data,HomeUrlBean.class);
        }
        else if (method.equals("module_request_fail")) {
            // The generic failure carries no request path here, so the branch falls back on
            // isOnPause for the empty view and on isLoadingMore to tell a load-more failure.
            if(!isOnPause){
                noContent(false);
            }
            if (isLoadingMore) {
                isLoadingMore = false;
                // Re-arms load-more without changing mPageIndex, so the next scroll retries the
                // same page.
                isLoadMore = true;
                lvNearHome.setLoadingState(0);
            }
        }

    }
    /**
     * 判断首页链接是否拿到
     */
    private boolean isHomeUrl(){
      // True only when the whole chain down to item is non-null. Tiles 4 to 8 open nothing until
      // then.
      if(homeUrlBean!=null&&homeUrlBean.data!=null&&homeUrlBean.data.item!=null){
          return true;
      }else {
          return false;
      }
    }

    /**
     * Passing true shows the list and hides the empty view. Passing false means a load gave
     * nothing. With no nearby items it shows the empty view, with a hint chosen by connectivity.
     * With items it keeps them and shows a toast only when offline.
     */
    private void noContent(boolean bool) {
        if (bool) {
            lvNearHome.setVisibility(View.VISIBLE);
            mLayout_no_content_id.setVisibility(View.GONE);
        } else {
            if (mAdapter.getCount() < 1) {
                lvNearHome.setVisibility(View.VISIBLE);
                if(!NetWorkInfo.isNetworkConnected(mContext)){
                    tvEmptyHint.setText(getString(R.string.no_net_hint));
                }else {
                    tvEmptyHint.setText(getString(R.string.no_content_hint));
                }
                mLayout_no_content_id.setVisibility(View.VISIBLE);
            } else {
                mLayout_no_content_id.setVisibility(View.GONE);
                if(!NetWorkInfo.isNetworkConnected(mContext)){
                    ToastUtil.show(mContext,getString(R.string.no_net_hint2));
                }
            }
        }
    }

    /**
     * 下载广告图片
     */
    private void downloadAdPicture(List<PortalListBean.RollViewPic> picList) {
        // A null or empty list changes nothing. rollViewPic keeps the null that getRollViewDatas
        // set.
        if (picList != null && picList.size() > 0) {
            // Only the first entry is used.
            rollViewPic = picList.get(0); //显示最新一张广告
            if (rollViewPic == null || TextUtils.isEmpty(rollViewPic.imageUrl)) {
                return;
            }
            LogUtils.e("imgUrl", rollViewPic.imageUrl);
            // The file name is the text between the last "/" and the last ".". For example,
            // ".../ad/banner01.png" gives "banner01". Without a "." after its last "/", the name
            // runs to the end of the URL.
            int index1 = rollViewPic.imageUrl.lastIndexOf("/");
            int index2 = rollViewPic.imageUrl.lastIndexOf(".");
            if (index2 <= index1) {
                index2 = rollViewPic.imageUrl.length();
            }
            adFileName = rollViewPic.imageUrl.substring(index1 + 1, index2);

            LogUtils.e("imgUrlName", index1 + ">>>>>" + index2 + "====" + adFileName);


            // If a file with this name is already in the folder, it is reused and nothing is
            // downloaded. Otherwise the whole folder is deleted, so an older ad is not kept. If
            // there is no folder, the code goes straight to the download.
            File file = new File(homeAdPath);
            //存在文件夹的情况
            if (file.exists() && file.isDirectory()) {
                //存在文件的情况
                File adFile = new File(homeAdPath + "/" + adFileName + ".jpg");
                if (adFile.exists()) {
                    adPath = adFile.getPath();
                    LogUtils.e("imgUrl", "存在" + adPath);
                    return;
                } else {
                    deleteDir();
                    LogUtils.e("imgUrl", "不存在");
                }
            }
            // Downloads a copy scaled to width 650. The cache name comes from the unscaled URL, so
            // scaling does not change which file is looked up.
            String imgUrl = QiniuUtils.getInstance(mContext).getScaleByWidth(rollViewPic.imageUrl, 650);

            LogUtils.e("imgUrl", imgUrl);
            // An empty name, as from a URL ending in "/", skips the download.
            if (TextUtils.isEmpty(imgUrl) || TextUtils.isEmpty(adFileName))
                return;
            // The bitmap is capped at 1000 by 1000. Volley's ImageLoader can call onResponse first
            // with a null bitmap while the download is pending, which is why onResponse checks for
            // null. Errors are ignored, and adPath stays as it was.
            VolleyController.getInstance(mContext).getImageLoader().get(imgUrl, new ImageLoader.ImageListener() {
                @Override
                public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                    if (response.getBitmap() != null) {
                        // saveAdPicture reads adFileName when it runs, so the file is named after
                        // the most recent download request.
                        saveAdPicture(response.getBitmap());
                    }

                }

                @Override
                public void onErrorResponse(VolleyError error) {

                }
            }, 1000, 1000);
        }
    }

    @Override
    protected void onVisible(boolean prepared) {
        super.onVisible(prepared);
        // Stores whether the fragment was visible and prepared, for the type-1 check in
        // showAdvertisement.
        isOnVisible = prepared;
        LogUtils.d(TAG, "onVisible>>>>>" + prepared);
    }

    /**
     * After a one-second delay, type 1 shows a toast only when the fragment is visible and not
     * paused, and type 2 only when not paused. Any other type does nothing.
     */
    private void showAdvertisement(final int type) {
        Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (1 == type) {
                    if (isOnVisible && !isOnPause) {
                        ToastUtil.show(mContext, "可见");
                    }
                } else if (2 == type) {
                    if (!isOnPause) {
                        ToastUtil.show(mContext, "可见");
                    }
                }

            }
        }, 1000);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the hidden case is logged. The base class handles both cases.
        if (!isVisibleToUser) {
            LogUtils.d(TAG, "setUserVisibleHint>>>>" + isVisibleToUser);
        }
    }

    /**
     * 递归删除文件夹下的所有文件
     */
    private void deleteDir() {
        deleteDir(new File(homeAdPath));
    }

    private void deleteDir(File dir) {
        // A missing folder, or a path that is not a folder, is left alone.
        if (dir == null || !dir.exists() || !dir.isDirectory()) return;
        // Files are deleted first and subfolders recursively, so the final delete of the folder
        // itself can succeed. saveAdPicture then recreates it with mkdirs.
        for (File file : dir.listFiles()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                deleteDir(file);
            }
        }
        dir.delete();
    }

    /**
     * 保存广告图片
     */
    private void saveAdPicture(Bitmap img) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Encodes the bitmap as JPEG at quality 100 into memory first, then writes the bytes in
        // one call.
        img.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        File file = new File(homeAdPath, adFileName + ".jpg");
        // adPath is set before the write. The IOException branch resets it and deletes the partial
        // file, so after a failed write the file check in onClick fails.
        adPath = file.getPath();
        LogUtils.e("imgUrl", adPath);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        OutputStream ops = null;
        try {
            ops = new FileOutputStream(file);
            ops.write(baos.toByteArray());
            ops.flush();
            ops.close();
            // Nulling the stream after a clean close means the finally block closes it only when
            // the write threw first.
            ops = null;
        } catch (IOException e) {
            e.printStackTrace();
            adPath = "";
            file.delete();
        } finally {
            if (ops != null) {
                try {
                    ops.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    private void processNearListData(List<LocalLifeBean.Data> result) {
        // Page 1 clears the old rows first, so a refresh replaces the list instead of appending to
        // it.
        if (1 == mPageIndex) {
            mDatas.clear();
        }
        // A null page changes neither the paging flags nor the footer.
        if (result != null) {
            // Pages are treated as 10 items. For example, page 1 with 10 items moves mPageIndex to
            // 2 and re-arms load-more. Page 2 with 4 items sets footer state 2 and stops further
            // loads until a refresh.
            if (result.size() >= 10) {
                isLoadMore = true;
                mPageIndex++;
                lvNearHome.setLoadingState(0);
            } else {
                isLoadMore = false;
                lvNearHome.setLoadingState(2);
            }
            // findViews already built mAdapter over mDatas, so normally the else branch runs.
            if (mAdapter == null) {
                mAdapter = new LocalLifeAdapter(mContext, result);
                lvNearHome.setAdapter(mAdapter);
            } else {
                mDatas.addAll(result);
                mAdapter.setData(mDatas);
            }

            // The view is chosen by the total row count, not by this page's size.
            if (mAdapter.getCount() > 0) {
                noContent(true);
            } else {
                noContent(false);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1031 is the request code the city button uses. Result 1032 updates the city text, tells
        // MainActivity by broadcast, reloads the nearby list from page 1 and posts
        // "signal_refresh" on EventBus. Result 1033 only updates the text.
        if (requestCode == 1031 && resultCode == 1032) {
            tvCity.setText(GetLocationCoordinateUtil.getCityName(mContext));
            Intent cityIntent = new Intent("com.pelmerel.activity.MainActivity");
            cityIntent.putExtra("come_from", "HomeFragment");
            mContext.sendBroadcast(cityIntent);
            getNearDynamicDatas(1);
            EventBus.getDefault().post("signal_refresh");
        }
        if (requestCode == 1031 && resultCode == 1033) {
            tvCity.setText(GetLocationCoordinateUtil.getCityName(mContext));
        }

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Both the grid and the news list send their item clicks here, so the adapter view's id
        // picks the branch.
        switch (adapterView.getId()) {
            case R.id.gridview_home:
                // The grid has no header, so the position indexes the adapter data directly.
                HomeGridViewBean gridBean = gridAdapter.getData().get(i);
                Intent gridIntent;
                // Ids 1 to 3 open the recharge screens and pass the id as "rechagetype". Ids 4 to
                // 8 need a connection and loaded links. Offline they show a toast. Without links
                // they do nothing, and onRefresh fetches the links again.
                switch (gridBean.getId()) {
                    case 1:
                        gridIntent = new Intent();
                        gridIntent.setClass(mContext, TelRechargeActivity.class);
                        gridIntent.putExtra("title", "充话费");
                        gridIntent.putExtra("rechagetype", gridBean.getId());
                        mContext.startActivity(gridIntent);
                        break;
                    case 2:
                        gridIntent = new Intent();
                        gridIntent.setClass(mContext, TelRechargeActivity.class);
                        gridIntent.putExtra("title", "充流量");
                        gridIntent.putExtra("rechagetype", gridBean.getId());
                        mContext.startActivity(gridIntent);
                        break;
                    case 3:
                        gridIntent = new Intent();
                        gridIntent.putExtra("title", "QQ充值");
                        gridIntent.putExtra("rechagetype", gridBean.getId());
                        gridIntent.setClass(mContext, QQRechargeActivity.class);
                        mContext.startActivity(gridIntent);
                        break;
                    case 4:// 电影票
                        if(!NetWorkInfo.isNetworkConnected(mContext)){
                            ToastUtil.show(mContext,getString(R.string.no_net_hint2));
                            break;
                        }
                        if(isHomeUrl()){
                            gridIntent=new Intent();
                            gridIntent.setClass(mContext,WebViewActivity.class);
                            gridIntent.putExtra("tag","html");
                            gridIntent.putExtra("title", "电影票");
                            gridIntent.putExtra("imageContent", homeUrlBean.data.item.movieUrl);
                            mContext.startActivity(gridIntent);
                        }
                        break;
                    case 5://火车票
                        if(!NetWorkInfo.isNetworkConnected(mContext)){
                            ToastUtil.show(mContext,getString(R.string.no_net_hint2));
                            break;
                        }
                        if(isHomeUrl()){
                            gridIntent=new Intent();
                            gridIntent.setClass(mContext,WebViewActivity.class);
                            gridIntent.putExtra("tag","html");
                            gridIntent.putExtra("title", "火车票");
                            gridIntent.putExtra("imageContent", homeUrlBean.data.item.trainUrl);
                            mContext.startActivity(gridIntent);
                        }
                        break;
                    case 6:// 飞机票
                        if(!NetWorkInfo.isNetworkConnected(mContext)){
                            ToastUtil.show(mContext,getString(R.string.no_net_hint2));
                            break;
                        }
                        if(isHomeUrl()){
                            gridIntent=new Intent();
                            gridIntent.setClass(mContext,WebViewActivity.class);
                            gridIntent.putExtra("tag","html");
                            gridIntent.putExtra("title", "飞机票");
                            gridIntent.putExtra("imageContent", homeUrlBean.data.item.planeUrl);
                            mContext.startActivity(gridIntent);
                        }

                        break;
                    case 7:
                        if(!NetWorkInfo.isNetworkConnected(mContext)){
                            ToastUtil.show(mContext,getString(R.string.no_net_hint2));
                            break;
                        }
                        if(isHomeUrl()){
                            gridIntent=new Intent();
                            gridIntent.setClass(mContext,WebViewActivity.class);
                            gridIntent.putExtra("tag","html");
                            gridIntent.putExtra("title", "汽车票");
                            gridIntent.putExtra("imageContent", homeUrlBean.data.item.busUrl);
                            mContext.startActivity(gridIntent);
                        }
                        break;
                    case 8:
                        if(!NetWorkInfo.isNetworkConnected(mContext)){
                            ToastUtil.show(mContext,getString(R.string.no_net_hint2));
                            break;
                        }
                        if(isHomeUrl()){
                            gridIntent=new Intent();
                            // Tile 8 opens WebKuaiDiActivity instead of WebViewActivity, with the
                            // same extras.
                            gridIntent.setClass(mContext,WebKuaiDiActivity.class);
                            gridIntent.putExtra("tag","html");
                            gridIntent.putExtra("title", "查询快递");
                            gridIntent.putExtra("imageContent", homeUrlBean.data.item.expressUrl);
                            mContext.startActivity(gridIntent);
                        }
                        break;
                    default:
                        break;
                }
                break;
            case R.id.lv_news_home: //资讯列表点击效果
                // The news list is a separate list inside the header, so the position indexes
                // newsAdapter's data directly.
                NewsBean bean=newsAdapter.getData().get(i);
                Intent intentDetail;
                // urlType is compared as a string. Types 1 and 2 open the news detail with the
                // whole bean. Type 3 passes url as the shop id. Type 4 parses url as an int goods
                // id, and only when it is not empty. Any other type does nothing.
                switch (bean.urlType) {
                    case "1":
                    case "2":
                        intentDetail = new Intent(mContext, NewsDetailActivity.class);

                        intentDetail.putExtra("NewsBean", bean);
                        startActivity(intentDetail);
                        break;
                    case "3":
                        intentDetail = new Intent(mContext, MerchantDetailActivity.class);

                        intentDetail.putExtra("idLbsShopInfo",bean.url);
                        startActivity(intentDetail);
                        break;
                    case "4":
                        if(!TextUtils.isEmpty(bean.url)){
                            intentDetail = new Intent(mContext, ShopDetailActivity.class);

                            intentDetail.putExtra("goodsId",Integer.parseInt(bean.url));
                            startActivity(intentDetail);
                        }
                        break;
                    default:

                        break;
                }
                break;
            default:
        }

    }

    /**
     * 获取轮播开屏图片
     */
    private void getRollViewDatas() {
        // Clearing the ad first means taps on the ad button are ignored until a new reply is
        // cached. If the reply fails, it stays null.
        rollViewPic = null;
        Map<String, String> map = FenreDorApplication.g_GlobalObject.getCommomParams();
        String apSn = HttpServiceUtil.getSN();
        Log.e("GET_AP_apSn=====", apSn);
        // The serial from HttpServiceUtil is sent as equipmentId.
        map.put("equipmentId", apSn);
        // isFenredor is sent as "1" when connected to the device's own network, and "0" otherwise.
        if (HttpServiceUtil.isConnectedFenredor(mContext)) {
            map.put("isFenredor", String.valueOf(1));
        } else {
            map.put("isFenredor", String.valueOf(0));
        }
        // The reply goes through the portalList branch of UpdateData into downloadAdPicture.
        DataHelper.requestData(mContext, "/lbs/shop/portalList", map);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers again on return, so replies reach UpdateData once the fragment is back on
        // screen.
        PerferHelper.RegisterUi(this);
        // Shows the button again after the ad screen hid it in onClick.
        tvAdvertisement.setVisibility(View.VISIBLE);
        isOnPause = false;
        LogUtils.d(TAG, "onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        // From here on, generic failures leave the empty view alone.
        isOnPause = true;
        LogUtils.d(TAG, "onPause");
    }

    @Override
    public void onClick(View view) {
        Intent it;
        switch (view.getId()) {
            case R.id.tv_city:
                it = new Intent(mContext, LocationActivity.class);
                it.putExtra("come_from", "HomeFragment");
                // The result returns to onActivityResult with request code 1031.
                startActivityForResult(it, 1031);
                break;
            case R.id.iv_search:
                it = new Intent(mContext, SearchActicity.class);
                startActivity(it);
                break;
            case R.id.tv_adv_home:
                // No ad has arrived yet, so the tap is ignored.
                if (rollViewPic == null) {
                    return;
                }
                // Image type "4" opens FunctionActivity with imageContent as its URL and needs no
                // cached image. Every other type needs the cached file.
                if ("4".equals(rollViewPic.imageType)) {
                    if (!TextUtils.isEmpty(rollViewPic.imageContent)) {
                        Intent intent = new Intent(mContext, FunctionActivity.class);
                        intent.putExtra("function_url", rollViewPic.imageContent);
                        startActivity(intent);
                    }
                    return;
                }
                File file = new File(adPath);
                // If the ad image was never cached or its save failed, the tap does nothing.
                if (file.exists()) {

                    tvAdvertisement.setVisibility(View.INVISIBLE); //按钮需要消失
                    Intent intentAdvertisement = new Intent(mContext, AdvertisementActivity.class);
                    intentAdvertisement.putExtra("RollViewPic", rollViewPic);
                    intentAdvertisement.putExtra("adImagePath", adPath);
                    getActivity().startActivity(intentAdvertisement);
                    // Swaps in the slide-up enter and exit animations for the ad screen.
                    getActivity().overridePendingTransition(R.anim.activity_in_up, R.anim.activity_out_up);
                }

                break;
            case R.id.layout_food_activity:
                it = new Intent(mContext, FoodActivity.class);
                mContext.startActivity(it);
                break;
            case R.id.layout_life_activity:
                it = new Intent(mContext, LifeBenefitsActivity.class);
                mContext.startActivity(it);
                break;
            case R.id.tv_news_more:
                Intent newListIntent=new Intent(mContext,NewsListTypeActivity.class);
                startActivity(newListIntent);
                break;
            case R.id.layout_no_content_id:
                // A tap on the empty view acts as a manual refresh.
                onRefresh();
                break;

            default:
        }
    }

    /**
     * Not static, so it calls getRollViewDatas on the fragment instance that created it. The reply
     * goes through that fragment's UpdateData.
     */
    public class AdBroadcastReceiver extends BroadcastReceiver {
        private Context contextReceiver;
        /**
         * Public so the creator can read the filter used for registration.
         */
        public IntentFilter intentFilter;

        public AdBroadcastReceiver(Context context) {
            this.contextReceiver = context;
            // MainActivity makes this receiver on a HomeFragment that is never attached, whose
            // getRollViewDatas needs a context for its request.
            mContext = context;
            intentFilter = new IntentFilter();
            intentFilter.addAction(ACTION);
            // With a null context the receiver is built but not registered, so it receives
            // nothing.
            if (context != null) {
                context.registerReceiver(this, intentFilter);
            }
        }


        @Override
        public void onReceive(Context context, Intent intent) {
            // Any broadcast with ACTION starts a new portalList request, and the cached ad may
            // change once the reply arrives.
            getRollViewDatas();
        }
    }


}
