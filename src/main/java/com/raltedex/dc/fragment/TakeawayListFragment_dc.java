/*
 * Shows a pull-to-refresh list of takeaway merchants near the stored location, narrowed by three
 * drop-down filters: category, promotion and sort order. init sets up the title, filters, adapter
 * and list, then starts a refresh, which calls requestData. Each request sends the current cid,
 * ptag, sort, page and coordinates. A successful response fills mListModel and calls bindData,
 * which fills the filters and the advert banner once only. A filter pick, a pull-down or a
 * location-change event reloads page one; a pull-up loads the next page.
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

public class TakeawayListFragment_dc extends BaseFragment
{

	@ViewInject(R.id.ptrlv_content)
	private PullToRefreshListView mPtrlv_content;

	@ViewInject(R.id.iv_empty)
	private ImageView iv_empty;

	@ViewInject(R.id.lcv_left)
	private SDLvCategoryView<Bcate_listModel> mCvLeft;

	@ViewInject(R.id.lcv_middle)
	private SDLvCategoryView<PromoteModel> mCvMiddle;
	@ViewInject(R.id.lcv_right)
	private SDLvCategoryView<TakeawayMerchantSortModel> mCvRight;

	@ViewInject(R.id.frag_takeaway_list_fl_advs)
	private FrameLayout frag_advs;

	private TakeawayListAdapter_dc mAdapter;
	private List<MerchantDcModel> mListModel = new ArrayList<MerchantDcModel>();

	private Dc_indexActModel mActModel;

	/**
	 * Each flag starts true and is cleared after its part is bound from the first usable response,
	 * so later reloads keep the user's filter choices and do not rebuild the adapters.
	 */
	private boolean mIsNeedBindLeftCategory = true;
	private boolean mIsNeedBindMiddleCategory = true;
	private boolean mIsNeedBindRightCategory = true;
	private boolean mIsNeedBindAdvs = true;
	
	
	
	private HomeAdvsFragment_dc mFragAdvs;
	/**
	 * cid, sort and ptag are sent with every request and stay 0 until the user picks an entry in
	 * the matching filter.
	 */
	private int cid;
	private int sort;
	private int ptag;
	
	/**
	 * Tracks the current page; requestData resets it for fresh loads and the response updates it.
	 */
	private PageModel mPage = new PageModel();

	@Override
	protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		setmTitleType(Constant.TitleType.TITLE);
		return setContentView(R.layout.frag_takeaway_list_dc);
	}

	@Override
	protected void init()
	{
		// The title is set to its placeholder text first so that updateLocation can overwrite it
		// with a stored address.
		initTitle();

		updateLocation();
		initSDLvCategoryView();
		bindDefaultData();
		initPullToRefreshListView();
	}

	private void bindDefaultData()
	{
		// The adapter wraps mListModel itself, so later changes to that list show up after a
		// notify.
		mAdapter = new TakeawayListAdapter_dc(mListModel, getActivity());
		mPtrlv_content.getRefreshableView().setAdapter(mAdapter);
	}

	private void initPullToRefreshListView()
	{
		// BOTH enables pull-down to reload and pull-up to load more.
		mPtrlv_content.setMode(PullToRefreshBase.Mode.BOTH);
		mPtrlv_content.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				MerchantDcModel model = (MerchantDcModel) mAdapter.getItem((int) id);
				Intent intent = new Intent(getActivity(), MerchantDetailActivity.class);
				// The merchant id is passed twice: as a number under extra_id and as a string
				// under idLbsShopInfo.
				intent.putExtra("extra_id", model.getId());
				intent.putExtra("idLbsShopInfo", String.valueOf(model.getId()));
				startActivity(intent);

			}
		});
		mPtrlv_content.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()
		{
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				mPage.resetPage();
				requestData(false);

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
			{

				// increment is relied on to return false when no further page exists; the refresh
				// must then be completed here, since no request will reach onFinish.
				if (mPage.increment())
				{
					requestData(true);
				} else
				{
					mPtrlv_content.onRefreshComplete();
					SDToast.showToast("未找到更多数据");
				}
			}
		});
		// Starting the refresh invokes the pull-down listener, so the first page is loaded here,
		// after the filters and adapter are ready.
		mPtrlv_content.setRefreshing();
	}

	private void initSDLvCategoryView()
	{
		mCvLeft.getViewConfig(mCvLeft.mIvRight).setImageNormalResId(R.drawable.ic_arrow_down_gray_solid_category_dc).setImageSelectedResId(R.drawable.ic_arrow_up_main_color_solid_category_dc);
		mCvLeft.setStateNormal();
		mCvLeft.setListener(new SDLvCategoryView.SDLvCategoryViewListener()
		{
			@Override
			public void onItemSelected(int position)
			{
				// Each filter selection stores its value in the matching field and reloads from
				// page one, so the three filters combine in every request.
				Bcate_listModel item = mCvLeft.getSelectedItem();
				cid = item.getId();
				requestData(false);
			}
		});
		mCvMiddle.getViewConfig(mCvMiddle.mIvRight).setImageNormalResId(R.drawable.ic_arrow_down_gray_solid_category_dc).setImageSelectedResId(R.drawable.ic_arrow_up_main_color_solid_category_dc);
		mCvMiddle.setStateNormal();
		mCvMiddle.setListener(new SDLvCategoryView.SDLvCategoryViewListener()
		{
			@Override
			public void onItemSelected(int position)
			{
				PromoteModel item = mCvMiddle.getSelectedItem();
				ptag = item.getPtag();
				requestData(false);
			}
		});
		mCvRight.getViewConfig(mCvRight.mIvRight).setImageNormalResId(R.drawable.ic_arrow_down_gray_solid_category_dc).setImageSelectedResId(R.drawable.ic_arrow_up_main_color_solid_category_dc);
		mCvRight.setStateNormal();
		mCvRight.setListener(new SDLvCategoryView.SDLvCategoryViewListener()
		{
			@Override
			public void onItemSelected(int position)
			{
				TakeawayMerchantSortModel item = mCvRight.getSelectedItem();
				sort = item.getSort_index();
				requestData(false);
			}
		});
	}

	private void bindLeftPopData()
	{
		// Runs only after a response has set mActModel; it selects entry 0 and labels the control
		// "全部" (all).
		if (mIsNeedBindLeftCategory && mActModel != null)
		{
			List<Bcate_listModel> listCate = mActModel.getBcate_list();
			CategoryStoreAdapter_dc adapter = new CategoryStoreAdapter_dc(listCate, getActivity());
			mCvLeft.setAdapter(adapter);
			mCvLeft.setSelected(0, false);
			mCvLeft.setTitle("全部");
			mIsNeedBindLeftCategory = false;
		}
	}

	private void bindMiddlePopData()
	{
		if (mIsNeedBindMiddleCategory && mActModel != null)
		{
			List<PromoteModel> listPromote = mActModel.getPromote();
			CategoryStoreYouhuiInfoAdapter_dc adapter = new CategoryStoreYouhuiInfoAdapter_dc(listPromote, getActivity());
			mCvMiddle.setAdapter(adapter);
			mCvMiddle.setSelected(0, false);
			mCvMiddle.setTitle("全部");
			mIsNeedBindMiddleCategory = false;
		}
	}

	private void bindRightPopData()
	{
		if (mIsNeedBindRightCategory && mActModel != null)
		{
			List<TakeawayMerchantSortModel> listSort = mActModel.getSort();
			CategoryStoreSortAdapter_dc adapter = new CategoryStoreSortAdapter_dc(listSort, getActivity());
			mCvRight.setAdapter(adapter);
			mCvRight.setSelected(0, false);
			// The sort control starts on entry 0 and is labelled "起送价最低" (lowest minimum order
			// price).
			mCvRight.setTitle("起送价最低");
			mIsNeedBindRightCategory = false;
		}
	}

	private void initTitle()
	{
		// The left title image is cleared, passing resource 0, whenever the plugin flag is
		// anything other than 1.
		if (AppRuntimeWorker.getIs_plugin_dc() != 1)
		{
			mTitle.setLeftImageLeft(0);
		}
		mTitle.setMiddleImageLeft(R.drawable.ic_location_title_dc);
		mTitle.setMiddleTextTop("定位中");
		mTitle.setMiddleImageRight(R.drawable.ic_arrow_down_white_small_title_dc);

		// Both side icons of the middle title are fixed at 15dp wide, e.g. 30px on a 2.0-density
		// screen.
		SDViewUtil.setViewWidth(mTitle.mTitleMiddle.mIvLeft, SDViewUtil.dp2px(15));
		SDViewUtil.setViewWidth(mTitle.mTitleMiddle.mIvRight, SDViewUtil.dp2px(15));

		// Creates one right-hand title item; onCLickRight_SDTitleSimple opens search for any
		// index.
		mTitle.initRightItem(1);
		mTitle.getItemRight(0).setImageLeft(R.drawable.ic_search_white_title_dc);
	}

	@Override
	public void onCLickLeft_SDTitleSimple(SDTitleItem v)
	{
		super.onCLickLeft_SDTitleSimple(v);
	}

	@Override
	public void onCLickMiddle_SDTitleSimple(SDTitleItem v)
	{
		Intent intent = new Intent(getActivity(), LocationActivity.class);
		// Tells the location screen which screen opened it; a location change comes back as a
		// LOCATION_CHANGE_DC event.
		intent.putExtra("come_from", "HomeFragment");
        startActivity(intent);
	}

	@Override
	public void onCLickRight_SDTitleSimple(SDTitleItem v, int index)
	{
		Intent intent=new Intent(getActivity(), SearchActivity_dc.class);
		startActivity(intent);
	}

	private void bindAdvs()
	{
		// The advert fragment is built once; later responses skip it even if their advert list
		// differs.
		if (mIsNeedBindAdvs && mActModel != null)
		{
				mFragAdvs = new HomeAdvsFragment_dc();
				
				List<IndexActAdvsModel> listAdvs = mActModel.getAdvs();
				mFragAdvs.setListIndexActAdvsModel(listAdvs);
				mFragAdvs.setmListenerOnCloseAdvClick(new View.OnClickListener() {	
				@Override
				public void onClick(View v) {
					// Closing the banner removes the fragment, but the FrameLayout keeps its
					// visibility setting.
					getSDFragmentManager().remove(mFragAdvs);
					mIsNeedBindAdvs=false;			
					}
				});
				// If the advert list is null or empty, the container is hidden and no fragment is
				// attached.
				if(listAdvs!=null&&listAdvs.size()>0)
				{
				frag_advs.setVisibility(View.VISIBLE);				
				getSDFragmentManager().replace(R.id.frag_takeaway_list_fl_advs, mFragAdvs);
				}
				else
				{
				
					frag_advs.setVisibility(View.GONE);	
				}
				
			mIsNeedBindAdvs = false;
		}
	}

	private void requestData(final boolean isLoadMore)
	{
		RequestModel model = new RequestModel();
		model.putCtl("dc");
		model.put("cid", cid);
		model.put("sort", sort);
		model.put("ptag", ptag);
		// Any non-load-more request, including a filter change or location event, goes back to the
		// first page.
		if (!isLoadMore)
		{
			mPage.resetPage();
		}
		model.putPage(mPage.getPage());
		// Longitude is sent as xpoint and latitude as ypoint.
		model.put("xpoint", AppConfig_dc.getLngCurrentDc());
		model.put("ypoint", AppConfig_dc.getLatCurrentDc());
		InterfaceServerTest.getInstance().requestInterface(model, new SDRequestCallBack<Dc_indexActModel>()
		{

			@Override
			public void onStart()
			{
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo)
			{
				// Only a status of 1 is acted on; any other status leaves the list, the page and
				// the filters as they were.
				if (actModel.getStatus() == 1)
				{
					mActModel = actModel;
					mPage.update(mActModel.getPage());
					
					// isLoadMore decides whether the new merchants are appended to mListModel or
					// replace its contents.
					SDViewUtil.updateAdapterByList(mListModel, mActModel.getDc_location_list(), mAdapter, isLoadMore);
					mAdapter.notifyDataSetChanged(200);
					
					bindData();
				}
			}

			@Override
			public void onFinish()
			{
				// Ends the refresh indicator once the request finishes, whatever its outcome.
				mPtrlv_content.onRefreshComplete();
			}
		});
	}

	protected void bindData()
	{
		bindAdvs();
		bindLeftPopData();
		bindMiddlePopData();
		bindRightPopData();
		// An empty result shows the empty image in place of the list.
		if(mListModel.size()>0&&mListModel!=null)
		{
			iv_empty.setVisibility(View.GONE);
			mPtrlv_content.setVisibility(View.VISIBLE);
		}
		else
		{
			iv_empty.setVisibility(View.VISIBLE);
			mPtrlv_content.setVisibility(View.GONE);
		}
	}

	private void updateLocation()
	{
		String address = AppConfig_dc.getLocationCurrentDc();
		
		// If no address is stored, the title keeps the placeholder text set in initTitle.
		if (!isEmpty(address))
		{
			mTitle.setMiddleTextTop(address);
		}
	}

	@Override
	public void onEventMainThread(SDBaseEvent event)
	{
		super.onEventMainThread(event);
		switch (EnumEventTag.valueOf(event.getTagInt()))
		{
		// A location change updates the title and reloads page one for the new coordinates.
		case LOCATION_CHANGE_DC:
			updateLocation();
			requestData(false);
			break;

		default:
			break;
		}
	}
}
