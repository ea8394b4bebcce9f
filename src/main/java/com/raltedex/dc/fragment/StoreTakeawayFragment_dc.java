/*
 * Shows a store's takeaway menu, with a category list beside a food list whose sticky headers stay
 * in step with it, and keeps a shopping-cart bar below them. init reads a food id from the host
 * activity's intent, wires the cart bar, requests the store data with the store id mId, then sets
 * up the list listeners. A successful response is kept in mActModel, and bindData fills the
 * promotion strip, both adapters and the cart. The menu is written to the database under mId, and
 * rows with a zero count are deleted when the fragment is destroyed. A MAKEODER_SUCCESS_DC event
 * reloads the store data.
 */
package com.raltedex.dc.fragment;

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
import com.raltedex.dc.model.Dcbuy_indexActModel;
import com.raltedex.dc.model.MerchantFoodModel;
import com.raltedex.dc.model.MerchantInfoDcModel;
import com.raltedex.dc.model.MerchantMenuCateModel;
import com.raltedex.dc.model.Promote_infoItemModel;
import com.raltedex.event.EnumEventTag;
import com.raltedex.http.InterfaceServerTest;
import com.raltedex.http.SDRequestCallBack;
import com.raltedex.library.dialog.SDDialogListView;
import com.raltedex.library.dialog.SDDialogManager;
import com.raltedex.library.utils.SDCollectionUtil;
import com.raltedex.library.utils.SDViewBinder;
import com.raltedex.library.utils.SDViewUtil;
import com.raltedex.model.RequestModel;
import com.raltedex.work.AppRuntimeWorker;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sunday.eventbus.SDBaseEvent;
import com.pelmerel.R;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/** 外卖 */
public class StoreTakeawayFragment_dc extends StoreBaseFragment
{

	/**
	 * Must be called before init, because initDcShopcartBottomView passes this flag to the cart
	 * bar once and bindData reads it when building the food adapter.
	 */
	public void setmIsDishes(boolean mIsDishes)
	{
		this.mIsDishes = mIsDishes;
	}

	/** 是否是包座点菜 */
	private boolean mIsDishes = false;

	private Dcbuy_indexActModel mActModel;

	@ViewInject(R.id.ll_top)
	private View mLl_top;
	@ViewInject(R.id.iv_youhui_info_image)
	private ImageView mIv_youhui_info_image;
	@ViewInject(R.id.tv_youhui_info_content)
	private TextView mTv_youhui_info_content;

	private MenuCateAdapter_dc mAdapterCate;

	private MenuFoodAdapter_dc mAdapterFood;

	private List<MerchantFoodModel> mListFoodModel;
	@ViewInject(R.id.lv_cate)
	private ListView mLvCate;
	@ViewInject(R.id.lv_food)
	private StickyListHeadersListView mLvFood;

	@ViewInject(R.id.dsbv_shopcart)
	private DcShopcartBottomView mDsbv_shopcart;
	
	/**没有数据时显示的布局*/
	@ViewInject(R.id.ll_no_data)
	private LinearLayout mLll_no_data;
	/**有数据时显示的布局*/
	@ViewInject(R.id.ll_have_data)
	private LinearLayout mLll_have_data;
	
	
	private double mStartPrice;
	/**
	 * Any value above zero overrides the start price from the server response in bindData; zero or
	 * less keeps the server value.
	 */
	public void setmStartPrice(double mStartPrice)
	{
		this.mStartPrice = mStartPrice;
	}

	/** 加载后要定位到的foodid */
	private int mFoodId;

	@Override
	protected View onCreateContentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		return setContentView(R.layout.frag_store_takeaway_dc);
	}

	@Override
	protected void init()
	{
		// The food id has to be read before any bindData call, because bindData decides from it
		// whether to scroll to one food or click the first category.
		getIntentData();
		initDcShopcartBottomView();
		requestData();
		initListView();
		registerClick();
	}

	private void getIntentData()
	{
		// Defaults to 0 when the extra is absent, and bindData treats 0 or less as no food to jump
		// to.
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
				if (mAdapterFood != null)
				{
					// Copies the cart counts back into the food rows so both views show the same
					// numbers.
					mAdapterFood.updateNumber(listModel);
				} // end if
			}
		});

		mDsbv_shopcart.setmListenerOnClickSubmit(new DcShopcartBottomView.OnClickSubmitListener()
		{

			@Override
			public void onClick(View v)
			{
				// In table-booking ordering, submitting only closes the activity; otherwise it
				// opens the order screen.
				if (mIsDishes)
				{
					getActivity().finish();
				} else
				{
					submitOrder();
				} // end if else
			}
		});
	}

	private void submitOrder()
	{
		// When the user is not logged in, nothing happens here.
		if (AppRuntimeWorker.isLogin(getActivity()))
		{
			Intent intent = new Intent(getActivity(), SubmitOrderActivity_dc.class);
			intent.putExtra("extra_id", mId);
			startActivity(intent);
		}
	}

	private void registerClick()
	{
		mLl_top.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Reads mActModel, which is only set once a response with status 1 has arrived.
				MerchantInfoDcModel model = mActModel.getDclocation();
				if (model != null)
				{
					List<Promote_infoItemModel> listYouhui = model.getListYouhuiInfo();
					StoreYouhuiInfoAdapter_dc adapter = new StoreYouhuiInfoAdapter_dc(listYouhui,
							getActivity());
					SDDialogListView dialog = new SDDialogListView(getActivity());
					dialog.setTextTitle("点菜必读");
					dialog.setTextCancel(null);
					dialog.setAdapter(adapter);
					dialog.show();
				} // end if
			}
		});
	}

	private void initListView()
	{
		mLvCate.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// The item id is used as the index into the category adapter, so the select and
				// getItem calls both depend on id matching the row position.
				mAdapterCate.getSelectManager().setSelected((int) id, true);

				// 没有商品时没有商品适配器
				if (mAdapterFood == null)
				{
					return;
				} // end if
				MerchantMenuCateModel model = (MerchantMenuCateModel) mAdapterCate.getItem((int) id);
				// Finds the first row of the tapped category in the food list; a negative result
				// means that category has no foods and the list does not scroll.
				int positionCate = mAdapterFood.getPositionByCateId(model.getId());
				if (positionCate >= 0)
				{
					mLvFood.setSelection(positionCate);
				} // end if
			}
		});
		
		mLvFood.setDividerHeight(0);
		mLvFood.setOnStickyHeaderChangedListener(new StickyListHeadersListView.OnStickyHeaderChangedListener()
		{
			
			@Override
			public void onStickyHeaderChanged(StickyListHeadersListView l, View header, int itemPosition,
					long headerId)
			{				
				
				// The sticky header id is taken to be a category id, so scrolling the food list
				// highlights and scrolls to the matching category on the left.
				int positionCate = mAdapterCate.getPositionByCateId((int) headerId);
				if (positionCate >= 0)
				{
					mAdapterCate.getSelectManager().setSelected(positionCate, true);
					mLvCate.setSelection(positionCate);
				} // end if
			}
		});
	}

	private void requestData()
	{
		RequestModel model = new RequestModel();
		model.putCtl("dcbuy");
		model.put("lid", mId);
		model.put("xpoint", AppConfig_dc.getLngCurrentDc());
		model.put("ypoint", AppConfig_dc.getLatCurrentDc());
		InterfaceServerTest.getInstance().requestInterface(model,
				new SDRequestCallBack<Dcbuy_indexActModel>(){

					@Override
					public void onStart()
					{
						SDDialogManager.showProgressDialog("请稍等");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo)
					{
						// Only status 1 replaces mActModel and rebinds; any other status leaves
						// the current screen as it is.
						if (actModel.getStatus() == 1)
						{
							mActModel = actModel;
							bindData();
						} // end if
						super.onSuccess(responseInfo);
					}

					@Override
					public void onFinish()
					{
						SDDialogManager.dismissProgressDialog();
					}
				});
	}

	/**
	 * 同步到数据库
	 */
	protected void synchronizedDbData()
	{
		// Writes the full menu food list to the database under the store id, so the cart bar's
		// updateShopcart(mId) can read it back.
		List<MerchantFoodModel> listModel = mActModel.getDclocation().getListMenuFood();
		MerchantFoodModelDao.synchronizedDbData(mId, listModel);
	}

	protected void bindData()
	{
		MerchantInfoDcModel model = mActModel.getDclocation();
		// Nothing below runs unless the base class's toggleFragmentView accepts the store model.
		if (toggleFragmentView(model))
		{
			synchronizedDbData();
			// ---------------------------优惠-----------------------------
			model.updateListYouhuiInfo();
			List<Promote_infoItemModel> listYouhuiEvent = model.getListYouhuiInfo();
			if (isEmpty(listYouhuiEvent))
			{
				SDViewUtil.hide(mLl_top);
			} else
			{
				// Only the first promotion is shown in the top strip; tapping the strip lists them
				// all.
				Promote_infoItemModel youhuiModel = listYouhuiEvent.get(0);
				mIv_youhui_info_image.setImageResource(youhuiModel.getImageResId());
				SDViewBinder.setTextView(mTv_youhui_info_content, youhuiModel.getDescription());
				SDViewUtil.show(mLl_top);
			} // end if else
		
			int isAllowAddCart = mActModel.getIs_allow_add_cart();
			// ---------------------------分类和商品-----------------------------
			List<MerchantMenuCateModel> listCate = model.getListMenuCate();
			if (!SDCollectionUtil.isEmpty(listCate))
			{
				mAdapterCate = new MenuCateAdapter_dc(listCate, getActivity());
				mLvCate.setAdapter(mAdapterCate);

				mListFoodModel = model.getListMenuFood();
				if (!SDCollectionUtil.isEmpty(mListFoodModel))
				{
					// Table-booking ordering always allows adding, so a server value of 0 becomes
					// 1 here, but only when the store has foods.
					if (mIsDishes)
					{
						isAllowAddCart = 1;
					} // end if

					mAdapterFood = new MenuFoodAdapter_dc(mListFoodModel, getActivity(),
							isAllowAddCart);
					mAdapterFood.setmListener(mListener);
					mLvFood.setAdapter(mAdapterFood);
					// For example, with extra_food_id 42 the food list scrolls to that food's row.
					if (mFoodId > 0)
					{
						int selection = mAdapterFood.getPositionByFoodId(mFoodId);
						mLvFood.setSelection(selection);
					} // end if
				} // end if				
				// Without a target food, this simulates a tap on row 0 with id 0, which selects
				// the first category and scrolls the food list to it. With a target food it is
				// skipped so it cannot undo that scroll.
				if (mFoodId <= 0)
				{
					mLvCate.performItemClick(mLvCate, 0, 0);
				}// end if
			} else
			{
				// No categories at all switches the fragment to the empty layout, but the cart
				// section below is still bound.
				mLll_have_data.setVisibility(View.GONE);
				mLll_no_data.setVisibility(View.VISIBLE);
			} // end if else
			// ---------------------------购物车-----------------------------
			if (mStartPrice > 0)
			{
				mDsbv_shopcart.setmStartPrice(mStartPrice);
			} else
			{
				mDsbv_shopcart.setmStartPrice(model.getStart_price());
			}
			mDsbv_shopcart.updateShopcart(mId);
			
			// Any value other than 1 marks the cart bar as closed.
			if (isAllowAddCart == 1)
			{
				mDsbv_shopcart.setmIsClosed(false);
			} else
			{
				mDsbv_shopcart.setmIsClosed(true);
			}// end if else
			
		} // end if
	}

	/**
	 * Both the add and the reduce buttons refresh the cart bar from the database, and only adding
	 * also runs the add-to-cart animation.
	 */
	private MenuFoodAdapter_dc.MenuFoodAdapterListener mListener = new MenuFoodAdapter_dc.MenuFoodAdapterListener()
	{

		@Override
		public void onIncreseClick(MerchantFoodModel model, View v)
		{
			onNumberChange(model);
			doAddCartAnimation(v);
		}

		@Override
		public void onReduceClick(MerchantFoodModel model, View v)
		{
			onNumberChange(model);
		}
	};

	/** 数量被改变的时候调用 */
	protected void onNumberChange(MerchantFoodModel model)
	{
		mDsbv_shopcart.updateShopcart(mId);
	}

	/**
	 * Empty here; calls from the increase button do nothing unless a subclass overrides it.
	 */
	protected void doAddCartAnimation(View v)
	{

	}

	
	
	@Override
	public void onDestroy()
	{
		// 删除数量为0的数据
		MerchantFoodModelDao.deleteNumber0(mId);
		super.onDestroy();
	}
	
	@Override
	public void onEventMainThread(SDBaseEvent event)
	{
		super.onEventMainThread(event);
		// The event's integer tag is mapped back to an EnumEventTag; only a successful order
		// reloads the store.
		EnumEventTag eventEnum = EnumEventTag.valueOf(event.getTagInt());
		switch (eventEnum)
		{
		case MAKEODER_SUCCESS_DC:
			requestData();
			break;
		default:
			break;
		}
	}

}
