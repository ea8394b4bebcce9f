/*
 * Shows a local-life screen: a header with a rotating banner, dot indicators and two shortcut
 * images sits above a paged, pull-to-refresh list of nearby shop updates. Two requests go out
 * through DataHelper, one for the list and one for the banner, each under its own path. The
 * fragment registers with PerferHelper in initialization, and UpdateData sorts the replies by that
 * same path string. List pages are merged into the shared mDatas, and mPageIndex and isLoadMore
 * decide when the next page may be fetched. Choosing a city in LocationActivity updates the label,
 * broadcasts the change and reloads the list from page 1.
 */
package com.pelmerel.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.studio.jframework.base.BaseFragment;
import com.studio.jframework.widget.listview.LoadMoreListView;
import com.studio.jframework.widget.listview.UltimateListView;
import com.pelmerel.R;
import com.pelmerel.activity.locallife.AdvertisementActivity;
import com.pelmerel.activity.locallife.FoodActivity;
import com.pelmerel.activity.locallife.LifeBenefitsActivity;
import com.pelmerel.activity.locallife.LocationActivity;
import com.pelmerel.activity.locallife.SearchActicity;
import com.pelmerel.adapter.LocalLifeAdapter;
import com.pelmerel.application.FenreDorApplication;
import com.pelmerel.beans.LocalLifeBean;
import com.pelmerel.beans.PortalListBean;
import com.pelmerel.common.GsonUtils;
import com.pelmerel.common.PerferHelper;
import com.pelmerel.network.DataHelper;
import com.pelmerel.utils.GetLocationCoordinateUtil;
import com.pelmerel.utils.ReplaceSymbolUtil;
import com.pelmerel.utils.RequestFailedTool;
import com.pelmerel.utils.Utils;
import com.pelmerel.views.ClearEditText;
import com.pelmerel.views.LocalLifeRollView;
import com.fenredor.webservice.HttpServiceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LocalLifeFragment extends BaseFragment implements View.OnClickListener, PerferHelper.UIInterface,
    LoadMoreListView.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, UltimateListView.OnItemClickListener {

    private TextView tvCity, tvSearch;

    /**
     * Static, so it outlives this fragment instance; onDestroy clears it only when it was built
     * with this fragment's context.
     */
    public static LocalLifeRollView lifeRollView = null;

    private LinearLayout rollViewsLayout, dots_ll, noContentView;

    private UltimateListView mLocalLife;

    private ImageView mLocalLife_Search;

    private LocalLifeAdapter mAdapter;

    private ImageView mImage_Food, mImage_Life_benefits;

    private View include_rollview;
    /**
     * Next page to request. It is reset to 1 whenever page 1 is requested and raised by one after
     * each reply that holds 10 or more items.
     */
    private int mPageIndex = 1;

    /**
     * Backing list handed to the adapter in findViews; a page-1 reply clears it and later pages
     * append to it.
     */
    private List<LocalLifeBean.Data> mDatas = new ArrayList<>();

    private int adCount = 1;

    /**
     * Gate for loadMore. It is set true only when the last reply held at least 10 items, and
     * cleared before each load-more request so the same page is not sent twice.
     */
    private boolean isLoadMore = false;

    /**
     * Dot views built by initDot, passed to LocalLifeRollView in the same order as the banner
     * pictures.
     */
    private List<View> viewList;

    private ClearEditText mSearchEdit;

    /**
     * Action that RollViewBroadcastReceiver registers for.
     */
    public static final String ACTION = "com.pelmerel.fragment.LocalLifeFragment";

    @Override
    protected int setLayout(){
        return R.layout.fragment_local_life;
    }

    @Override
    protected void findViews(View v){
        // The header is inflated separately and attached as the list's only header. Banner, dot
        // and shortcut views are therefore looked up on this header view, while the empty view,
        // list and title-bar views are looked up on v.
        View view = View.inflate(mContext, R.layout.locallife_head, null);
        include_rollview = view.findViewById(R.id.include_rollview);

        dots_ll = (LinearLayout) view.findViewById(R.id.locallife_rollview_dots);
        rollViewsLayout = (LinearLayout) view.findViewById(R.id.locallife_rollview_layout);

        noContentView = (LinearLayout) v.findViewById(R.id.empty_view);

        mLocalLife = (UltimateListView) v.findViewById(R.id.locallife_listview);

        mLocalLife.addOneOnlyHeader(view, false);
        mAdapter = new LocalLifeAdapter(mContext, mDatas);
        mLocalLife.setAdapter(mAdapter);

        mLocalLife_Search = (ImageView) v.findViewById(R.id.locallife_search);
        mLocalLife_Search.setOnClickListener(this);

        mImage_Food = (ImageView) view.findViewById(R.id.food);
        mImage_Life_benefits = (ImageView) view.findViewById(R.id.life_benefits);
        mImage_Food.setOnClickListener(this);
        mImage_Life_benefits.setOnClickListener(this);

        tvSearch = (TextView) v.findViewById(R.id.menu_right_search);
        tvCity = (TextView) v.findViewById(R.id.tv_city);
        // The city label comes from GetLocationCoordinateUtil, the same source used for the
        // areaName request parameter.
        tvCity.setText(GetLocationCoordinateUtil.getCityName(mContext));
        tvSearch.setOnClickListener(this);
        tvCity.setOnClickListener(this);

        if(!isSameDate()){
            Intent intentAd = new Intent(mContext, AdvertisementActivity.class);
        }
    }

    @Override
    protected void initialization(){
        // Registration happens before the two requests so that their replies can reach UpdateData;
        // onDestroy undoes it.
        PerferHelper.RegisterUi(this);
        getNearDynamicDatas(1);
        initRollViews();
    }

    @Override
    protected void onCreateView(){
    }

    @Override
    public void onResume(){
        super.onResume();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        PerferHelper.unRegisterUi(this);
        // A later instance may have replaced the static roll view, and the context check leaves
        // that one in place.
        if(lifeRollView != null && lifeRollView.getContext() == mContext){
            lifeRollView = null;
        }
    }

    @Override
    public void onDestroyView(){
        super.onDestroyView();
    }

    /**
     * 初始化轮播图
     */
    private void initRollViews(){
        getRollViewDatas();
    }

    /**
     * 设置轮播图圆点
     * 
     * @param rollViewPics 轮播图数据，每项对应一个圆点
     */
    private void initDot(List<PortalListBean.RollViewPic> rollViewPics){
        // Dots are rebuilt from scratch on every banner reply, one per picture. For example, 3
        // pictures give 3 dots of 6dp, each with 4dp side margins and an 8dp bottom margin.
        dots_ll.removeAllViews();
        viewList = new ArrayList<View>();
        viewList.clear();
        for(int i = 0; i < rollViewPics.size(); i++){
            View view2 = new View(mContext);
            // The first dot gets a different background from the rest, marking the starting
            // picture.
            if(i == 0){
                view2.setBackgroundResource(R.drawable.locality_life_normal);
            } else{
                view2.setBackgroundResource(R.drawable.locality_life_focus);
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Utils.dipToPx(mContext, 6),
                Utils.dipToPx(mContext, 6));
            layoutParams.setMargins(Utils.dipToPx(mContext, 4), 0, Utils.dipToPx(mContext, 4),
                Utils.dipToPx(mContext, 8));
            dots_ll.addView(view2, layoutParams);
            viewList.add(view2);
        }
    }

    @Override
    protected void bindEvent(){
        mLocalLife.setOnLoadMoreListener(this);
        mLocalLife.setRefreshListener(this);
        mLocalLife.setOnItemClickListener(this);
    }

    /**
     * 商家动态信息
     */
    private void getNearDynamicDatas(int pageIndex){

        // Asking for page 1 resets the counter, which makes processNearListData clear the old
        // items when the reply arrives.
        if(1 == pageIndex){
            this.mPageIndex = 1;
        }
        // Starts from the common parameters and adds coordinates under the given key names, the
        // UTF-8 transcoded city name and the page number.
        Map<String, String> map = FenreDorApplication.getInstance().g_GlobalObject.getCommomParams();

        GetLocationCoordinateUtil.getCoordinate(mContext, map, "longitude", "latitude");
        map.put("areaName",
            ReplaceSymbolUtil.transcodeToUTF8(GetLocationCoordinateUtil.getCityName(mContext)));

        map.put("pageIndex", String.valueOf(pageIndex));

        // The path also serves as the tag that UpdateData matches on.
        DataHelper.requestData(mContext, "/lbs/shop/nearDynamicList", map);

    }

    /**
     * 得到轮播图数据
     */
    private void getRollViewDatas(){
        Map<String, String> dataMap = FenreDorApplication.getInstance().g_GlobalObject.getCommomParams();

        String apSn = HttpServiceUtil.getSN();
        Log.e("GET_AP_apSn=====", apSn);
        // The device serial from HttpServiceUtil is sent as equipmentId.
        dataMap.put("equipmentId", apSn);

        // Sent as "1" or "0" depending on whether the device is on the fenredor network.
        if(HttpServiceUtil.isConnectedFenredor(mContext)){
            dataMap.put("isFenredor", String.valueOf(1));
        } else{
            dataMap.put("isFenredor", String.valueOf(0));
        }

        DataHelper.requestData(mContext, "/lbs/shop/portalList", dataMap);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id){
    }

    @Override
    public void onClick(View v){
        switch(v.getId()){
            // Opened for a result so that onActivityResult can react to a city change.
            case R.id.tv_city: // 城区列表
                Intent intent2 = new Intent(mContext, LocationActivity.class);
                startActivityForResult(intent2, 1031);
                break;
            case R.id.locallife_search:
                Intent intent3 = new Intent(mContext, SearchActicity.class);
                startActivity(intent3);
                break;
            case R.id.food:
                Intent intent = new Intent(mContext, FoodActivity.class);
                mContext.startActivity(intent);
                break;
            case R.id.life_benefits:
                Intent intent1 = new Intent(mContext, LifeBenefitsActivity.class);
                mContext.startActivity(intent1);
                break;

            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        // Only request code 1031 together with result code 1032 counts as a city change; any other
        // pair is ignored.
        if(requestCode == 1031
            && resultCode == 1032){
            tvCity.setText(GetLocationCoordinateUtil.getCityName(mContext));
            // Tells the activity that listens on this action that the change came from this
            // fragment, then reloads the list for the new city.
            Intent mIntent = new Intent("com.pelmerel.activity.MainActivity");
            mIntent.putExtra("come_from", "LocalLifeFragment");
            mContext.sendBroadcast(mIntent);
            getNearDynamicDatas(1);
        }
    }

    @Override
    public void UpdateData(String VolleyTag, String jsonString){
        // Every reply stops the refresh spinner, including failures tagged module_request_fail.
        mLocalLife.setRefreshing(false);
        if(VolleyTag.equals("/lbs/shop/nearDynamicList")){
            LocalLifeBean mLocalLifeBean = GsonUtils.json2Bean(jsonString, LocalLifeBean.class);
            // A reply that fails to parse or carries no data is dropped silently. A parsed reply
            // whose status is not 1 is passed to RequestFailedTool.
            if(mLocalLifeBean != null && mLocalLifeBean.data != null){
                if(1 == mLocalLifeBean.status){
                    processNearListData(mLocalLifeBean.data.list);
                } else{
                    RequestFailedTool.OnFailedTool(getActivity(), jsonString);
                }
            }
        } else if(VolleyTag.equals("/lbs/shop/portalList")){
            Log.e("GET_AP", jsonString);
            PortalListBean mPortalListBean = GsonUtils.json2Bean(jsonString, PortalListBean.class);
            if(mPortalListBean != null && mPortalListBean.data != null){
                if(1 == mPortalListBean.status){
                    processRollviewPics(mPortalListBean);
                } else{
                    RequestFailedTool.OnFailedTool(getActivity(), jsonString);
                }
            }
        } else if(VolleyTag.equals("module_request_fail")){
            mLocalLife.setRefreshing(false);
        }
    }

    /**
     * Page 1 replaces the list and later pages append to it. For example, page 1 returns 10 items,
     * so isLoadMore turns true and mPageIndex becomes 2. The next load-more asks for page 2, and
     * if that returns 4 items they are appended and isLoadMore stays false. A null list changes
     * nothing beyond the page-1 clear.
     */
    private void processNearListData(List<LocalLifeBean.Data> result){
        if(1 == mPageIndex){
            mDatas.clear();
        }
        if(result != null){
            if(result.size() >= 10){
                isLoadMore = true;
                this.mPageIndex += 1;
            } else{
                isLoadMore = false;
            }

            if(mAdapter == null){
                mAdapter = new LocalLifeAdapter(mContext, result);
                mLocalLife.setAdapter(mAdapter);
            } else{
                mDatas.addAll(result);
                mAdapter.setData(mDatas);
            }
        }
    }

    private void processRollviewPics(PortalListBean portalListBean){
        // An empty or missing picture list hides the whole banner block rather than showing an
        // empty banner.
        if(portalListBean != null && portalListBean.data != null && portalListBean.data.list != null
            && portalListBean.data.list.size() > 0){
            include_rollview.setVisibility(View.VISIBLE);
            List<PortalListBean.RollViewPic> pics = new ArrayList<PortalListBean.RollViewPic>();
            pics.clear();
            pics = portalListBean.data.list;
            // The dots are built first because the roll view receives viewList when it is
            // constructed.
            initDot(portalListBean.data.list);
            rollViewsLayout.setOnClickListener(null);
            // Each banner reply creates a new roll view that replaces the previous one, both in
            // the layout and in the static field.
            lifeRollView = new LocalLifeRollView(mContext, viewList);
            lifeRollView.setImageUrls(portalListBean.data.list);
            lifeRollView.startRoll();
            rollViewsLayout.removeAllViews();
            rollViewsLayout.addView(lifeRollView);
        } else{
            include_rollview.setVisibility(View.GONE);
        }

    }

    @Override
    public void loadMore(){
        // Ignored until a full page has arrived. The flag is dropped first so that repeated scroll
        // callbacks do not resend the same page.
        if(isLoadMore){
            this.isLoadMore = false;
            getNearDynamicDatas(mPageIndex);
            Log.e("loadMore", "" + mPageIndex);
        }
    }

    @Override
    public void onRefresh(){
        // Pull-to-refresh reloads both the list from page 1 and the banner.
        getNearDynamicDatas(1);
        getRollViewDatas();
    }

    /**
     * 判断是否为同一天
     */
    private boolean isSameDate(){
        return Utils.isSameDate(mContext);
    }

    /**
     * Registers itself on the given context for ACTION as soon as it is built, and skips
     * registration when that context is null. Received broadcasts are not acted on.
     */
    public class RollViewBroadcastReceiver extends BroadcastReceiver {

        public IntentFilter intentFilter;

        private Context contextReceiver;

        public RollViewBroadcastReceiver(Context contextA){
            this.contextReceiver = contextA;
            intentFilter = new IntentFilter();
            intentFilter.addAction(ACTION);
            if(contextA != null){
                contextA.registerReceiver(this, intentFilter);
            }
        }

        @Override
        public void onReceive(Context context, Intent intent){

        }
    }
}
