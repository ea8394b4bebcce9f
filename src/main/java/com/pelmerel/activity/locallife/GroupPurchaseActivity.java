/*
 * Shows one group-buy deal: it takes the deal id, shop id, address parts, phone number and
 * coordinates from the starting intent, requests the deal details from "/lbs/shop/group", and
 * fills the page when the answer arrives. Answers come back through UpdateData from PerferHelper,
 * which this activity registers with in onResume and leaves in onDestroy. A good answer shows the
 * scroll view with an image carousel, prices and an HTML description. A failure or a
 * "module_request_fail" notice shows the empty view, and tapping it repeats the request. The buy
 * button needs a login and a loaded deal before it opens SubmitOrderActivity.
 */
package com.pelmerel.activity.locallife;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelmerel.R;
import com.pelmerel.activity.login.LoginActivity;
import com.pelmerel.adapter.GroupDetailBean;
import com.pelmerel.application.FenreDorApplication;
import com.pelmerel.beans.PortalListBean;
import com.pelmerel.common.BaseActivity;
import com.pelmerel.common.GsonUtils;
import com.pelmerel.common.PerferHelper;
import com.pelmerel.network.DataHelper;
import com.pelmerel.network.NetWorkInfo;
import com.pelmerel.utils.GetLocationCoordinateUtil;
import com.pelmerel.utils.RequestFailedTool;
import com.pelmerel.utils.Utils;
import com.pelmerel.views.InnerWebView;
import com.pelmerel.views.MerchanentViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GroupPurchaseActivity extends BaseActivity implements View.OnClickListener, PerferHelper.UIInterface {

    /**
     * Passed as the "Tag" extra to SubmitOrderActivity, so the order screen receives this
     * activity's identifier.
     */
    public static String ACTION = "com.pelmerel.activity.locallife.GroupPurchaseActivity";

    private ImageView ivBack;   //返回按钮
    private TextView tvTitle;   //标题
    private View includePic; //轮播
    private MerchanentViewPager rollViewPager; //轮播滚动图
    private LinearLayout layoutViewPager;
    private LinearLayout dots_ll; //轮播图的指示点
    private List<View> viewList; //轮播图的指示点集合
    private TextView tvDetails;    //团购详情
    private InnerWebView webView;  //网页加载图文详情html代码
    private LinearLayout noContentView; //没有取到数据时显示
    private TextView tvEmptyHint;
    private ScrollView scrollView;
    private TextView tvName; //名称
    private TextView tvSold; //已售
    private TextView tvRemain; //剩余份数
    private TextView tvOriginalPrice; //原价
    private TextView tvPrice; //价格
    private TextView tvValidityGroup;  //有效期
    private TextView tvAddress;    //地址
    private ImageButton ivbtnPhone;  //手机按钮
    private Button btnPay;   //支付
    private Intent intent;
    /**
     * Deal id from the "idLbsGroupBuyInfo" extra, 0 when missing; it is sent as groupId and later
     * passed on as "Id".
     */
    private int idLbsGroupBuyInfo;
    private int shopId;
    private String shopTelNo;
    private double lat;
    private double lng;

    /**
     * Set only after a successful answer; while it is null, the buy button does nothing for a
     * logged-in user.
     */
    private GroupDetailBean.GroupDetail groupDetail;
    private String province;
    private String city;
    private String county;
    private String town;
    private String address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_purchase);
        initView();
        initData();
    }

    private void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back_zzx_white);
        ivBack.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tv_title_zzx_white);
        tvTitle.setText("团购详情");
        intent = this.getIntent();
        idLbsGroupBuyInfo = intent.getIntExtra("idLbsGroupBuyInfo",0);
        shopId = intent.getIntExtra("shopId",0);
        province = intent.getStringExtra("province");
        city = intent.getStringExtra("city");
        county = intent.getStringExtra("county");
        town = intent.getStringExtra("town");
        address = intent.getStringExtra("address");
        shopTelNo = intent.getStringExtra("shopTelNo");
        // Missing coordinates fall back to the constants in GetLocationCoordinateUtil, and those
        // values are what RouteActivity later receives.
        lat = intent.getDoubleExtra("lat", GetLocationCoordinateUtil.LAT);
        lng = intent.getDoubleExtra("lng", GetLocationCoordinateUtil.LNG);
        includePic = findViewById(R.id.include_rollview_group);
        scrollView = (ScrollView)findViewById(R.id.scrl_group);
        noContentView = (LinearLayout) findViewById(R.id.layout_empty_view);
        noContentView.setOnClickListener(this);
        tvEmptyHint = (TextView) findViewById(R.id.tv_empty_text);
        webView = (InnerWebView) findViewById(R.id.webview_detail_group);
        tvDetails = (TextView) findViewById(R.id.tv_details_group);
        ivbtnPhone = (ImageButton) findViewById(R.id.ivbtn_phone_group);
        tvAddress = (TextView) findViewById(R.id.tv_address_group);
        btnPay = (Button) findViewById(R.id.btn_pay_group);
        tvOriginalPrice = (TextView) findViewById(R.id.tv_original_price);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        tvName = (TextView) findViewById(R.id.tv_name_group);
        tvSold = (TextView) findViewById(R.id.tv_sold_group);
        tvRemain = (TextView) findViewById(R.id.tv_remain_group);
        tvValidityGroup = (TextView) findViewById(R.id.tv_validity_group);
        btnPay.setOnClickListener(this);
        ivbtnPhone.setOnClickListener(this);
        tvAddress.setOnClickListener(this);
        layoutViewPager = (LinearLayout) findViewById(R.id.top_news_viewpager);
        dots_ll = (LinearLayout) findViewById(R.id.dots_ll);

    }

    private void initData() {
        getGroupDetailData();
    }

    /**
     * 获取团购详情信息
     */
    private void getGroupDetailData(){
        // The common parameters carry the session data, and groupId picks the deal, for example id
        // 12 is sent as "12". The answer is not returned here; it arrives later in UpdateData
        // under the same path.
        Map<String,String> map = FenreDorApplication.getInstance().g_GlobalObject.getCommomParams();
        map.put("groupId", ""+idLbsGroupBuyInfo);
        DataHelper.requestData(this, "/lbs/shop/group", map);
    }

    public void processPic(String[] iconImage){
        List<PortalListBean.RollViewPic> listPic = new ArrayList<>();
        if(iconImage.length > 0){
            includePic.setVisibility(View.VISIBLE);
        }else {
            includePic.setVisibility(View.GONE);
        }
        listPic.clear();
        for(int i=0;i<iconImage.length;i++){
            PortalListBean.RollViewPic bean = new PortalListBean().new RollViewPic();
            bean.imageUrl = iconImage[i];
            listPic.add(bean);
        }
        // initDot must run before the pager is built, because it replaces the viewList that the
        // pager receives. The old carousel views are removed so that a refresh does not stack a
        // second pager.
        if(listPic.size() > 0) {
            initDot(listPic);
            layoutViewPager.setOnClickListener(null);
            rollViewPager = new MerchanentViewPager(this, viewList);
            rollViewPager.initImageUrl(listPic);
            rollViewPager.startRoll();
            layoutViewPager.removeAllViews();
            layoutViewPager.addView(rollViewPager);

        }
    }
    /**
     * 初始化轮播图的指示点
     */
    private void initDot(List<PortalListBean.RollViewPic> list){
        dots_ll.removeAllViews();
        viewList = new ArrayList<>();
        viewList.clear();
        for(int i=0;i<list.size();i++){
            View view = new View(this);
            // The first dot starts with the locality_life_normal drawable and the rest with
            // locality_life_focus. Each dot is a 6 dp square with 4 dp side margins and 8 dp
            // below.
            if(i==0){
                view.setBackgroundResource(R.drawable.locality_life_normal);
            }else {
                view.setBackgroundResource(R.drawable.locality_life_focus);
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Utils.dipToPx(this,6), Utils.dipToPx(this,6));
            layoutParams.setMargins(Utils.dipToPx(this,4),0,Utils.dipToPx(this,4),Utils.dipToPx(this,8));
            dots_ll.addView(view,layoutParams);
            viewList.add(view);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        PerferHelper.RegisterUi(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PerferHelper.unRegisterUi(this);
    }

    /**
     * 判断是否有数据
     */
    private void noContent(boolean bool){
        // true shows the content; false shows the empty view and picks its hint by connectivity,
        // so with no network the user sees the no-network text instead of the no-content text.
        if(bool){
            scrollView.setVisibility(View.VISIBLE);
            noContentView.setVisibility(View.GONE);
        }else{
            scrollView.setVisibility(View.GONE);
            noContentView.setVisibility(View.VISIBLE);
            if(!NetWorkInfo.isNetworkConnected(this)){
                tvEmptyHint.setText(getString(R.string.no_net_hint));
            }else{
                tvEmptyHint.setText(getString(R.string.no_content_hint));
            }
        }
    }

    @Override
    public void UpdateData(String url, String requestJson) {
        // Only the "/lbs/shop/group" answer and the generic failure notice are handled; any other
        // path arriving through PerferHelper is ignored here.
        if(url.equals("/lbs/shop/group")){
            GroupDetailBean bean = GsonUtils.json2Bean(requestJson, GroupDetailBean.class);
            // A missing data or group object always leads to the empty view. With a group present,
            // status 1 is success, and any other status passes the raw JSON to RequestFailedTool
            // before showing the empty view.
            if(bean != null && bean.data != null && bean.data.group != null ){
                if(1 == bean.status){
                    noContent(true);
                    groupDetail = bean.data.group;
                    setGroupDetailData(bean.data.group);
                }else {
                    RequestFailedTool.OnFailedTool(this,requestJson);
                    noContent(false);
                }
            }else{
                noContent(false);
            }
        }else if(url.equals("module_request_fail")){
            noContent(false);
        }
    }

    /**
     * 设置已有数据
     */
    private void setGroupDetailData(GroupDetailBean.GroupDetail d){
        if(!TextUtils.isEmpty(d.images)) {
            // Image URLs are separated by ';', so "a.jpg;b.jpg" gives two pages and two dots,
            // while ";" gives an empty array because Java drops trailing empty strings, and
            // processPic then hides the carousel.
            String sArray[] = d.images.split(";");
            processPic(sArray);
        }else {
            includePic.setVisibility(View.GONE);
        }
        tvName.setText(d.name);
        tvPrice.setText("\u00A5" + d.discountPrice);
        tvOriginalPrice.setText("\u00A5" + d.price);
        // The strike-through flag is OR-ed into the existing flags so the paint's other settings
        // are kept.
        tvOriginalPrice.getPaint().setFlags(tvOriginalPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //删除线
        tvSold.setText("已售"+d.lastCount);
        tvRemain.setText("(还剩"+d.overCount+"份)");
        if(!TextUtils.isEmpty(d.remark)) {
            webView.setVisibility(View.VISIBLE);
            // A null base URL makes the WebView render the remark string itself as UTF-8 HTML
            // instead of fetching a page.
            webView.loadDataWithBaseURL(null, d.remark, "text/html",
                    "utf-8", null);
        }else {
            webView.setVisibility(View.GONE);
        }
        // The address is the five intent strings joined with no separator; this same text is later
        // passed to RouteActivity as "strEnd".
        tvAddress.setText(province+city+county+town+address);
        tvValidityGroup.setText("有效期："+d.dateEffictive+"-"+d.dateInvalid);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_pay_group:    //购买
                Map<String,String> map = FenreDorApplication.getInstance().g_GlobalObject.getCommomParams();
                // A sessionId of "0" sends the user to LoginActivity instead of placing an order.
                if(map.get("sessionId").equals("0")){
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                }else if(groupDetail != null){
                    Intent intent = new Intent(this,SubmitOrderActivity.class);
                    intent.putExtra("Tag",ACTION);
                    intent.putExtra("Id",idLbsGroupBuyInfo);
                    intent.putExtra("shopId",shopId);
                    intent.putExtra("name",groupDetail.name);
                    // The discount price is used when present and the original price otherwise, so
                    // a discountPrice of "" and a price of "50" send "50".
                    if(TextUtils.isEmpty(groupDetail.discountPrice)){
                        intent.putExtra("price",groupDetail.price);
                    }else {
                        intent.putExtra("price",groupDetail.discountPrice);
                    }
                    startActivity(intent);
                }
                break;
            case R.id.tv_address_group:   //地址或者路线图
                Intent intent = new Intent(this, RouteActivity.class);
                intent.putExtra("strEnd", tvAddress.getText().toString().trim());
                intent.putExtra("lat", lat);
                intent.putExtra("lng", lng);
                startActivity(intent);
                break;
            case R.id.ivbtn_phone_group:   //拨打电话
                if (!TextUtils.isEmpty(shopTelNo)){
                    Uri uri = Uri.parse("tel:" + shopTelNo);
                    // ACTION_DIAL only opens the dialer with the number filled in and places no
                    // call; nothing happens when no phone number was passed in.
                    Intent intentDial = new Intent(Intent.ACTION_DIAL, uri);
                    startActivity(intentDial);
                }
                break;
            case R.id.iv_back_zzx_white:   //返回
                finish();
                break;
            case R.id.layout_empty_view:   //空的界面点击进行刷新
                // Repeats the same request, and its answer again arrives in UpdateData.
                initData();
                break;
            default:
                break;
        }
    }
}
