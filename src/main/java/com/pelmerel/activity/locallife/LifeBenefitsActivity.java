/*
 * Shows a paged list of local shops for the current city, with three drop-down filters (shop type,
 * area and sort order) that each restart the list at page one. Each request goes out through
 * DataHelper with the common parameters plus city, area, type id, sort order, coordinates and page
 * index. Replies come back through UpdateData, which this activity receives as a PerferHelper UI
 * between onResume and onPause. Shop lists are posted to MyHandler, which merges pages into
 * mDatas, decides from the page size whether more can be loaded, and switches the empty view. The
 * flags isLoadMore, isLoadingMore and isReloadWaiting coordinate load-more with refreshes, so a
 * first-page request waits while a load-more reply is still outstanding.
 */
package com.pelmerel.activity.locallife;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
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
import com.pelmerel.adapter.LifeBenefitsAdapter;
import com.pelmerel.adapter.LocalLifeAreaFilterAdapter;
import com.pelmerel.application.FenreDorApplication;
import com.pelmerel.beans.CityListBean;
import com.pelmerel.bean.localLife.service.LifeServiceListBean;
import com.pelmerel.beans.LifeEmployBean;
import com.pelmerel.beans.LifeHouseBean;
import com.pelmerel.beans.SearchShopListBean;
import com.pelmerel.beans.ShopsTypeBean;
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

public class LifeBenefitsActivity extends BaseActivity implements View.OnClickListener,
        LoadMoreListView.OnLoadMoreListener, PerferHelper.UIInterface, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Created in initViews on the UI thread, so handleMessage runs there; UpdateData posts shop
     * lists to it instead of changing the adapter itself.
     */
    private MyHandler mHandler;
	private ImageView title_back;
	/**
	 * The back icon finishes the activity. Tapping the empty view retries page one with the
	 * progress dialog, and that retry is deferred like any other first-page request.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back_zzx:
			finish();
			break;
		case R.id.layout_empty_view:
			getLifeBenefitsDatas(1, true);
			break;
		}

	}

	/**
	 * Handles what == 1, whose obj is the list for the page just requested; a page of 10 or more
	 * items is taken to mean that another page may follow.
	 */
	@SuppressLint("HandlerLeak")
	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
            case 1:
                // 如果是第一页清空列表，添加新的数据源
                isLoadingMore = false;
                // Page one replaces the list, while later pages append, because mDatas holds every
                // page loaded so far.
                if (mPageIndex == 1) {
                    mDatas.clear();
                }
                List<SearchShopListBean.ShopBean> result = (ArrayList<SearchShopListBean.ShopBean>) msg.obj;
                // A null list leaves the data, the page index and isLoadMore unchanged; only
                // isLoadingMore is cleared and a waiting reload still runs.
                if (null != result) {
                    // 判断数据源的大小进行，没数据的时候直接显示对应文本并设置listview不能上拉刷新。
                    if (result.size() >= 10) {
                        // For example, page 1 returns 10 items, so mPageIndex becomes 2 and the
                        // next loadMore asks for page 2; if that returns 4, state 2 is set and
                        // isLoadMore stays false, so further scrolling loads nothing.
                        isLoadMore = true;
                        mPageIndex++;
                        mShops.setLoadingState(0);
                    } else {
                        isLoadMore = false;
                        mShops.setLoadingState(2);
                    }
                    // initViews already builds mAdapter around mDatas, so replies take the else
                    // branch: append, then hand the whole list to setData.
                    if (null == mAdapter) {
                        mAdapter = new LifeBenefitsAdapter(LifeBenefitsActivity.this, result);
                        mShops.setAdapter(mAdapter);
                    } else {
                        mDatas.addAll(result);
                        mAdapter.setData(mDatas);
                    }
                    // Visibility follows the adapter count after the merge, so an empty first page
                    // shows the empty view with a hint that depends on network state.
                    if (mAdapter.getCount()>0) {
                        noContent(true);
                    }else{
                        noContent(false);
                    }

                }
                // Runs after the flags are settled, so a deferred first-page request starts only
                // once this load-more reply has been applied.
                reloadIfWaiting();
                break;
			}
		}
	}

	// 对应服务器返回什么样的数据格式就对应什么数据类型
    private List<SearchShopListBean.ShopBean> mDatas = new ArrayList<>();
	private WindowManager mWindowManager;
	private UltimateListView mShops;
	private LifeBenefitsAdapter mAdapter;
	private OnFilterListener filterListener;
	private TextView tvfoodtype;// 区域
	private TextView tvlocation;// 商家
	private TextView tvordertype;// 排序
	/**
	 * Position in search_ids of the tab whose popup is open, or -1 when none is; a second tap on
	 * that tab closes the popup.
	 */
	private int index = -1;
	/**
	 * The tab tapped last. Popup item handlers write the picked label into it, and the dismiss
	 * listeners reset its arrow.
	 */
	private TextView indexTextView;// 当前点击的筛选项
	private PopupWindow pop;
	private LocalLifeAreaFilterAdapter mAreaApter;
	private ListView listView;
	private View popView;
	private LinearLayout.LayoutParams param;
	private LinearLayout popshow;
	private ListView subListView;
	private TextView title;
	private TextView tvEmptyHint;
	/**
	 * The next page to ask for; first-page requests reset it to 1, and only a full page in
	 * MyHandler advances it.
	 */
	private int mPageIndex = 1;
	/**
	 * Set when the last page was full and no load is running; loadMore does nothing while it is
	 * false.
	 */
	private boolean isLoadMore = false;
	/**
	 * Set from loadMore until its reply reaches MyHandler, or until a failure reaches noContent
	 * while data is shown.
	 */
	private boolean isLoadingMore = false;
	/** A first page asked for while a load-more reply was still out; it is requested once that reply is in. */
	private boolean isReloadWaiting = false;
	/**
	 * quyu and idClassInfoDefine start empty and are set by the area and type popups; orderBy is
	 * set by the sort popup and starts as "2".
	 */
	private String bigCategoryId = "";
	private String quyu = "";
	private String idClassInfoDefine = "";
	private String orderBy = "2";
	/**
	 * Position p is sent as orderBy p + 1, so the first label sends "1" and the second sends "2",
	 * which matches the starting value.
	 */
	private String[] sortType = { "最近发布", "离我最近" };
	private ShopsTypeBean mShopsTypeBean;// 服务器获取的餐饮类型的数据类型
	/**
	 * Names from the type-list reply, kept index-aligned with typeList: a tap at position p uses
	 * shopType[p] as the label and typeList.get(p) for the id. It stays null until that reply
	 * succeeds.
	 */
	private String[] shopType;
	private String[] otherType = { "房产租赁", "人才招聘" };
	private LinearLayout noContentView;
	private TextView tvLineFood;
    private List<ShopsTypeBean.ShopType> typeList;

	/**
	 * initViews runs before initDatas because the handler and adapter it creates are used by every
	 * reply.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.food_activity);
		initViews();
		initDatas();
	}
	
	private void initViews(){
		mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// 设置标题
		View view = findViewById(R.id.food_title);
		title_back = (ImageView) view.findViewById(R.id.iv_back_zzx);
		title = (TextView) view.findViewById(R.id.tv_title_zzx);
		title.setText("生活");
		title.setTextColor(0xff000000);
		title_back.setOnClickListener(this);
		// 没有内容时显示的
		noContentView = (LinearLayout) this.findViewById(R.id.layout_empty_view);
		noContentView.setOnClickListener(this);
		tvEmptyHint = (TextView) this.findViewById(R.id.tv_empty_text);
		mShops = (UltimateListView) this.findViewById(R.id.shops_listview);
		mShops.setOnLoadMoreListener(this);
		mShops.setRefreshListener(this);

		// The adapter exists before any reply and wraps mDatas, so MyHandler and noContent can
		// always call getCount.
		mAdapter = new LifeBenefitsAdapter(this, mDatas);// 空的adapter
		mShops.setAdapter(mAdapter);
		filterListener = new OnFilterListener();// 监听事件
		// 区域
		tvfoodtype = (TextView) this.findViewById(R.id.list_food_type);
        tvfoodtype.setText("区域");
        tvfoodtype.setOnClickListener(filterListener);
		// 商家
		tvlocation = (TextView) this.findViewById(R.id.food_list_location);
        tvlocation.setText("商家");
        tvlocation.setOnClickListener(filterListener);
		// 排序
		tvordertype = (TextView) this.findViewById(R.id.food_list_type);
		tvordertype.setOnClickListener(filterListener);
		//分割线
		tvLineFood = (TextView) findViewById(R.id.tv_line_food);
		// Created before initDatas sends anything, so no reply can reach a null handler.
		mHandler = new MyHandler();
	}

	/**
	 * This order fixes the tab positions OnFilterListener branches on: 0 is the shop-type tab, 1
	 * is the area tab and 2 is the sort tab.
	 */
	private ArrayList<Integer> search_ids = new ArrayList<Integer>(Arrays
			.asList(R.id.food_list_location, R.id.list_food_type,
					R.id.food_list_type));

	private void initDatas() {
        // 获取集体数据
        getLifeBenefitsDatas(mPageIndex, true);
        // Both requests go out together; UpdateData tells the replies apart by url, so their order
        // does not matter.
        getShopTypeListDatas();
	}

	/**
	 * 从服务器获取生活福利的数据
	 * 
	 * @param mPageIndex
	 */
	private void getLifeBenefitsDatas(int mPageIndex, boolean flag) {
		// The reply carries no page number, so a first page waits for a pending load-more reply;
		// otherwise that stale page would land in the new list.
		if (mPageIndex == 1 && isLoadingMore) {
			isReloadWaiting = true;
			return;
		}
		// 加载数据时显示的
		if (flag) {
            // Only user-started loads show the dialog; pull-to-refresh and load-more pass false
            // and rely on the list's own indicators.
            showProgressDialog("加载中...", true);
        }
		// 刷新时调用的
		if (mPageIndex == 1) {
            // The parameter shadows the field. This resets the field so paging in MyHandler
            // restarts at 1, while requests for later pages leave it unchanged.
            this.mPageIndex = 1;
        }
		Map<String, String> map = FenreDorApplication.getInstance().g_GlobalObject
				.getCommomParams();
        // The city is read again on each call, and the area name goes through the same transcoding
        // before being sent.
        map.put("areaName", ReplaceSymbolUtil.transcodeToUTF8(GetLocationCoordinateUtil.getCityName(this)));//cityName
        map.put("quyu", ReplaceSymbolUtil.transcodeToUTF8(quyu));
		map.put("type", "2");
		map.put("idClassInfoDefine", idClassInfoDefine);
		map.put("orderBy", orderBy);
		// Puts the current coordinates into the same map under the keys "lng" and "lat".
		GetLocationCoordinateUtil.getCoordinate(this, map, "lng", "lat");
        map.put("pageIndex", mPageIndex + "");
        // Asynchronous; the reply arrives in UpdateData under this same url string.
        DataHelper.requestData(this, "/lbs/shop/shopList", map);
	}

	/**
	 * 获取生活指南的分类列表
	 */
	private void getShopTypeListDatas() {
		Map<String, String> map = FenreDorApplication.getInstance().g_GlobalObject
				.getCommomParams();
		map.put("plateType", "2");
		map.put("type", "0");
		DataHelper.requestData(this, "/lbs/shop/findCommonType", map);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		PerferHelper.unRegisterUi(this);// 反注册
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registered here and unregistered in onPause and onDestroy, so replies reach UpdateData
		// while the activity is resumed.
		PerferHelper.RegisterUi(this);// 注册
	}

	@Override
	protected void onPause() {
		super.onPause();
		PerferHelper.unRegisterUi(this);// 反注册
	}

	/**
	 * True shows the list. False is the path for failures and empty results, and what it does
	 * depends on whether anything is already loaded.
	 */
	private void noContent(boolean isContent) {
		if (isContent) {
            mShops.setVisibility(View.VISIBLE);
            noContentView.setVisibility(View.GONE);
        } else {
			// With nothing loaded, the empty view replaces the list, and its hint says whether the
			// network is down or there is simply no content.
			if (mAdapter.getCount() < 1) {//如果adapter没有数据
				mShops.setVisibility(View.GONE);
                noContentView.setVisibility(View.VISIBLE);
				// 如果是网络问题，显示无网络情况，否则点击刷新
				if (!NetWorkInfo.isNetworkConnected(this)) {
					tvEmptyHint.setText(getString(R.string.no_net_hint));
				} else {
					tvEmptyHint.setText(getString(R.string.no_content_hint));
				}
			} else {
				// With data already shown, a failed load-more is undone: loadMore is allowed again
				// and the footer returns to state 0, and because the page index is unchanged, the
				// same page is requested next time.
				if (isLoadingMore) {
					isLoadingMore = false;
					isLoadMore = true;
					mShops.setLoadingState(0);
				}
				// A first-page request deferred behind that failed load-more starts here, because
				// MyHandler never runs for that reply.
				reloadIfWaiting();
				if (!NetWorkInfo.isNetworkConnected(this)) {
					ToastUtil.show(this, getString(R.string.no_net_hint2));
				}
			}
		}
	}

	@Override
	public void UpdateData(String url, String content) {
		// Replies for every url stop the pull-to-refresh spinner and close the dialog.
		mShops.setRefreshing(false);// 底部刷新是否正在加载
		dismissProgressDialog();
		// 生活福利
		if (url.equals("/lbs/shop/shopList")) {
			SearchShopListBean wlb = GsonUtils.json2Bean(content, SearchShopListBean.class);
			// A reply that cannot be parsed or has no data goes to noContent, as does a reply
			// whose status is not 1.
			if (null == wlb || null == wlb.data) {
                noContent(false);
            } else {
				// Status 1 means success here; the list goes to MyHandler instead of being applied
				// in this method.
				if (1 == wlb.status) {
					// 显示的数据，需要传到handle在进行处理
					mHandler.sendMessage(mHandler.obtainMessage(1, wlb.data.list));

				} else {
					// 对应失败信息的处理
					RequestFailedTool.OnFailedTool(this, content);
                    noContent(false);
                }
			}
		} else if (url.equals("/lbs/shop/findCommonType")) {
			mShopsTypeBean = GsonUtils.json2Bean(content, ShopsTypeBean.class);
			// If no earlier type reply has succeeded, a failed or unparsable one leaves shopType
			// null, and the type tab then shows the network toast.
			if (null != mShopsTypeBean && null != mShopsTypeBean.data) {// 如果返回的数据不为空，将数据获取到类型和名称列表，并显示
				if (1 == mShopsTypeBean.status) {
					typeList = mShopsTypeBean.data.list;
					// Copies each classInfoName in list order, so shopType[i] matches
					// typeList.get(i).
					String[] shopTypeTemp = new String[mShopsTypeBean.data.list
														.size()];
					for (int i = 0; i < mShopsTypeBean.data.list.size(); i++) {
                        shopTypeTemp[i] = mShopsTypeBean.data.list.get(i).classInfoName;
                    }
					shopType = shopTypeTemp;

				} else {
					RequestFailedTool.OnFailedTool(this, content);
				}
			}
		}
		// 房源信息
		else if(url.equals("House")){
			// House replies count as successful on code "0000"; each item is converted with
			// houseToLife and the list is posted as what == 1.
			LifeHouseBean lb = GsonUtils.json2Bean(content, LifeHouseBean.class);
			if (null != lb && null != lb.data && "0000".equals(lb.code)) {
				List<LifeServiceListBean.LifeService> list = new ArrayList<LifeServiceListBean.LifeService>();
				for (int i = 0;i <lb.data.list.size();i++){
					LifeServiceListBean.LifeService service = houseToLife(lb.data.list.get(i));
					list.add(service);
				}
				Message msg = new Message();
				msg.what = 1;
				msg.obj = list;
				mHandler.sendMessage(msg);
			}
		}
		//招聘
        else if(url.equals("Employ")){
            // Employ replies are handled the same way, with each item converted through
            // employToLife.
            LifeEmployBean eb = GsonUtils.json2Bean(content, LifeEmployBean.class);
            if (null != eb && null != eb.data && "0000".equals(eb.code)) {
                List<LifeServiceListBean.LifeService> lifelist = new ArrayList<LifeServiceListBean.LifeService>();
                for (int i = 0;i <eb.data.list.size();i++){
                    LifeServiceListBean.LifeService service = employToLife(eb.data.list.get(i));
                    lifelist.add(service);
                }
                Message msg = new Message();
                msg.what = 1;
                msg.obj = lifelist;
                mHandler.sendMessage(msg);
            }
        }else if (url.equals("module_request_fail")) {
        	noContent(false);
        	return;
        }
	}

	/**
	 * Called when the list reaches its end. isLoadMore is cleared at once, so repeated calls
	 * before the reply send nothing.
	 */
	@Override
	public void loadMore() {
		if (isLoadMore) {
			isLoadMore = false;
			isLoadingMore = true;
			// 设置listview可以加载更多
			mShops.addLoadingFooter();
			mShops.setLoadingState(1);// 正在加载
			// mPageIndex is at least 2 here, because isLoadMore is set only after MyHandler has
			// advanced it; this request is therefore never deferred, and false skips the dialog.
			getLifeBenefitsDatas(mPageIndex,false);
		}
	}

	/**
	 * Called from MyHandler and from noContent's data-present branch, the two places where a
	 * load-more ends.
	 */
	private void reloadIfWaiting() {
		if (isReloadWaiting) {
			isReloadWaiting = false;
			getLifeBenefitsDatas(1, true);
		}
	}

	/**
	 * Pull-to-refresh restarts at page one without the dialog, and it is deferred if a load-more
	 * is still out.
	 */
	@Override
	public void onRefresh() {
		getLifeBenefitsDatas(1,false);
	}

	/**
	 * Opens the popup at once when getCityList returns areas. Otherwise GetCityQuYuUtil fetches
	 * them, the callback stores them with setCityList, and the popup opens from there.
	 */
	private void getAreaData() {
		List<CityListBean.CityBean> cityBeanList = getCityList();
		if (null != cityBeanList && cityBeanList.size() > 0) {
            filtrateArea();
        }else {
            new GetCityQuYuUtil(this, new GetCityQuYuUtil.CityQuYuListener() {
                @Override
                public void resultQuYuList(List<CityListBean.CityBean> list) {
                    setCityList(list);
                    filtrateArea();
                }
            }).getCityQuYu();
        }
	}

    /**
     * Opens the area popup below the divider line; it does nothing when the city list is null or
     * empty.
     */
    public void filtrateArea(){
        List<CityListBean.CityBean> cityBeanList = getCityList();
        if(null != cityBeanList && cityBeanList.size() >0){
            // 筛选(区域)
            int defaultWidth = mWindowManager.getDefaultDisplay().getWidth();
            // The list rows span the display width, while the popup itself fills its parent.
            param = new LinearLayout.LayoutParams(defaultWidth,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            popView = View.inflate(LifeBenefitsActivity.this,
                    R.layout.pop_choose_address, null);
            pop = new PopupWindow(popView, LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.FILL_PARENT);
            pop.setBackgroundDrawable(new BitmapDrawable());
            // 设置点击外部可消失
            pop.setOutsideTouchable(true);
            pop.setFocusable(true);
            listView = (ListView) popView.findViewById(R.id.mylist_view);
            listView.setLayoutParams(param);
            mAreaApter = new LocalLifeAreaFilterAdapter(this, getCityList());
            mAreaApter.setViewBackGround(0);
            listView.setAdapter(mAreaApter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View v, int arg2, long arg3) {
                    mAreaApter.setViewBackGround(arg2);
                    // The chosen areaName becomes quyu, and the list restarts at page one with the
                    // dialog.
                    quyu = mAreaApter.getItem(arg2).areaName;
                    // Labels longer than four characters are cut to their first four, so a
                    // six-character area name shows only its first four characters.
                    if (quyu.length() > 4) {
                        indexTextView.setText(quyu.substring(0, 4));
                    } else {
                        indexTextView.setText(quyu);
                    }
                    setArrowsDirection(indexTextView, true);
                    dismisspop();
                    getLifeBenefitsDatas(1, true);

                }
            });
            // The second list in the shared layout is hidden, because choosing an area uses a
            // single level.
            subListView = (ListView) popView.findViewById(R.id.subListView);
            subListView.setVisibility(View.GONE);
            // 区域
            subListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View v, int arg2, long arg3) {
                    setArrowsDirection(indexTextView, true);
                    dismisspop();
                }
            });
            pop.showAsDropDown(tvLineFood, 0, 0);
            indexTextView.setTextColor(getResources().getColor(R.color.blue_color));
            setArrowsDirection(indexTextView, false);
            if (null != pop) {
                // This listener clears pop and index and restores the arrow, but leaves the blue
                // text colour set above.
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
	 * 将服务器返回的招聘信息类转换为给UI的LifeService对象
	 * 
	 * @param employ
	 *            招聘对象
	 * @return LifeService对象
	 */
	public LifeServiceListBean.LifeService employToLife(LifeEmployBean.Employ employ) {
		// LifeService is an inner class, so it needs an enclosing LifeServiceListBean instance. Type
		// 3 marks a job listing.
		LifeServiceListBean.LifeService service = new LifeServiceListBean().new LifeService();
		service.setIdFdShopInfo(employ.idEgJobsInfo);
		service.setShopName(employ.title);
		service.setShopPhoto(employ.comPic1);
		service.setDistance(employ.distance);
		service.setShopDesc(employ.egCompanyName);
		service.setType(LifeServiceListBean.EMPLOY);
		return service;
	}

	/**
	 * 将房源信息转为UI的LifeService对象
	 * 
	 * @param house
	 *            房源信息类
	 * @return LifeService对象
	 */
	public LifeServiceListBean.LifeService houseToLife(LifeHouseBean.House house) {
		LifeServiceListBean.LifeService service = new LifeServiceListBean().new LifeService();
		service.setIdFdShopInfo(house.id);
		service.setShopName(house.title);
		service.setShopPhoto(house.picUrl);
		service.setDistance(house.distance + "");
		// Joins the non-empty parts in the order room count, estate, area, separated by "-". For
		// example, jushi "3", empty xiaoqu and quyu "B" give "3室-B".
		String desc = "";
		if (!TextUtils.isEmpty(house.jushi)) {
            desc += (house.jushi + "室");
        }
		if (!TextUtils.isEmpty(house.xiaoqu)) {
			if (desc.length() == 0) {
                desc += "";
            } else {
                desc += "-";
            }
			desc += house.xiaoqu;
		}
		if (!TextUtils.isEmpty(house.quyu)) {
			if (desc.length() == 0) {
                desc += "";
            } else {
                desc += "-";
            }
			desc += house.quyu;
		}
		service.setShopDesc(desc);
		service.setType(LifeServiceListBean.HOUSE);
		return service;
	}

	// 取消下拉菜单
	public void dismisspop() {
		// Clearing pop lets the tab logic see that no popup is open; the dismiss listeners also
		// set it to null.
		if (pop != null) {
			pop.dismiss();
			pop = null;
		}
	}

	// 下拉菜单的变换
	public void setArrowsDirection(TextView tv, boolean b) {

		// True shows the collapsed arrow and the default grey colour; false shows the expanded
		// arrow and leaves the colour to the caller.
		if (b) {
			// 收起
			tv.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.expand_img, 0);
			tv.setTextColor(getResources().getColor(R.color.color_555555));
		} else {
			// 伸张
			tv.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.shrink_img, 0);
		}
	}

	/**
	 * 筛选的点击事件
	 *
	 */
	private class OnFilterListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
            indexTextView = (TextView) v;
			// A second tap on the tab whose popup is open closes it; any other tab opens its own
			// popup and records its position in index.
			if ((index == search_ids.indexOf(v.getId())) && (null != pop)) {
				pop.dismiss();
				index = -1;
			} else {
				index = search_ids.indexOf(v.getId());
				if (1 == search_ids.indexOf(v.getId())) {
					// 区域
					getAreaData();
				} else if (search_ids.indexOf(v.getId()) == 0) {// 商家

					// shopType is filled only by a successful type reply, so until then this tab
					// shows a toast and opens nothing.
					if (shopType == null) {
						ToastUtil.show(LifeBenefitsActivity.this,
								"当前网络不可用，请检查网络设置");
					} else {
						int defaultWidth = mWindowManager.getDefaultDisplay()
								.getWidth();
						param = new LinearLayout.LayoutParams(defaultWidth,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						popView = View.inflate(LifeBenefitsActivity.this,
								R.layout.pop_choose_address, null);
						pop = new PopupWindow(popView,
								LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.FILL_PARENT);
						pop.setBackgroundDrawable(new BitmapDrawable());
						// 设置点击外部可消失
						pop.setOutsideTouchable(true);
						pop.setFocusable(true);
						listView = (ListView) popView
								.findViewById(R.id.mylist_view);
						listView.setLayoutParams(param);

						listView.setAdapter(new MyAdapter(shopType));
						subListView = (ListView) popView
								.findViewById(R.id.subListView);
						subListView.setLayoutParams(param);

						subListView.setVisibility(View.GONE);
						// 商家
						listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> arg0, View v, int arg2,
                                                    long arg3) {
                                // The tapped position indexes both typeList and shopType, which
                                // the type reply built in the same order.
                                idClassInfoDefine = typeList.get(arg2).idClassInfoDefine;
                                if (shopType[arg2].length() > 4) {
                                    indexTextView.setText(shopType[arg2]
                                        .substring(0, 4));
                                } else {
                                    indexTextView.setText(shopType[arg2]);
                                }
                                setArrowsDirection(indexTextView, true);
                                // Changing the type restarts the list at page one before the popup
                                // closes.
                                getLifeBenefitsDatas(1, true);
                                dismisspop();
                            }
                        });
						pop.showAsDropDown(tvLineFood, 0, 0);
						indexTextView.setTextColor(getResources().getColor(
                            R.color.blue_color));
						setArrowsDirection(indexTextView, false);
					}
				} else if (2 == search_ids.indexOf(v.getId())) {//排序
					int defaultWidth = mWindowManager.getDefaultDisplay()
							.getWidth();
					param = new LinearLayout.LayoutParams(defaultWidth,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					popView = View.inflate(LifeBenefitsActivity.this,
							R.layout.pop_choose_address, null);
					pop = new PopupWindow(popView,
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.FILL_PARENT);
					pop.setBackgroundDrawable(new BitmapDrawable());
					// 设置点击外部可消失
					pop.setOutsideTouchable(true);
					pop.setFocusable(true);
					listView = (ListView) popView.findViewById(R.id.mylist_view);
					listView.setLayoutParams(param);

					listView.setAdapter(new MyAdapter(sortType));
					// 排序
					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0, View v,
												int arg2, long arg3) {
							// For example, tapping position 0 sends orderBy "1", and tapping
							// position 1 sends "2".
							orderBy = (arg2 + 1) + "";
							if (sortType[arg2].length() > 4) {
								indexTextView.setText(sortType[arg2].substring(
										0, 4));
							} else {
								indexTextView.setText(sortType[arg2]);
							}
							setArrowsDirection(indexTextView, true);
							getLifeBenefitsDatas(1, true);

							dismisspop();
						}
					});
					subListView = (ListView) popView
							.findViewById(R.id.subListView);
					subListView.setLayoutParams(param);
					subListView.setVisibility(View.GONE);

					pop.showAsDropDown(tvLineFood, 0, 0);
					indexTextView.setTextColor(getResources().getColor(
                        R.color.blue_color));
					setArrowsDirection(indexTextView, false);
				}
				// For the area tab with a cached city list, the popup already exists here, so this
				// listener replaces the one set in filtrateArea. When the list is fetched
				// asynchronously, pop is still null at this point and filtrateArea's listener
				// stays in place.
				if (null != pop) {
					pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
						@Override
						public void onDismiss() {
                            indexTextView.setTextColor(getResources().getColor(
                                R.color.color_555555));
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
	 * 自定义适配器
	 *
	 */
	public class MyAdapter extends BaseAdapter {
		/**
		 * Shows a fixed string array. getItem returns null, so the click handlers read the arrays
		 * by position.
		 */
		private String[] array;
		/**
		 * Holds only the TextView of the row being bound; it is looked up again on each call,
		 * whether the row is new or recycled.
		 */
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
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(LifeBenefitsActivity.this,
						R.layout.locallife_filter_item, null);
				view_item = (TextView) convertView.findViewById(R.id.item_array);
			} else {
				view_item = (TextView) convertView.findViewById(R.id.item_array);
			}
			view_item.setText(array[position]);
			// 将pop菜单背景颜色变成白色
			convertView.setBackgroundResource(R.drawable.textview_bg);
			return convertView;
		}
	}
}
