/*
 * Shows one local-life merchant's detail page. The shop id comes from the launching intent, and
 * the shop-info and first-page review requests go out together. Each response comes back through
 * UpdateData, which picks a branch by the API path string. The shop-info result fills the header,
 * picture carousel and HTML description, and its flags decide whether the group-buy list is
 * requested and whether the pay and dish entries show. The response handlers and click handling
 * share shopDetailsBean and isExpand. The activity registers as a PerferHelper UI in onResume and
 * unregisters in onPause and onDestroy.
 */
package com.pelmerel.activity.locallife;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.studio.jframework.widget.listview.InnerListView;
import com.pelmerel.R;
import com.pelmerel.activity.login.LoginActivity;
import com.pelmerel.adapter.CommentMerchantAdapter;
import com.pelmerel.adapter.DescMerchantAdapter;
import com.pelmerel.adapter.FoodMerchantAdapter;
import com.pelmerel.adapter.GroupMerchantAdapter;
import com.pelmerel.application.FenreDorApplication;
import com.pelmerel.beans.CommentListBean;
import com.pelmerel.beans.GroupListBean;
import com.pelmerel.beans.MerchantDetailBean;
import com.pelmerel.beans.PortalListBean;
import com.pelmerel.beans.ShopDetailsBean;
import com.pelmerel.common.BaseActivity;
import com.pelmerel.common.GsonUtils;
import com.pelmerel.common.PerferHelper;
import com.pelmerel.network.DataHelper;
import com.pelmerel.network.NetWorkInfo;
import com.pelmerel.utils.Utils;
import com.pelmerel.views.InnerWebView;
import com.pelmerel.views.MerchanentViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 商家详情界面
 */
public class MerchantDetailActivity extends BaseActivity implements android.view.View.OnClickListener,
		PerferHelper.UIInterface, GroupMerchantAdapter.GroupOnClickListener {
	private ImageView ivBack;
	private ScrollView scrollView;
	private DescMerchantAdapter descAdapter;
	private CommentMerchantAdapter commentAdapter;
	private FoodMerchantAdapter foodAdapter;
	/**
	 * Created only by processGroup, so taggleGrouplist does nothing until a non-empty group list
	 * has arrived.
	 */
	private GroupMerchantAdapter groupAdapter;

	private TextView tvIntroduce, tvRecommend, // 推荐菜
			tvName, // 商家名字
			tvLevel, // 点评等级
			tvPrivilege, // 优惠信息
			tvTime, // 营业时间
			tvAddress, // 地址
			tvLookMore, // 查看更多
			tvEmptyHint, tvBlank, tvComment; // 评论

	private RatingBar rbStart;
	private Button btnPay;
	private ListView lvRecommend;
	private InnerListView lvComment;
	private LinearLayout noContentView, layoutViewPager, // viewpager
			layoutLookMore, // 查看更多
			layoutLookComment, // 查看更多评论
			layoutWriteComment, // 书写评论布局
			layoutGroup, layoutComment;
	private RelativeLayout layoutTop; // 顶部布局，用于获取焦点
	/**
	 * Dot views rebuilt by initDot and handed to each new MerchanentViewPager, so they must exist
	 * before the pager is constructed.
	 */
	private List<View> viewList;
	private MerchanentViewPager rollViewPager;
	private LinearLayout dots_ll;
	private ImageButton ivBtnPhone, ivBtnReport;
	private View includePic;
	private InnerWebView webView;
	/**
	 * Replaced in initViews by the intent extra, which is null if the caller did not supply one;
	 * initData runs after initViews, so every request sees the extra's value.
	 */
	private String idLbsShopInfo = ""; // 商家ID
	private TextView tv_cai_merchant;

	private List<CommentListBean.Comment> commendList;
	private List<MerchantDetailBean.MerchantDetail.MerchantDesc> descList;

	/**
	 * Last parsed shop-info response, kept even when its status is not 1; click handlers check
	 * data and item for null before reading it.
	 */
	private ShopDetailsBean shopDetailsBean;
	/**
	 * When true, tapping the intro text toggles the description web view; when false the tap does
	 * nothing.
	 */
	private boolean isExpand = false; // 商家简介是否可展开/收起

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_merchant_detail);
		initViews();
		initData();
	}

	private void initViews() {
		ivBack = (ImageView) findViewById(R.id.iv_back_merchant);
		ivBack.setOnClickListener(this);
		noContentView = (LinearLayout) findViewById(R.id.layout_empty_view);
		noContentView.setOnClickListener(this);
		tvEmptyHint = (TextView) findViewById(R.id.tv_empty_text);
		includePic = findViewById(R.id.include_rollview_met_detail);
		layoutViewPager = (LinearLayout) findViewById(R.id.top_news_viewpager);
		dots_ll = (LinearLayout) findViewById(R.id.dots_ll);
		layoutWriteComment = (LinearLayout) findViewById(R.id.layout_write_comment);
		layoutWriteComment.setOnClickListener(this);

		idLbsShopInfo = getIntent().getStringExtra("idLbsShopInfo");

		tvIntroduce = (TextView) findViewById(R.id.tv_introduce_merchant);
		tvRecommend = (TextView) findViewById(R.id.tv_recommend_merchant);
		lvRecommend = (ListView) findViewById(R.id.lv_recommend);
		lvComment = (InnerListView) findViewById(R.id.lv_comment_merchant);

		tvName = (TextView) findViewById(R.id.tv_name_merchant);
		tvLevel = (TextView) findViewById(R.id.tv_level_merchant);
		tvPrivilege = (TextView) findViewById(R.id.tv_privilege_merchant);
		tvTime = (TextView) findViewById(R.id.tv_time_merchant);
		tvAddress = (TextView) findViewById(R.id.tv_address_merchant);

		rbStart = (RatingBar) findViewById(R.id.rb_start_merchant);
		btnPay = (Button) findViewById(R.id.btn_pay_merchant);

		layoutLookMore = (LinearLayout) findViewById(R.id.layout_look_more);
		tvLookMore = (TextView) findViewById(R.id.tv_look_more);
		ivBtnReport = (ImageButton) findViewById(R.id.ivbtn_report_merchant);
		layoutLookComment = (LinearLayout) findViewById(R.id.layout_look_comment);
		ivBtnPhone = (ImageButton) findViewById(R.id.ivbtn_phone_merchant);
		tvComment = (TextView) findViewById(R.id.tv_comment_merchant);
		layoutGroup = (LinearLayout) findViewById(R.id.layout_group);
		layoutComment = (LinearLayout) findViewById(R.id.layout_comment);
		tvBlank = (TextView) findViewById(R.id.tv_blank_mer);
		webView = (InnerWebView) findViewById(R.id.webview_introduce);
		layoutTop = (RelativeLayout) findViewById(R.id.layout_top_merchant);
		tv_cai_merchant = (TextView) findViewById(R.id.tv_cai_merchant);
		tv_cai_merchant.setVisibility(View.GONE);

		// The top layout takes focus so that a focusable view further down, such as the web view
		// or a list, does not pull the scroll position away from the top when the page opens.
		layoutTop.setFocusable(true);
		layoutTop.setFocusableInTouchMode(true);
		layoutTop.requestFocus();

		scrollView = (ScrollView) findViewById(R.id.scrollview_merchant_detail);
		scrollView.smoothScrollTo(0, 0);

		// Returning true from shouldOverrideUrlLoading stops the WebView from loading the link, so
		// tapping a link in the description does nothing.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 拦截简介中的链接，不做跳转
				return true;
			}
		});

		layoutLookMore.setOnClickListener(this);
		tvIntroduce.setOnClickListener(this);
		tvRecommend.setOnClickListener(this);
		btnPay.setOnClickListener(this);
		ivBtnReport.setOnClickListener(this);
		ivBtnPhone.setOnClickListener(this);
		layoutLookComment.setOnClickListener(this);
		tvAddress.setOnClickListener(this);
		tv_cai_merchant.setOnClickListener(this);
	}

	/**
	 * Both requests are sent at once and their responses can reach UpdateData in either order; the
	 * empty view's click calls this again as a retry.
	 */
	private void initData() {
		getMerchantDetailData();
		getMerchantCommentData();
	}

	/**
	 * 商家详情
	 */
	private void getMerchantDetailData() {
		showProgressDialog("加载中...", true);
		Map<String, String> params = FenreDorApplication.getInstance().g_GlobalObject.getCommomParams();
		params.put("idLbsShopInfo", idLbsShopInfo);
		DataHelper.requestData(this, "/lbs/shop/shopInfo", params);
	}

	/**
	 * 商家推荐菜
	 */
	private void getMerchantCommendData() {
		Map<String, String> params = FenreDorApplication.getInstance().g_GlobalObject.getCommomParams();
		params.put("idLbsShopInfo", idLbsShopInfo);
		params.put("pageIndex", "1");
		params.put("pagesize", "100");
		DataHelper.requestData(this, "/lbs/shop/shopRecommend", params);
	}
	
	/**
	 * 团购列表
	 */
	private void getMerchantGroupListData() {
		Map<String, String> params = FenreDorApplication.getInstance().g_GlobalObject.getCommomParams();
		// The group-list endpoint takes the same id under the key shopId, and num is sent as "0".
		params.put("shopId", idLbsShopInfo);
		params.put("num", "0");
		DataHelper.requestData(this, "/lbs/shop/groupList", params);
	}

	/**
	 * 商家评论
	 */
	private void getMerchantCommentData() {
		Map<String, String> params = FenreDorApplication.getInstance().g_GlobalObject.getCommomParams();
		params.put("idLbsShopInfo", idLbsShopInfo);
		params.put("pageIndex", "1");
		// Only two reviews are fetched for this page; the full list is on
		// MerchantEvaluateActivity.
		params.put("pageSize", "2");
		DataHelper.requestData(this, "/lbs/shop/shopReviews", params);
	}

	/**
	 * 绑定商家数据
	 * 
	 * @param shopDetail
	 */
	private void setMerchantData(final ShopDetailsBean.ShopDetail shopDetail) {

		tvName.setText(shopDetail.shopName);
		tvPrivilege.setText(shopDetail.discountRule);
		tvTime.setText("营业时间  " + shopDetail.hours);
		// Address parts are joined with no separator, and this same text later becomes the route
		// destination in onClick.
		tvAddress.setText(shopDetail.province + shopDetail.city + shopDetail.county + shopDetail.town + shopDetail.address);

		// 评论星级和评论内容
		if (!TextUtils.isEmpty("" + shopDetail.stars)) {
			// The star value is turned into text and parsed as a float, so 4.5 sets the bar to 4.5
			// and the label to "4.5分"; text that is not a number would throw
			// NumberFormatException.
			rbStart.setRating(Float.parseFloat("" + shopDetail.stars));
			tvLevel.setText(shopDetail.stars + "分");
		}
		// 轮播空间中的图片
		if (!TextUtils.isEmpty(shopDetail.shopPic)) {
			// shopPic holds image URLs separated by semicolons, so "a.jpg;b.jpg" gives two
			// carousel pages and two dots; split drops trailing empty strings.
			String[] pic = shopDetail.shopPic.split(";");
			processPic(pic);
		} else {
			includePic.setVisibility(View.GONE);
		}
		// 商家简介
		if (!TextUtils.isEmpty(shopDetail.shopDesc)) {
			webView.setVisibility(View.VISIBLE);
			webView.loadDataWithBaseURL(null, shopDetail.shopDesc, "text/html", "utf-8", null);
		} else webView.setVisibility(View.GONE);

		// A shop with group buys or reviews gets its description collapsed behind the intro toggle
		// (down arrow); otherwise the description is left open with an up arrow and the toggle
		// stays inert. This block runs after the description block, so its visibility setting
		// wins. Only havGroup triggers the group-list request.
		if (1 == shopDetail.havGroup || 1 == shopDetail.havReview) {
			isExpand = true;
			webView.setVisibility(View.GONE);
			setImageToTextView(false, tvIntroduce);
			if (1 == shopDetail.havGroup) {
				getMerchantGroupListData();
			}
		} else {
			isExpand = false;
			webView.setVisibility(View.VISIBLE);
			setImageToTextView(true, tvIntroduce);
		}
		// The pay button and the dish entry appear only when their flags equal 1; any other value
		// hides them.
		if (1 == shopDetail.isQuickPay) {
			btnPay.setVisibility(View.VISIBLE);
		} else btnPay.setVisibility(View.GONE);
		if (1 == shopDetail.havRecommend) {
			tv_cai_merchant.setVisibility(View.VISIBLE);
		} else tv_cai_merchant.setVisibility(View.GONE);
	}

	/**
	 * Builds one RollViewPic per URL. initDot must run before the pager is constructed because it
	 * replaces viewList. The old pager view is removed before the new one is added, so a repeated
	 * call does not stack carousels.
	 */
	public void processPic(String[] pic) {
		if (pic.length > 0) includePic.setVisibility(View.VISIBLE);
		else includePic.setVisibility(View.GONE);
		List<PortalListBean.RollViewPic> listPic = new ArrayList<PortalListBean.RollViewPic>();
		listPic.clear();
		for (int i = 0; i < pic.length; i++) {
			// RollViewPic is an inner class of PortalListBean, so each picture needs an outer
			// instance.
			PortalListBean.RollViewPic picture = new PortalListBean().new RollViewPic();
			picture.imageUrl = pic[i];
			listPic.add(picture);
		}
		if (listPic.size() > 0) {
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
	 * 推荐菜，单独是否显示更多
	 */
	private void processCommend(List<ShopDetailsBean.FoodBean> list) {
		// Binds the dish adapter in collapsed mode and caps the list at three rows; with an empty
		// list both the look-more entry and the dish title stay hidden.
		if (list.size() > 0) {
			layoutLookMore.setVisibility(View.VISIBLE);
			tvRecommend.setVisibility(View.GONE);
			foodAdapter = new FoodMerchantAdapter(this, list, false);
			lvRecommend.setAdapter(foodAdapter);
			setListViewHeightBasedOnChildren(lvRecommend, false);
		} else {
			layoutLookMore.setVisibility(View.GONE);
			tvRecommend.setVisibility(View.GONE);
		}
	}

	/**
	 * 团购
	 */
	private void processGroup(List<GroupListBean.GroupBean> list) {
		// Reuses lvRecommend and layoutLookMore, so the group adapter replaces any adapter already
		// in that list. Five deals give a list three rows high with the look-more entry shown; two
		// deals give two rows with it hidden.
		if (list.size() > 0) {
			layoutGroup.setVisibility(View.VISIBLE);
			if (list.size() <= 3) {
				layoutLookMore.setVisibility(View.GONE);
			} else layoutLookMore.setVisibility(View.VISIBLE);
			groupAdapter = new GroupMerchantAdapter(this, list, false, this);
			lvRecommend.setAdapter(groupAdapter);
			setListViewHeightBasedOnChildren(lvRecommend, false);
		} else {
			layoutGroup.setVisibility(View.GONE);
			layoutLookMore.setVisibility(View.GONE);
		}
		// Scrolls back to the top after the list height changes.
		scrollView.smoothScrollTo(0, 0);
	}

	/**
	 * 点评
	 */
	private void processComment(List<CommentListBean.Comment> list) {
		// A non-empty review list also sets isExpand and collapses the description, just like the
		// havReview branch in setMerchantData. Because the two responses race, a later shop-info
		// response with neither flag equal to 1 resets isExpand to false and reopens the
		// description.
		if (list.size() > 0) {
			// 加载出评论内容
			layoutComment.setVisibility(View.VISIBLE);
			layoutLookComment.setVisibility(View.VISIBLE);
			tvBlank.setVisibility(View.GONE);
			layoutWriteComment.setVisibility(View.GONE);
			commentAdapter = new CommentMerchantAdapter(this, list);
			lvComment.setAdapter(commentAdapter);
			isExpand = true;
			webView.setVisibility(View.GONE);
			setImageToTextView(false, tvIntroduce);
		} else {
			// 暂无评论，显示发表评论
			layoutWriteComment.setVisibility(View.VISIBLE);
			tvBlank.setVisibility(View.VISIBLE);
			layoutComment.setVisibility(View.GONE);
			layoutLookComment.setVisibility(View.GONE);
		}
		scrollView.smoothScrollTo(0, 0);
	}

	/**
	 * 初始化小圆点
	 * 
	 * @param list
	 */
	private void initDot(List<PortalListBean.RollViewPic> list) {
		// The first dot gets locality_life_normal and each later dot locality_life_focus. Each dot
		// is a 6dp square with 4dp side margins and an 8dp bottom margin, converted to pixels by
		// Utils.dipToPx.
		dots_ll.removeAllViews();
		viewList = new ArrayList<View>();
		viewList.clear();
		for (int i = 0; i < list.size(); i++) {
			View view = new View(this);
			if (i == 0) {
				view.setBackgroundResource(R.drawable.locality_life_normal);
			} else {
				view.setBackgroundResource(R.drawable.locality_life_focus);
			}
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Utils.dipToPx(this, 6),
					Utils.dipToPx(this, 6));
			layoutParams.setMargins(Utils.dipToPx(this, 4), 0, Utils.dipToPx(this, 4), Utils.dipToPx(this, 8));
			dots_ll.addView(view, layoutParams);
			viewList.add(view);
		}
	}

	/**
	 * Gives a ListView nested in the ScrollView an explicit pixel height. Only item 0 is measured,
	 * so every row is assumed to be that tall. With 100px rows and a 1px divider, five items take
	 * 303px collapsed (capped at three rows) and 505px when all are shown.
	 */
	public void setListViewHeightBasedOnChildren(ListView listView, boolean isShowAll) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			// pre-condition
			return;
		}

		int totalHeight = 0;
		View listItem = listAdapter.getView(0, null, listView);
		// measure(0, 0) passes UNSPECIFIED specs, so the row reports the size it wants.
		listItem.measure(0, 0); // 计算子项View 的宽高
		int calcHeight = listItem.getMeasuredHeight() + listView.getDividerHeight(); // 计算一个子项的高度

		if (isShowAll) {
			for (int i = 0; i < listAdapter.getCount(); i++) {
				totalHeight += calcHeight;
			}

			ViewGroup.LayoutParams params = listView.getLayoutParams();
			params.height = totalHeight;
			listView.setLayoutParams(params);
		} else {
			if (listAdapter.getCount() > 3) {
				for (int i = 0; i < 3; i++) {
					totalHeight += calcHeight;
				}

				ViewGroup.LayoutParams params = listView.getLayoutParams();
				params.height = totalHeight;
				listView.setLayoutParams(params);
			} else {
				for (int i = 0; i < listAdapter.getCount(); i++) {
					totalHeight += calcHeight;
				}

				ViewGroup.LayoutParams params = listView.getLayoutParams();
				params.height = totalHeight;
				listView.setLayoutParams(params);
			}
		}

	}

	/**
	 * 是否显示更多推荐菜
	 */
	private void taggleFoodlist() {
		if (foodAdapter != null) {
			foodAdapter.setIsShowAll(!foodAdapter.isShowAll());
			foodAdapter.notifyDataSetChanged();
			setListViewHeightBasedOnChildren(lvRecommend, foodAdapter.isShowAll());
		}
	}

	/**
	 * 是否显示更多团购
	 */
	private void taggleGrouplist() {
		// Flips the adapter's show-all state, refreshes it, resizes the list to all rows or at
		// most three, and points the look-more arrow up while everything is shown.
		if (groupAdapter != null) {
			groupAdapter.setIsShowAll(!groupAdapter.isShowAll());
			groupAdapter.notifyDataSetChanged();
			setListViewHeightBasedOnChildren(lvRecommend, groupAdapter.isShowAll());
			setImageToTextView(groupAdapter.isShowAll(), tvLookMore);
		}
	}

	private void setImageToTextView(boolean isShown, TextView tv) {

		// The arrow goes on the right of the text; true means up, false means down.
		if (isShown) tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_up, 0);
		else tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down, 0);
	}

	/**
	 * On failure the scroll view gives way to the empty view, and the hint tells a lost network
	 * apart from an empty result; tapping the empty view reruns initData.
	 */
	private void noContent(boolean isSuccess) {
		if (isSuccess) {
			scrollView.setVisibility(View.VISIBLE);
			noContentView.setVisibility(View.GONE);
		} else {
			scrollView.setVisibility(View.GONE);
			noContentView.setVisibility(View.VISIBLE);
			if (!NetWorkInfo.isNetworkConnected(this)) {
				tvEmptyHint.setText(getString(R.string.no_net_hint));
			} else {
				tvEmptyHint.setText(getString(R.string.no_content_hint));
			}
		}
	}

	@Override
	public void UpdateData(String apiMethod, String responseString) {
		// The dialog is closed by whichever response arrives first, which can be the review
		// response before the shop info has loaded.
		dismissProgressDialog();
		if (apiMethod.equals("/lbs/shop/shopInfo")) {
			// 商家信息详情
			shopDetailsBean = GsonUtils.json2Bean(responseString, ShopDetailsBean.class);
			if (shopDetailsBean != null && shopDetailsBean.data != null) {
				// Only status 1 counts as success; any other status, or a missing body, shows the
				// empty view.
				if (1 == shopDetailsBean.status) {
					noContent(true);
					setMerchantData(shopDetailsBean.data.item);
				} else {
					noContent(false);
				}
			} else {
				noContent(false);
			}
		} else if (apiMethod.equals("/lbs/shop/shopRecommend")) {
			// 商家推荐菜列表，结果暂未使用
			ShopDetailsBean shopDetailsBean = GsonUtils.json2Bean(responseString, ShopDetailsBean.class);
			if (null != shopDetailsBean && null != shopDetailsBean.data && null != shopDetailsBean.data.list) {
				if (1 == shopDetailsBean.status) {
				}
			}
		} else if (apiMethod.equals("/lbs/shop/shopReviews")) {
			// 商家点评
			CommentListBean commentListBean = GsonUtils.json2Bean(responseString, CommentListBean.class);
			// A review or group response that fails these checks is ignored, and its section keeps
			// its current state.
			if (null != commentListBean && null != commentListBean.data && null != commentListBean.data.list) {
				if (1 == commentListBean.status) {
					List<CommentListBean.Comment> list = commentListBean.data.list;
					processComment(list);
				}
			}
		} else if (apiMethod.equals("/lbs/shop/groupList")) {
			// 查询团购
			GroupListBean dis = GsonUtils.json2Bean(responseString, GroupListBean.class);
			if (null != dis && null != dis.data && null != dis.data.list) {
				if (1 == dis.status) {
					List<GroupListBean.GroupBean> list = dis.data.list;
					processGroup(list);
				}
			}
		} else if (apiMethod.equals("module_request_fail")) {
			// This branch does not check which request failed, so the whole page moves behind the
			// empty view.
			noContent(false);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		PerferHelper.RegisterUi(this);
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		PerferHelper.unRegisterUi(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		PerferHelper.unRegisterUi(this);
	}

	@Override
	public void groupOnClick(GroupListBean.GroupBean groupBean) {
		if (shopDetailsBean != null && shopDetailsBean.data != null && shopDetailsBean.data.item != null) {
			ShopDetailsBean.ShopDetail detail = shopDetailsBean.data.item;
			Intent group = new Intent(MerchantDetailActivity.this, GroupPurchaseActivity.class);
			group.putExtra("idLbsGroupBuyInfo", groupBean.idLbsGroupBuyInfo);
			group.putExtra("shopId", detail.idLbsShopInfo);
			group.putExtra("province", detail.province);
			group.putExtra("city", detail.city);
			group.putExtra("county", detail.county);
			group.putExtra("town", detail.town);
			group.putExtra("address", detail.address);
			group.putExtra("shopTelNo", detail.shopTelNo);
			group.putExtra("lat", detail.latitude);
			group.putExtra("lng", detail.longitude);
			startActivity(group);
		}
	}

	/**
	 * 检查登陆，未登录时跳转到登录界面
	 */
	private boolean isLogIn() {
		// A sessionId of "0" counts as logged out; the login screen opens and false is returned,
		// so the caller stops and the user has to tap again after logging in.
		String sessionId = FenreDorApplication.getInstance().g_GlobalObject.getCommomParams().get("sessionId");
		if (sessionId.equals("0")) {
			Intent login = new Intent(MerchantDetailActivity.this, LoginActivity.class);
			startActivity(login);
			return false;
		}
		return true;
	}

	/**
	 * Request codes for the two review screens; a RESULT_OK from either reloads the first two
	 * reviews.
	 */
	private final int GOTO_WRITE_EVALUATE = 1;
	private final int GOTO_EVALUATE_LIST = 2;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK && (requestCode == GOTO_WRITE_EVALUATE || requestCode == GOTO_EVALUATE_LIST)) {
			getMerchantCommentData();
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 点击返回按钮
			case R.id.iv_back_merchant:
				finish();
				break;
			case R.id.ivbtn_report_merchant:
				if (isLogIn()) {// 已登陆
					Intent finds = new Intent(MerchantDetailActivity.this, ReportMerchantActivity.class);
					finds.putExtra("idLbsShopInfo", idLbsShopInfo);
					finds.putExtra("type", 1);
					startActivity(finds);
				}
				break;
			case R.id.btn_pay_merchant:// 快速买单
				if (shopDetailsBean != null && shopDetailsBean.data != null && shopDetailsBean.data.item != null) {
					Intent intent = new Intent(MerchantDetailActivity.this, CommitFastOrderActivity.class);
					intent.putExtra("shopName", shopDetailsBean.data.item.shopName);
					intent.putExtra("shopId", shopDetailsBean.data.item.idLbsShopInfo);
					startActivity(intent);
				}
				break;

			case R.id.tv_address_merchant://导航
				if (shopDetailsBean != null && shopDetailsBean.data != null && shopDetailsBean.data.item != null) {
					Intent map = new Intent(MerchantDetailActivity.this, RouteActivity.class);
					// The destination text is read from the displayed address rather than rebuilt
					// from the bean.
					map.putExtra("strEnd", tvAddress.getText().toString().trim());
					map.putExtra("lat", shopDetailsBean.data.item.latitude);
					map.putExtra("lng", shopDetailsBean.data.item.longitude);
					startActivity(map);
				}
				break;

			case R.id.ivbtn_phone_merchant://电话
				if (shopDetailsBean != null && shopDetailsBean.data != null && shopDetailsBean.data.item != null
						&& !TextUtils.isEmpty(shopDetailsBean.data.item.shopTelNo)) {
					// ACTION_DIAL opens the dialer with the number filled in and does not place
					// the call.
					Uri uri = Uri.parse("tel:" + shopDetailsBean.data.item.shopTelNo);
					Intent it = new Intent(Intent.ACTION_DIAL, uri);
					startActivity(it);
				}
				break;
			// 点击看菜
			case R.id.tv_cai_merchant:
				if (shopDetailsBean != null && shopDetailsBean.data != null && shopDetailsBean.data.item != null) {
					Intent i = new Intent(MerchantDetailActivity.this, OrderDishesActivity.class);
					i.putExtra("shopId", shopDetailsBean.data.item.idLbsShopInfo);
					startActivity(i);
				}
				break;
			// 点击商家简介
			case R.id.tv_introduce_merchant:
				// The toggle works only while isExpand is true, and the arrow follows the web
				// view's new visibility.
				if (isExpand) {
					if (View.GONE == webView.getVisibility()) {
						webView.setVisibility(View.VISIBLE);
						setImageToTextView(true, tvIntroduce);
					} else {
						webView.setVisibility(View.GONE);
						setImageToTextView(false, tvIntroduce);
					}
				}

				break;
			case R.id.layout_look_more:// 查看更多团购
				taggleGrouplist();
				break;
			// 点击查看更多评论
			case R.id.layout_look_comment:

				Intent intent = new Intent(MerchantDetailActivity.this, MerchantEvaluateActivity.class);
				intent.putExtra("idLbsShopInfo", idLbsShopInfo);
				// Started for a result, so a RESULT_OK return from the review list triggers a
				// reload of the reviews shown here.
				startActivityForResult(intent, GOTO_EVALUATE_LIST);

				break;
			case R.id.layout_write_comment:// 书写评论
				if (isLogIn()) {// 已登陆
					startActivityForResult(new Intent(MerchantDetailActivity.this, MerchantCommentActivity.class)
							.putExtra("idLbsShopInfo", idLbsShopInfo), GOTO_WRITE_EVALUATE);
				}
				break;
			case R.id.layout_empty_view:
				// Retry from the empty view resends both initial requests, but not the group-list
				// request, which only follows a successful shop-info response.
				initData();
				break;
		}
	}

}
