/*
 * Shows one store's menu as two linked lists, categories on the left and a sticky-header food list
 * on the right, with a shopping-cart bar along the bottom. init wires the cart bar and list
 * listeners and starts a "dcbuy" request, and bindData fills every view once a status-1 response
 * arrives. Scrolling the food list highlights the matching category, and tapping a category
 * scrolls the food list to it. A static listener is told when the header reaches the first or last
 * category. A MAKEODER_SUCCESS_DC event reloads and rebinds everything.
 */
package com.raltedex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.raltedex.dc.SubmitOrderActivity_dc;
import com.raltedex.dc.adapter.MenuCateAdapter_dc;
import com.raltedex.dc.adapter.MenuFoodAdapter_dc;
import com.raltedex.dc.adapter.StoreYouhuiInfoAdapter_dc;
import com.raltedex.dc.config.AppConfig_dc;
import com.raltedex.dc.customview.DcShopcartBottomView;
import com.raltedex.dc.dao.MerchantFoodModelDao;
import com.raltedex.dc.fragment.StoreBaseFragment;
import com.raltedex.dc.model.Dcbuy_indexActModel;
import com.raltedex.dc.model.MerchantFoodModel;
import com.raltedex.dc.model.MerchantInfoDcModel;
import com.raltedex.dc.model.MerchantMenuCateModel;
import com.raltedex.dc.model.Promote_infoItemModel;
import com.raltedex.event.EnumEventTag;
import com.raltedex.http.InterfaceServerTest;
import com.raltedex.http.SDRequestCallBack;
import com.raltedex.library.dialog.SDDialogListView;
import com.raltedex.library.utils.SDCollectionUtil;
import com.raltedex.library.utils.SDViewBinder;
import com.raltedex.library.utils.SDViewUtil;
import com.raltedex.model.RequestModel;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sunday.eventbus.SDBaseEvent;
import com.pelmerel.R;

import java.util.List;
import java.util.Map;

import se.emilsjolander.stickylistheaders.StickyListHeadersListViewNew;

public class StoreDetailFragmentspnew extends StoreBaseFragment
{
	@ViewInject(R.id.lv_cate)
	private ListView mLvCate;
	@ViewInject(R.id.lv_food)
	private StickyListHeadersListViewNew mLvFood;
	@ViewInject(R.id.ll_no_data)
	private LinearLayout mLl_no_data;
	@ViewInject(R.id.ll_have_data)
	private LinearLayout mLl_have_data;
	@ViewInject(R.id.dsbv_shopcart)
	private DcShopcartBottomView mDsbv_shopcart;
	@ViewInject(R.id.ll_top)
	private View mLl_top;
	@ViewInject(R.id.iv_youhui_info_image)
	private ImageView mIv_youhui_info_image;
	@ViewInject(R.id.tv_youhui_info_content)
	private TextView mTv_youhui_info_content;
	/**
	 * Read when the cart bar is set up, in bindData and on submit, so the setter must run before
	 * init for the bar to see it.
	 */
	private boolean mIsDishes = false;
	/**
	 * A value above zero overrides the server's start price in bindData; zero or less falls back
	 * to the server value.
	 */
	private double mStartPrice;// 开始订餐的金额
	private MenuCateAdapter_dc mAdapterCate;
	private MenuFoodAdapter_dc mAdapterFood;
	private Dcbuy_indexActModel mActModel;
	private List<MerchantFoodModel> mListFoodModel;
	private int mFoodId;
	/**
	 * Static, so the most recent setter call on any instance wins; each instance keeps its own
	 * copy in mOwnScrollListener so onDestroy clears only a listener it installed.
	 */
	public static HeardOrBottomScrollListener mScrollistener;
	private HeardOrBottomScrollListener mOwnScrollListener;
	public void setmIsDishes(boolean mIsDishes)
	{
		this.mIsDishes = mIsDishes;
	}

	public void setmStartPrice(double mStartPrice)
	{
		this.mStartPrice = mStartPrice;
	}

	@Override
	protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return setContentView(R.layout.frag_store_sp);
	}
	@Override
	protected void init()
	{
		// Must run before requestData, because bindData reads mFoodId to decide between jumping to
		// a food and selecting the first category.
		getIntentData();
		initDcShopcartBottomView();
		requestData();
		initListView();
		registerClick();
	}

	private void getIntentData()
	{
		// Defaults to 0 when the extra is absent, and 0 means no food to jump to.
		mFoodId = getActivity().getIntent().getIntExtra("extra_food_id", 0);
	}

	private void initDcShopcartBottomView()
	{
		mDsbv_shopcart.setmActivity(getActivity());
		mDsbv_shopcart.setmIsDishes(mIsDishes);
		mDsbv_shopcart.setmListenerFoodChanged(new DcShopcartBottomView.OnFoodChangedListener()
		{

			@Override
			public void onFoodChanged(List<MerchantFoodModel> listModel)
			{
				// The cart can report changes before the response has built the food adapter, so
				// those updates are dropped until then.
				if (mAdapterFood != null)
				{
					mAdapterFood.updateNumber(listModel);
				}
			}
		});
		mDsbv_shopcart.setmListenerOnClickSubmit(new DcShopcartBottomView.OnClickSubmitListener()
		{

			@Override
			public void onClick(View v)
			{
				// When ordering dishes, submit just closes the host activity. Otherwise it opens
				// order submission for store mId.
				if (mIsDishes)
				{
					getActivity().finish();
				} else
				{
					Intent intent = new Intent(getActivity(), SubmitOrderActivity_dc.class);
					intent.putExtra("extra_id", mId);
					startActivity(intent);
				}
			}
		});
	}

	private void registerClick()
	{
		mLl_top.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// mActModel is only assigned by a successful response, and bindData shows this
				// header only when there is promotion info to list.
				MerchantInfoDcModel model = mActModel.getDclocation();
				if (model != null)
				{
					List<Promote_infoItemModel> listYouhui = model.getListYouhuiInfo();
					StoreYouhuiInfoAdapter_dc adapter = new StoreYouhuiInfoAdapter_dc(listYouhui, getActivity());
					SDDialogListView dialog = new SDDialogListView(getActivity());
					dialog.setTextTitle("点菜必读");
					dialog.setTextCancel(null);
					dialog.setAdapter(adapter);
					dialog.show();
				}
			}
		});
	}
	
	/**
	 * 设置滑动到首尾分类时的监听器
	 * 
	 * @param l
	 */
	public void setScrollListener(HeardOrBottomScrollListener l)
	{
		mScrollistener = l;
		mOwnScrollListener = l;
	}

	private void initListView()
	{
		mLvCate.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// The id is cast and used as a list index. performItemClick(mLvCate, 0, 0) in
				// bindData passes id 0, which selects the first category.
				mAdapterCate.getSelectManager().setSelected((int) id, true);
				MerchantMenuCateModel model = (MerchantMenuCateModel) mAdapterCate.getItem((int) id);
				if (mAdapterFood == null)
				{
					return;
				}
				// A negative result means no food row belongs to this category, and then the food
				// list is left where it is.
				int positionCate = mAdapterFood.getPositionByCateId(model.getId());
				if (positionCate >= 0)
				{
					mLvFood.setSelection(positionCate);
				}

			}
		});
		mLvFood.setDividerHeight(0);
		mLvFood.setOnStickyHeaderChangedListener(new StickyListHeadersListViewNew.OnStickyHeaderChangedListener()
		{

			@Override
			public void onStickyHeaderChanged(StickyListHeadersListViewNew l, View header, int itemPosition, long headerId)
			{
				// The sticky header id is treated as a category id. mLvFood only gets an adapter
				// in the same bindData branch that creates mAdapterCate, so this never runs before
				// mAdapterCate exists.
				int positionCate = mAdapterCate.getPositionByCateId((int) headerId);
				if (positionCate >= 0)
				{
					mAdapterCate.getSelectManager().setSelected(positionCate, true);
					mLvCate.setSelection(positionCate);
				}
				
				/****************** 首尾滑动监听***************/
				Map<Integer, Integer> mMapCate = mAdapterCate.getCateMap();
				if (null!=mMapCate) {
					// With five categories in the map, positions 0 and 4 count as the ends. The
					// food list is flagged only when a listener is set.
					if (positionCate==0||positionCate==(mMapCate.size()-1)) {
						if (null!=mScrollistener) {
							mScrollistener.getScrollHeardOrBottom();
							mLvFood.setHeardOrBottom(true);
						}
					}
				}
				/****************** 首尾滑动监听***************/
			}
		});
	}

	private void requestData()
	{
		RequestModel model = new RequestModel();
		model.putCtl("dcbuy");
		model.put("lid", mId);
		// The current longitude goes in xpoint and the latitude in ypoint.
		model.put("xpoint", AppConfig_dc.getLngCurrentDc());
		model.put("ypoint", AppConfig_dc.getLatCurrentDc());
		InterfaceServerTest.getInstance().requestInterface(model, new SDRequestCallBack<Dcbuy_indexActModel>()
		{

			@Override
			public void onStart()
			{

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo)
			{
				// Only status 1 replaces mActModel and rebinds. Any other status keeps the
				// previous data on screen.
				if (actModel.getStatus() == 1)
				{
					mActModel = actModel;
					bindData();
				}
				super.onSuccess(responseInfo);
			}

			@Override
			public void onFinish()
			{

			}
		});
	}

	/**
	 * 同步数据库
	 */
	protected void synchronizedDbData()
	{
		List<MerchantFoodModel> listModel = mActModel.getDclocation().getListMenuFood();
		// The server's food list is written to the DAO under mId before the cart bar is refreshed
		// with updateShopcart(mId) later in bindData.
		MerchantFoodModelDao.synchronizedDbData(mId, listModel);
	}

	protected void bindData()
	{
		MerchantInfoDcModel model = mActModel.getDclocation();
		if (model != null)
		{
			// The no-data view appears only when both lists are null. Empty but non-null lists
			// still show the data layout.
			if (model.getListMenuCate() == null && model.getListMenuFood() == null)
			{
				SDViewUtil.show(mLl_no_data);
				SDViewUtil.hide(mLl_have_data);
			} else
			{
				SDViewUtil.hide(mLl_no_data);
				SDViewUtil.show(mLl_have_data);
			}
			synchronizedDbData();
			model.updateListYouhuiInfo();
			List<Promote_infoItemModel> listYouhuiEvent = model.getListYouhuiInfo();
			if (isEmpty(listYouhuiEvent))
			{
				SDViewUtil.hide(mLl_top);
			} else
			{
				// Only the first promotion is shown in the header strip. Tapping it opens the full
				// list in a dialog.
				Promote_infoItemModel youhuiModel = listYouhuiEvent.get(0);
				mIv_youhui_info_image.setImageResource(youhuiModel.getImageResId());
				SDViewBinder.setTextView(mTv_youhui_info_content, youhuiModel.getDescription());
				SDViewUtil.show(mLl_top);
			}

			int isAllowAddCart = mActModel.getIs_allow_add_cart();
			// 加载分类
			List<MerchantMenuCateModel> listCate = model.getListMenuCate();
			if (!SDCollectionUtil.isEmpty(listCate))
			{
				mAdapterCate = new MenuCateAdapter_dc(listCate, getActivity());
				mLvCate.setAdapter(mAdapterCate);
				// 加载菜单
				mListFoodModel = model.getListMenuFood();
				if (!SDCollectionUtil.isEmpty(mListFoodModel))
				{
					if (mIsDishes)//点菜过来
					{
						// In dish mode, adding is always allowed, but only when the food list is
						// non-empty. With no foods, the server's flag alone decides whether the
						// cart is closed.
						isAllowAddCart = 1;
					}
					mAdapterFood = new MenuFoodAdapter_dc(mListFoodModel, getActivity(), isAllowAddCart);
					mAdapterFood.setmListener(mListener);
					mLvFood.setAdapter(mAdapterFood);
					if (mFoodId > 0)
					{
						int selection = mAdapterFood.getPositionByFoodId(mFoodId);
						// Jumps straight to the requested food, so the category list is then
						// synced by the sticky-header callback rather than by a forced
						// first-category click.
						mLvFood.setSelection(selection);
					}
				}
				if (mFoodId <= 0)
				{
					mLvCate.performItemClick(mLvCate, 0, 0);
				}
			}

			// 底部购物车
			if (mStartPrice > 0)
			{
				mDsbv_shopcart.setmStartPrice(mStartPrice);
			} else
			{
				// For example, if setmStartPrice was never called, mStartPrice stays 0.0 and the
				// store's own start price is used.
				mDsbv_shopcart.setmStartPrice(model.getStart_price());
			}
			mDsbv_shopcart.updateShopcart(mId);
			// Any value other than 1, including the server's 0, marks the cart as closed.
			if (isAllowAddCart == 1)
			{
				mDsbv_shopcart.setmIsClosed(false);
			} else
			{
				mDsbv_shopcart.setmIsClosed(true);
			}
		}
	}

	protected void onNumberChange(MerchantFoodModel model)
	{
		// Refreshes the bar from stored data for this store. The model argument is not used here.
		mDsbv_shopcart.updateShopcart(mId);
	}

	private MenuFoodAdapter_dc.MenuFoodAdapterListener mListener = new MenuFoodAdapter_dc.MenuFoodAdapterListener()
	{

		@Override
		public void onIncreseClick(MerchantFoodModel model, View v)
		{
			onNumberChange(model);
			// Runs only on increase, after the bar refresh. The hook does nothing here, so
			// subclasses can override it.
			doAddCartAnimation(v);
		}

		@Override
		public void onReduceClick(MerchantFoodModel model, View v)
		{
			onNumberChange(model);
		}
	};

	protected void doAddCartAnimation(View v)
	{

	}

	@Override
	public void onDestroy()
	{
		// Calls deleteNumber0 for this store before teardown, so leaving the menu tidies the
		// stored cart entries for mId.
		MerchantFoodModelDao.deleteNumber0(mId);
		// The shared static is cleared only if it still holds this instance's listener, so a newer
		// fragment's listener survives.
		if (mScrollistener == mOwnScrollListener)
		{
			mScrollistener = null;
		}
		mOwnScrollListener = null;
		super.onDestroy();
	}

	@Override
	public void onEventMainThread(SDBaseEvent event)
	{
		super.onEventMainThread(event);
		// The event's integer tag is turned back into the enum before the switch.
		EnumEventTag eventEnum = EnumEventTag.valueOf(event.getTagInt());
		switch (eventEnum)
		{
		case MAKEODER_SUCCESS_DC:
			// A successful order reloads the menu and cart, and bindData rebuilds both adapters
			// from the new response.
			requestData();
			break;

		default:
			break;
		}
	};
	public interface HeardOrBottomScrollListener{
		public void getScrollHeardOrBottom();//滑动到首个或最后一个分类
	}
}
