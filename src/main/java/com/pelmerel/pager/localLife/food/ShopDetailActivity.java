/*
 * Shows one shop's detail screen. onCreate reads the shop id, view flag and type from the Intent,
 * binds the views and posts a request; its callback parses the reply and calls loadShopDetail,
 * which fills the header, the photo banner, the opening-hours mark and the tab pages. The tabs
 * come from ShopDetailPagerAdapter, which records each page as a ScrollTabHolder. A list scrolling
 * in the current page slides the header up, and a page switch hands the header's visible height to
 * the new page. Back and close actions restore a bottom bar kept in shared static state before
 * finishing.
 */
package com.pelmerel.pager.localLife.food;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.util.SparseArrayCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.pelmerel.R;
import com.pelmerel.bean.localLife.food.PortalPicBean;
import com.pelmerel.bean.localLife.food.PortalPicBean.PortalPic;
import com.pelmerel.bean.localLife.food.ShopDetailBean;
import com.pelmerel.common.GsonUtils;
import com.pelmerel.core.BasePager;
import com.pelmerel.home.HomeFragment;
import com.pelmerel.newsstand.PagerSlidingTabStrip;
import com.pelmerel.newsstand.ScrollTabHolder;
import com.pelmerel.newsstand.TabFragment;
import com.pelmerel.pager.FoodPagerState;
import com.pelmerel.pager.MapPage;
import com.pelmerel.util.ActivityStatsTracker;
import com.pelmerel.util.LoadingDialog;
import com.pelmerel.util.RequestCallback;
import com.pelmerel.utils.GetLocationCoordinateUtil;
import com.pelmerel.view.ShopPhotoBanner;
import com.fenredor.activity.HostActivity;
import com.fenredor.activity.PortalActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopDetailActivity extends FragmentActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener, ScrollTabHolder {

	/**
	 * Created in initViews, shown by requestShopDetail and dismissed by ShopInfoCallback, so
	 * initViews must run before the request.
	 */
	LoadingDialog loadingDialog;
	private View headerView;
	private PagerSlidingTabStrip tabStrip;

	private ViewPager viewPager;
	private ShopDetailPagerAdapter pagerAdapter;

	private int headerHeight;
	private int tabBarHeight;
	/**
	 * Set in onCreate to minus the header height; the lowest translation the header may take, so
	 * it slides up by at most its own height.
	 */
	private int maxScrollDistance;

	private RectF headerRect = new RectF();
	private RectF photoRect = new RectF();
	private TypedValue typedValue = new TypedValue();

	private LinearLayout photoContainer;
	private ShopPhotoBanner photoBanner;
	private LinearLayout dotContainer;
	private List<View> dotViews;

	private ImageView backButton;
	private TextView orderButton;
	private TextView nameView;
	/**
	 * Parsed reply set by the callback; openMap and the call button do nothing while it or its
	 * data is null.
	 */
	ShopDetailBean shopDetail;
	private RatingBar ratingBar;
	private TextView starsView;
	private TextView hoursView;
	private String shopId;
	private String seeFlag;
	private TextView addressView;
	/**
	 * Display address built in loadShopDetail and reused as the map destination.
	 */
	private String address;
	private ImageView callButton;
	private String photoUrl;

	/** 其他业态的标识 */
	private String otherType = "";

	/**
	 * Limits value to the range from min to max; e.g. clamp(1.4, 0, 1) gives 1 and clamp(-0.2, 0,
	 * 1) gives 0.
	 */
	public static float clamp(float value, float min, float max) {
		return Math.max(Math.min(value, max), min);
	}

	@Override
	public void adjustScroll(int scrollPosition) {
	}

	/**
	 * Add the dot for the splash photos banner
	 */
	private void addDots(List<PortalPicBean.PortalPic> photoes) {
		// Old dots are cleared so a second load replaces the first set rather than adding to it.
		dotContainer.removeAllViews();
		dotViews = new ArrayList<View>();
		dotViews.clear();

		for (int i = 0; i < photoes.size(); i++) {
			View view = new View(this);

			// The first dot starts red to mark the banner's first picture; the rest start white.
			if (i == 0) {
				view.setBackgroundResource(R.drawable.shape_red_dot);
			} else {
				view.setBackgroundResource(R.drawable.shape_white_dot);
			}

			// Dots are 6 dp square, with 4 dp on each side and 8 dp below.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(BasePager.dip2px(this, 6),
					BasePager.dip2px(this, 6));
			lp.setMargins(BasePager.dip2px(this, 4), 0,
					BasePager.dip2px(this, 4), BasePager.dip2px(this, 8));
			dotContainer.addView(view, lp);
			// dotViews is handed to ShopPhotoBanner in the same order as the pictures.
			dotViews.add(view);
		}
	}

	
	/**
	 * Estimates how far a list has scrolled, assuming every row is as tall as its first visible
	 * child, and adds the tab bar height once the first row is off screen. E.g. position 2, row
	 * height 100, top -30, tab bar 40 gives 30 + 200 + 40 = 270. Returns 0 when the list has no
	 * children.
	 */
	public int getScrollY(AbsListView view) {
		View c = view.getChildAt(0);
		if (c == null) {
			return 0;
		}

		int firstVisiblePosition = view.getFirstVisiblePosition();
		int top = c.getTop();

		int headerHeight = 0;
		if (firstVisiblePosition >= 1) {
			headerHeight = tabBarHeight;
		}

		return -top + firstVisiblePosition * c.getHeight() + headerHeight;
	}

	/**
	 * UI初始化
	 */
	public void initViews() {
		// Must run after setContentView, because each view is looked up in that layout; the back,
		// call, order and address views feed onClick.
		backButton = (ImageView) findViewById(R.id.food_back);
		backButton.setOnClickListener(this);
		callButton = (ImageView) findViewById(R.id.call_button);
		callButton.setOnClickListener(this);
		orderButton = (TextView) findViewById(R.id.order);
		orderButton.setOnClickListener(this);
		nameView = (TextView) findViewById(R.id.fd_shop_name);
		ratingBar = (RatingBar) findViewById(R.id.shop_star);
		starsView = (TextView) findViewById(R.id.stars_per_customer);
		hoursView = (TextView) findViewById(R.id.start_end_time);
		addressView = (TextView) findViewById(R.id.shop_address);
		addressView.setOnClickListener(this);
		photoContainer = (LinearLayout) findViewById(R.id.photo_container);
		dotContainer = (LinearLayout) findViewById(R.id.dot_container)	;
		loadingDialog=new LoadingDialog(this, "加载中...");
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount, int pagerPosition) {
		// Only the list of the page now shown moves the header, so scrolling in offscreen pages is
		// ignored.
		if (viewPager.getCurrentItem() == pagerPosition) {
			int scrollY = getScrollY(view);
			// The header follows the list up but stops at maxScrollDistance; e.g. with a 200 px
			// header, scrollY 80 gives -80 and scrollY 300 gives -200.
			headerView.setTranslationY(Math.max(-scrollY, maxScrollDistance));

			float ratio = clamp(headerView.getTranslationY()
					/ (float) maxScrollDistance, 0F, 1F);
		}
	}
	/**
	 * 配置商家数据
	 */
	public void loadShopDetail(ShopDetailBean shop) {
		// Does nothing when the reply or its data is missing, so the screen keeps its layout
		// defaults.
		if (shop!=null&&shop.data!=null) {
			
			// The main photo path joined to the service root; it is passed on to the review tab.
			photoUrl= "http://portal.example/service/"+shop.data.shopPhoto;
			setupPhotos(shop);
			
			ShopDetailBean.ShopDetail detail=shop.data;
			// Region fields are removed from the street address so they are not shown twice. With
			// province "A", city "B" and address "AB12 Road", the result is "AB" + "12 Road".
			// A missing region field counts as empty.
			String province = detail.province == null ? "" : detail.province;
			String city = detail.city == null ? "" : detail.city;
			String county = detail.county == null ? "" : detail.county;
			String town = detail.town == null ? "" : detail.town;
			address=province+city+county+town;
			String strangeAddress=detail.address ;
			if (!TextUtils.isEmpty(strangeAddress)) {
				strangeAddress=strangeAddress.replace(province, "")
						.replace(city, "")
						.replace(county, "")
						.replace(town, "");
				address=address+strangeAddress;
			}
			nameView.setText(shop.data.shopName);
			addressView.setText(address);
			if (!TextUtils.isEmpty(shop.data.stars)) {
				starsView.setText(shop.data.stars + "分");
				// Float.parseFloat throws on non-numeric text, so stars must be numeric whenever
				// it is non-empty.
				float rating_star = Float.parseFloat(shop.data.stars);
				ratingBar.setRating(rating_star);
			}
			updateBusinessHours(shop);
			
			//主界面的 viewpager
			 ArrayList<TabFragment> tabFragments = new ArrayList<TabFragment>();
				String [] titles = null;
			// The index given to each fragment matches its place in tabFragments and titles: an
			// empty otherType gives intro, recommendations and reviews at 0 to 2; otherwise intro
			// and reviews at 0 and 1.
			tabFragments.add( ShopIntroFragment.newInstance(0, this, shop.data.shopDescList, shopId,otherType));
			if (TextUtils.isEmpty(otherType)) {
				titles = new String[]{ "店铺介绍", "美食推荐", "网友点评"};
				tabFragments.add( FoodRecommendFragment.newInstance(1, shopId));
				tabFragments.add( ReviewFragment.newInstance(2, shopId,photoUrl,shop.data.shopName,otherType));
			}else {
				titles = new String[]{ "店铺介绍", "网友点评"};
				tabFragments.add( ReviewFragment.newInstance(1, shopId,photoUrl,shop.data.shopName,otherType));
			}
			
			// The adapter takes its page count from titles, so titles and tabFragments must be the
			// same length.
			pagerAdapter=new ShopDetailPagerAdapter(this, getSupportFragmentManager(), titles, tabFragments);
			// Set before setAdapter so that each fragment created by getItem receives this
			// activity as its scroll listener and reports onScroll here.
			pagerAdapter.setTabHolderScrollingContent(this);
			viewPager.setAdapter(pagerAdapter);

			// The strip is bound only after the pager has its adapter, and it registers this
			// activity as its page-change listener.
			tabStrip.setViewPager(viewPager);
			tabStrip.setOnPageChangeListener(this);
		}
	}
	/**
	 * 请求商家数据
	 * 
	 */
	public void requestShopDetail() {
		// The dialog is shown before the POST; ShopInfoCallback closes it.
		loadingDialog.showLoading();
		BasePager.requestData(HttpMethod.POST, "http://portal.example/service/interface/app_CityLife_api.action", buildRequestParams(),
				new ShopInfoCallback(this, this));
	}

	/**
	 * 更新营业时间和状态
	 */
	public void updateBusinessHours(ShopDetailBean shop) {
		// Shows the hours text and picks one drawable when the current time of day falls inside
		// the hours and another otherwise.
		if (!TextUtils.isEmpty(shop.data.timeStartBussiness)&&
				!TextUtils.isEmpty(shop.data.timeEndBussiness)) {
			
			java.util.Date date = new java.util.Date();
            // The current time is formatted and reparsed as HH:mm so that all five dates share one
            // day and compare by time of day only.
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.CHINA);
            String dateNowStr = sdf.format(date);
            Date nowDate = null;
            Date startDate = null;
            Date endDate = null;
            Date halfDayDate=null;
            Date continueDate=null;
            try {
                nowDate = sdf.parse(dateNowStr);
                startDate = sdf.parse(shop.data.timeStartBussiness);
                endDate = sdf.parse(shop.data.timeEndBussiness);
                halfDayDate=sdf.parse("23:59");
                continueDate=sdf.parse("00:01");
            } catch (ParseException e1) {
                e1.printStackTrace();
            }
			hoursView.setText("营业时间："
					+ shop.data.timeStartBussiness + "~"
					+ shop.data.timeEndBussiness);
			// Hours that don't read as HH:mm get no open or closed mark.
			if (startDate == null || endDate == null) {
				return;
			}
			
			// Equal start and end get the same mark as closed hours. When start is before end,
			// open means strictly between them: with 09:00 to 21:00, 12:00 is open and 09:00 is
			// not.
			if (startDate.equals(endDate)) {
				hoursView.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.food_yinghwan_y, 0, 0, 0);
			} else if (startDate.before(endDate)) {
				if (nowDate.after(startDate)&&nowDate.before(endDate)) {
					hoursView.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.food_yinghwan_g, 0, 0, 0);
				}else {
					hoursView.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.food_yinghwan_y, 0, 0, 0);
				}
			} else {
				// Start after end means the hours run past midnight, e.g. 18:00 to 02:00. Open is
				// from start to 23:59 or from 00:01 to end, so 23:00 and 01:00 are open; the
				// strict bounds leave 23:59 through 00:01 out.
				if (nowDate.after(startDate)&&nowDate.before(halfDayDate)
						||nowDate.after(continueDate)&&nowDate.before(endDate)) {
					hoursView.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.food_yinghwan_g, 0, 0, 0);
				}else {
					hoursView.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.food_yinghwan_y, 0, 0, 0);
				}
			}
		}
	}

	/**
	 * An empty otherType selects the food-shop action and sends isSee; otherwise the
	 * other-business action is sent without it. The shop id and current coordinates go in both,
	 * and the JSON travels as body field "s".
	 */
	protected RequestParams buildRequestParams() {
		RequestParams params = BasePager.getBaseRequestParams();
		JSONObject json = BasePager.getBaseJSONObject(PortalActivity.appContext);
		try {
			 
			if (TextUtils.isEmpty(otherType)) {
				json.put("action", "FoodShop_queryShopInfo");
				json.put("isSee", seeFlag);
			}else {
				json.put("action", "FoodShop_queryOtherProfessionShopInfo");
			}
			json.put("idFdShopInfo", shopId);
			json.put("lng", GetLocationCoordinateUtil.getLongitude(this));
			json.put("lat", GetLocationCoordinateUtil.getlatitude(this));

		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.addBodyParameter("s", json.toString());
		return params;
	}

	/**
	 * 加载轮播的门店最新图片
	 */
	public void setupPhotos(ShopDetailBean shop) {
		// Collects up to three non-empty photo paths in the order main, first vice, second vice;
		// with none, the container keeps whatever it already holds.
		if (shop!=null&&shop.data!=null) {
			List<PortalPic> pics = new ArrayList<PortalPic>();
			pics.clear();
			if (!TextUtils.isEmpty(shop.data.shopPhoto)) {
				PortalPic pic = new PortalPicBean().new PortalPic();
				pic.setAdImage(shop.data.shopPhoto);
				pics.add(pic);
			}
			if (!TextUtils.isEmpty(shop.data.shopPhotoVice1)) {
				PortalPic pic = new PortalPicBean().new PortalPic();
				pic.setAdImage(shop.data.shopPhotoVice1);
				pics.add(pic);
			}
			if (!TextUtils.isEmpty(shop.data.shopPhotoVice2)) {
				PortalPic pic = new PortalPicBean().new PortalPic();
				pic.setAdImage(shop.data.shopPhotoVice2);
				pics.add(pic);
			}
			if (pics.size() > 0) {
				addDots(pics);
				
				// Any earlier click handler on the container is removed before the banner fills
				// it.
				photoContainer.setOnClickListener(null);
				
				photoBanner = new ShopPhotoBanner(this, dotViews);
				photoBanner.setPictures(pics);
				photoBanner.start();

				// Earlier content is removed so that only the new banner shows.
				photoContainer.removeAllViews();
				photoContainer.addView(photoBanner);
			}
		}
	}

	public void openMap() {
		// The start point is the device position, or fixed coordinates when either value reads as
		// zero or Double.MIN_VALUE. Nothing happens before the shop data arrives.
		Double startLon =  GetLocationCoordinateUtil.getLongitude(this);
		Double startLat = GetLocationCoordinateUtil.getlatitude(this);
		if (startLat==0||startLon==0||
				   startLat==Double.MIN_VALUE||startLon==Double.MIN_VALUE) {
			// default location used when no position is known
			startLat=22.547250;
			startLon=114.060768;
		}
		if (shopDetail!=null&&shopDetail.data!=null) {
			String city =shopDetail.data.city;
			// With no address or city, a fixed address and the device's current city are used;
			// this also overwrites the address field.
			if (TextUtils.isEmpty(address)||TextUtils.isEmpty(city)) {
				address="广东省深圳市福田区滨河大道5020号";
				city=GetLocationCoordinateUtil.getCityName(PortalActivity.activityContext);
			}
			
			// Address and city are URI-encoded because they can hold non-ASCII text; the map page
			// opens in the host activity and this activity then finishes.
			String requestMapUrl = "http://portal.example/sdb_v2/html5/map.html?longitude="+startLon+"&latitude="+startLat+"&address="+Uri.encode(address)+"&city="+Uri.encode(city)+"&slongitude="+shopDetail.data.lng+"&slatitude="+shopDetail.data.lat;
			((HostActivity) PortalActivity.activityContext).showPage(new MapPage(PortalActivity.activityContext, requestMapUrl, "12", null, shopId, otherType));
			this.finish();
		}
	}

	@Override
	public void onBackPressed() {
		
		super.onBackPressed();
		// Restores the home bottom bar only if the food pages hid it, then clears the flag.
		if (FoodPagerState.bottomBarHidden) {
			HomeFragment.bottomBar.setVisibility(View.VISIBLE);
		}
		FoodPagerState.bottomBarHidden =false;
		this.finish();
	}
	@Override
	public void onClick(View v) {
		// food_back repeats the back-press cleanup; order opens dish ordering only when there is a
		// shop id; the address opens the map; call opens the dialer, or does nothing when the data
		// or number is missing.
		switch (v.getId()) {
		case R.id.food_back:
			if (FoodPagerState.bottomBarHidden) {
				HomeFragment.bottomBar.setVisibility(View.VISIBLE);
			}
			FoodPagerState.bottomBarHidden =false;
			this.finish();
			break;
		case R.id.order:
			if (!TextUtils.isEmpty(shopId)) {
				Intent intent=new Intent(this,OrderDishesActivity.class);
				intent.putExtra("idFdShopInfo", shopId);
				startActivity(intent);
			}
			break;
		case R.id.shop_address:
			openMap();
			break;
		case R.id.call_button:
			if (shopDetail!=null&&shopDetail.data!=null&&!TextUtils.isEmpty(shopDetail.data.telNo)) {
				Uri uri = Uri.parse("tel:" + shopDetail.data.telNo);
				Intent i = new Intent(Intent.ACTION_DIAL, uri);
				startActivity(i);
			}
			break;
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Resources resources = this.getResources();
		headerHeight = resources
				.getDimensionPixelSize(R.dimen.header_middle_height);
		tabBarHeight = resources
				.getDimensionPixelSize(R.dimen.shop_tabs_height);
		// Negative because the header moves up through negative translation.
		maxScrollDistance = -headerHeight;

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_shop_detail);
		
		Intent intent = getIntent();
		shopId = intent.getStringExtra("idFdShopInfo");
		seeFlag = intent.getStringExtra("isSee");
		
		// Null when the extra is absent; TextUtils.isEmpty treats null like empty, so the
		// food-shop path is taken.
		otherType =intent.getStringExtra("otherType");
		headerView = findViewById(R.id.scroll_header);
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);

		//主界面的 viewpager
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		// The limit exceeds the tab count, so every page stays created.
		viewPager.setOffscreenPageLimit(4);
		
		initViews();
		
		// The request runs after initViews because it shows the loading dialog built there.
		requestShopDetail();
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		// Tells the newly shown page how much of the header is still visible, its height plus its
		// negative translation. E.g. a 200 px header moved up by 80 passes 120.
		SparseArrayCompat<ScrollTabHolder> scrollTabHolders = pagerAdapter.getScrollTabHolders();
		ScrollTabHolder currentHolder = scrollTabHolders.valueAt(position);
		currentHolder.adjustScroll((int) (headerView.getHeight() + headerView.getTranslationY()));
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pauses and resumes are reported to the stats tracker in pairs.
		ActivityStatsTracker.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		ActivityStatsTracker.onResume(this);
		
	}


	/** The shop's data is kept and shown; the loading dialog closes on any answer. */
	static class ShopInfoCallback extends RequestCallback {
		private final ShopDetailActivity activity;

		/**
		 * The same activity arrives twice: as the base callback's context and as the target whose
		 * fields are set.
		 */
		ShopInfoCallback(ShopDetailActivity context, ShopDetailActivity activity) {
			super(context);
			this.activity = activity;
		}

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			super.onSuccess(responseInfo);
			activity.loadingDialog.dismiss();
			// The parsed result is stored before loadShopDetail so that openMap and the call
			// button can read it.
			activity.shopDetail = GsonUtils.json2Bean(responseInfo.result, ShopDetailBean.class);
			activity.loadShopDetail(activity.shopDetail);
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			// The dialog also closes when the request fails.
			activity.loadingDialog.dismiss();
			super.onFailure(error, msg);
		}
	}
}
