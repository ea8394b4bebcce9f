/*
 * Builds a discovery screen with a rolling banner and its indicator dots above a list of four
 * fixed function entries. findViews attaches an adapter to mDatas, initialization fills mDatas,
 * and a row click either opens an activity or asks the server for a municipal-info address. Server
 * replies arrive asynchronously through UpdateData, which PerferHelper calls for this fragment
 * between the registration in onResume and the removal in onDestroy. The banner is requested on
 * every resume and every time the page becomes visible. Each usable reply rebuilds the dots and
 * the roll view from scratch.
 */
package com.pelmerel.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.studio.jframework.base.BaseFragment;
import com.pelmerel.R;
import com.pelmerel.activity.WebViewActivity;
import com.pelmerel.activity.app.AppRecommendActivity;
import com.pelmerel.activity.discover.PointsMallActivity;
import com.pelmerel.activity.discover.ShopActivity;
import com.pelmerel.adapter.DiscoverAdpater;
import com.pelmerel.application.FenreDorApplication;
import com.pelmerel.beans.DiscoverItemBean;
import com.pelmerel.beans.GovernmentResponseBean;
import com.pelmerel.beans.PortalListBean;
import com.pelmerel.common.GsonUtils;
import com.pelmerel.common.PerferHelper;
import com.pelmerel.network.DataHelper;
import com.pelmerel.utils.SharedPreferencesUtil;
import com.pelmerel.utils.Utils;
import com.pelmerel.views.LocalLifeRollView;
import com.fenredor.webservice.HttpServiceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 发现页面
 * 
 *
 */
public class DiscoverFragment extends BaseFragment implements AdapterView.OnItemClickListener,PerferHelper.UIInterface{
	/**
	 * Dot views built by initDot, one per banner entry; the list is replaced on every rebuild and
	 * handed to the new LocalLifeRollView.
	 */
	private List<View> viewList;
	/**
	 * Holds the indicator dots; initDot empties and refills it on each banner rebuild.
	 */
	private LinearLayout dots_ll;
	/**
	 * Wraps the whole banner area; it is hidden when a banner reply has no pictures and shown
	 * again when one has.
	 */
	private View include_rollview; 
	private LocalLifeRollView mDiscoverRollView;
	/**
	 * Hosts the current LocalLifeRollView; its children are removed before each new roll view is
	 * added, so only one banner is shown.
	 */
	private LinearLayout mDiscoverLinearLayout;
	private ListView mDiscoverListView;
	/**
	 * Given to mAdapter in findViews; onItemClick reads this list by clicked position, so the
	 * order of entries here decides which action each row triggers.
	 */
	private List<DiscoverItemBean> mDatas = new ArrayList<DiscoverItemBean>();
	private DiscoverAdpater mAdapter;
	@Override
	protected int setLayout() {
		return R.layout.fragment_discover;
	}

	@Override
	protected void findViews(View contentView) {
		include_rollview = contentView.findViewById(R.id.discover_rollview);
		dots_ll = (LinearLayout) contentView.findViewById(R.id.locallife_rollview_dots);
		mDiscoverLinearLayout = (LinearLayout) contentView.findViewById(R.id.locallife_rollview_layout);
		mDiscoverListView = (ListView) contentView.findViewById(R.id.discover_listview);
		mAdapter = new DiscoverAdpater(mContext, mDatas);
		mDiscoverListView.setAdapter(mAdapter);
	}

	private void initRollViews(){
		include_rollview.setVisibility(View.VISIBLE);
		
		List<PortalListBean.RollViewPic> list = new ArrayList<PortalListBean.RollViewPic>();
		initDot(null);
		mDiscoverLinearLayout.setOnClickListener(null);
		
		for(int i=0;i<8;i++){
			PortalListBean.RollViewPic mRollViewPic = new PortalListBean().new RollViewPic();
			list.add(mRollViewPic);
		}
		mDiscoverRollView = new LocalLifeRollView(mContext, viewList);
		mDiscoverRollView.setImageUrls(list);
		mDiscoverRollView.startRoll();
		mDiscoverLinearLayout.removeAllViews();
		mDiscoverLinearLayout.addView(mDiscoverRollView);
	}
	
	/**
	 * Creates one 6dp square dot per banner entry, with 4dp side margins and an 8dp bottom margin
	 * converted to pixels. The dots are stored in a fresh viewList for the next roll view. The
	 * first dot gets a different drawable from all the others.
	 */
	private void initDot(PortalListBean bean) {
		dots_ll.removeAllViews();
		viewList = new ArrayList<View>();
		viewList.clear();
		for (int i = 0; i < bean.data.list.size(); i++) {
			View view = new View(mContext);
			if (i == 0) {
				view.setBackgroundResource(R.drawable.locality_life_normal);
			} else {
				view.setBackgroundResource(R.drawable.locality_life_focus);
			}
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					Utils.dipToPx(mContext, 6), Utils.dipToPx(mContext, 6));
			params.setMargins(Utils.dipToPx(mContext, 4), 0,
					Utils.dipToPx(mContext, 4), Utils.dipToPx(mContext, 8));
			dots_ll.addView(view, params);
			viewList.add(view);
		}
	} 
	
	/**
	 * Appends four fixed entries without clearing, so each call adds four more rows. The first
	 * argument is the id that onItemClick matches: "1" points mall, "2" recommended apps, "3"
	 * shop, "4" municipal info.
	 */
	private void initFunctioanItems(){
		DiscoverItemBean integralMallItem = new DiscoverItemBean("1", "积分商城", "0", R.drawable.list_integral_mall_icon);
		mDatas.add(integralMallItem);
		
		DiscoverItemBean boutiqueItem = new DiscoverItemBean("2", "精品推荐", "0", R.drawable.list_boutique_icon);
		mDatas.add(boutiqueItem);
		
		DiscoverItemBean businessItem = new DiscoverItemBean("3", "农商", "0", R.drawable.list_business_icon);
		mDatas.add(businessItem);
		
		DiscoverItemBean governmentItem = new DiscoverItemBean("4","市政信息", "0", R.drawable.list_municipal_info_icon);
		mDatas.add(governmentItem);
	}
	
	@Override
	protected void initialization() {
		initFunctioanItems();
	}

	@Override
	protected void bindEvent() {
		mDiscoverListView.setOnItemClickListener(this);
	}

	@Override
	protected void onCreateView() {
	}

	@Override
	protected void onVisible(boolean isVisibleToUser) {
		// Refreshes the banner each time the page becomes visible, in addition to the request made
		// in onResume.
		if (isVisibleToUser) {
			getRollViewDatas();// 更新首页滚动视图数据
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Registering before getRollViewDatas lets the banner reply be delivered to UpdateData
		// through PerferHelper.
		PerferHelper.RegisterUi(this);
		getRollViewDatas();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		PerferHelper.unRegisterUi(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Dispatches on the entry id set in initFunctioanItems rather than on the raw position.
		// Entry "4" does not navigate here: it starts a request, and navigation happens in
		// UpdateData when the reply arrives.
		if("1".equals(mDatas.get(position).getItemId())){
			Intent intent = new Intent(mContext, PointsMallActivity.class);
			mContext.startActivity(intent);
		}else if("2".equals(mDatas.get(position).getItemId())){
			Intent intent = new Intent();
			intent.setClass(mContext, AppRecommendActivity.class);
			startActivity(intent);
		}else if("3".equals(mDatas.get(position).getItemId())){
			Intent intent = new Intent();
			intent.setClass(mContext, ShopActivity.class);
			startActivity(intent);
		}else if("4".equals(mDatas.get(position).getItemId())){
			getGovernmentUrl();
		}else if("5".equals(mDatas.get(position).getItemId())){
			
		}else if("6".equals(mDatas.get(position).getItemId())){
			
		}
		
	}

	/**
	 * Requests the municipal-info page address for the district code stored under "county_code",
	 * using the built-in default code when none is stored; UpdateData handles the reply.
	 */
	private void getGovernmentUrl(){
		Map<String, String> map = FenreDorApplication.g_GlobalObject.getCommomParams();
		String county_code = SharedPreferencesUtil.getStringData(mContext, "county_code" ,"440300");
		map.put("districtAreaCode", county_code);
		
		DataHelper.requestData(mContext, "/lbs/shop/getGovInfoUrl", map);
	}
	
	@Override
	public void UpdateData(String url, String result) {
		if (url.equals("/point/integral/getBanner")) {
			PortalListBean mPortalListBean = GsonUtils.json2Bean(result,PortalListBean.class);
			if (mPortalListBean != null && mPortalListBean.data != null
					&& mPortalListBean.data.list != null && 1==mPortalListBean.status) {
				processRollviewPics(mPortalListBean);
			}
		}else if(url.equals("/lbs/shop/getGovInfoUrl")){
			GovernmentResponseBean bean = GsonUtils.json2Bean(result, GovernmentResponseBean.class);
			if (bean != null&& bean.data != null && bean.data.item != null && 1== bean.status) {
					Intent intent = new Intent(mContext, WebViewActivity.class);
					intent.putExtra("tag", "html");
					intent.putExtra("imageContent", bean.data.item.govInfoUrl);
					startActivity(intent);
			}
		}
	}

	/**
	 * 获取首页滚动条图片
	 */
	private void getRollViewDatas() {
		// Adds the value from HttpServiceUtil.getSN as "sn" and ad type "08" to the common
		// parameters, then sends them to the banner path; the reply comes back through UpdateData.
		Map<String, String> map = FenreDorApplication.g_GlobalObject.getCommomParams();
		String sn = HttpServiceUtil.getSN();
		map.put("sn", sn);
		map.put("adType", "08");
		DataHelper.requestData(mContext, "/point/integral/getBanner", map);
	}
	
	/**
	 * 获取附近的商铺列表。
	 */
	private void getDiscoverItems() {
		Map<String, String> map = FenreDorApplication.g_GlobalObject.getCommomParams();
		DataHelper.requestData(mContext, "/lbs/shop/nearDynamicList", map);
	}
	
	/**
	 * 处理首页滚动条图片列表
	 * @param mPortalListBean
	 */
	private void processRollviewPics(PortalListBean mPortalListBean){
		// A missing or empty list hides the banner area and returns early, leaving the previous
		// dots and roll view in place.
		if (mPortalListBean == null || mPortalListBean.data == null || mPortalListBean.data.list == null || mPortalListBean.data.list.size() <= 0) {
				include_rollview.setVisibility(View.GONE);
				return;
			}
		include_rollview.setVisibility(View.VISIBLE);
		List<PortalListBean.RollViewPic> list = new ArrayList<PortalListBean.RollViewPic>();
		// initDot must run before the roll view is built, because the new view receives the
		// viewList it creates, with one dot per picture.
		initDot(mPortalListBean);

		mDiscoverLinearLayout.setOnClickListener(null);
		mDiscoverRollView = null;
		mDiscoverRollView = new LocalLifeRollView(mContext, viewList);
		mDiscoverRollView.setImageUrls(mPortalListBean.data.list);
		mDiscoverRollView.startRoll();
		// Clearing the host before adding keeps exactly one roll view in the layout.
		mDiscoverLinearLayout.removeAllViews();
		mDiscoverLinearLayout.addView(mDiscoverRollView);
	}
	
	private void pocessDiscoverItems(List<DiscoverItemBean> list){
		
		mDatas.addAll(list);
	}
}
