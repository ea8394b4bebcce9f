/*
 * Hosts a store detail screen. It reads a merchant id from the activity intent, and a location id
 * plus a starting tab from the fragment arguments, then sends two requests. The dclid request,
 * keyed by the location id, sets up two underline tabs that swap a product fragment and an offers
 * fragment in one container. The store request, keyed by the merchant id, places a store info
 * fragment in a second container. Tab switching records the shown fragment in mContent so a
 * repeated selection does nothing, and payment-success events close the hosting activity.
 */
package com.raltedex.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raltedex.dc.fragment.StoreBaseFragment;
import com.raltedex.dc.model.Dc_indexActModel;
import com.raltedex.dc.model.MerchantDcModel;
import com.raltedex.event.EnumEventTag;
import com.raltedex.http.InterfaceServerTest;
import com.raltedex.http.SDRequestCallBack;
import com.raltedex.library.common.SDSelectManager;
import com.raltedex.library.dialog.SDDialogManager;
import com.raltedex.library.utils.SDToast;
import com.raltedex.library.view.SDTabUnderline;
import com.raltedex.library.view.select.SDSelectViewManager;
import com.raltedex.model.RequestModel;
import com.raltedex.model.StoreActModel;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollViewNew;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sunday.eventbus.SDBaseEvent;
import com.pelmerel.R;

public class StoreDetailFragmentsp extends StoreBaseFragment  implements StoreDetailFragmentspnew.HeardOrBottomScrollListener{

	public static final String EXTRA_FOOD_ID="extra_food_id";
	/** 门店id */
	public static final String EXTRA_ID_SP = "extra_id";
	/** 门店id */
	public static final String EXTRA_MERCHANT_ID = "extra_merchant_id";
	/**
	 * Key for the tab to open first: 0 selects products and 1 selects offers; any other value
	 * falls back to 0 in initTabs.
	 */
	public static final String EXTRA_INDEX = "extra_index";
	
	private StoreDetailInfoFragment  mFragInfo;
	private StoreDetailFragmentspnew mFragDeitailFragment;
	private StoreDetailFragmentyhhdnew mFragDeitailFragmentyhhd;

	/**
	 * 传入的门店id
	 */
	private int mIds;
	/**
	 * Location id from the fragment arguments, 0 when absent; it keys the dclid request and is
	 * given to the product fragment.
	 */
	private int storeId;
	private int index;
    private StoreActModel mActMode;
    /**
     * Fragment currently shown by switchContent; null until the first tab selection.
     */
    private Fragment mContent;
 
    @ViewInject(R.id.tab_takeaway)
	private SDTabUnderline mTab_sp;
    @ViewInject(R.id.tab_reservation)
	private SDTabUnderline mTab_yhhd;
    @ViewInject(R.id.sc_mysc)
    private PullToRefreshScrollViewNew mysc;
    
	private SDSelectViewManager<SDTabUnderline> mViewManager = new SDSelectViewManager<>();
	Dc_indexActModel mActModel;
	@Override
	protected View onCreateContentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		return setContentView(R.layout.frag_store_detailspnew);
	}
	
	
	@Override
	protected void init() {
		getIntentData();
	    initIntent();
		// initTabs runs from this request's success handler and passes both child fragments to
		// switchContent, so addFragments on the next line has to have run before that handler
		// fires.
		RequestData();
	    addFragments();
	    initScrollView();
	    if (mFragDeitailFragment != null) {
	        mFragDeitailFragment.setScrollListener(this);
	    }
		// A missing merchant id reads as -1 in getIntentData, so the screen closes here; the dclid
		// request sent above is not cancelled.
		if (mIds <= 0) {
			SDToast.showToast("id为空");
			getActivity().finish();//id为空
		} else {
			requestDetail();
		}
	}

	private void initScrollView() {
		mysc.setMode(PullToRefreshBase.Mode.DISABLED);
		
	}

	private void getIntentData() {
		// -1 marks an absent extra and is caught by the mIds <= 0 check in init.
		int tmpId = getActivity().getIntent().getIntExtra(EXTRA_MERCHANT_ID, -1);
		mIds = tmpId;
	}

	private void requestDetail() {
		RequestModel model = new RequestModel();
		model.putCtl("store");
        model.putUser();
        model.put("data_id", mIds);
        SDRequestCallBack<StoreActModel> handler
                = new SDRequestCallBack<StoreActModel>() {

            @Override
            public void onStart() {
                SDDialogManager.showProgressDialog("请稍候...");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Only status 1 builds the info fragment; any other status leaves its container
                // unchanged, while onFinish still dismisses the progress dialog.
                if (actModel.getStatus() == 1) {
                    mActMode = actModel;
                    addFragment(actModel);
                }
            }

            @Override
            public void onFinish() {
                SDDialogManager.dismissProgressDialog();
            }
        };
        InterfaceServerTest.getInstance().requestInterface(model, handler);
    }

    private void addFragment(StoreActModel model) {
        if (model != null) {
            mFragInfo = new StoreDetailInfoFragment();
            mFragInfo.setmStoreModel(model);
        
            // replace swaps out any earlier info fragment in this container, so a repeated success
            // does not stack them.
            getSDFragmentManager().replace(R.id.act_store_detail_fl, mFragInfo);
	    }
    }
    private void addFragments() {
    	mFragDeitailFragment = new StoreDetailFragmentspnew();
    	// The product fragment gets the location id, while the offers fragment gets the merchant
    	// id.
    	mFragDeitailFragment.setmId(storeId);
    	mFragDeitailFragmentyhhd = new StoreDetailFragmentyhhdnew();
    	mFragDeitailFragmentyhhd.setmId(mIds);
    }
    private void initIntent() {
		Bundle bundle = this.getArguments();
		// getArguments must return a non-null bundle here; missing keys default the tab to 0 and
		// the location id to 0.
		index=bundle.getInt(EXTRA_INDEX, 0);
		storeId = bundle.getInt(EXTRA_ID_SP, 0);
	}

	private void initTabs(MerchantDcModel merchantDcModel) {
        mTab_sp.setTextTitle("商品");
        mTab_yhhd.setTextTitle("优惠活动");

        SDTabUnderline[] items = new SDTabUnderline[]{mTab_sp , mTab_yhhd  };
        mViewManager.setListener(new SDSelectManager.SDSelectManagerListener<SDTabUnderline>() {

            @Override
            public void onSelected(int index, SDTabUnderline item) {
                // This index is the selected tab's position, not the field of the same name: 0
                // shows the product fragment and hides the offers one, and 1 does the reverse.
                switch (index) {
                    case 0:
                        switchContent(mFragDeitailFragmentyhhd, mFragDeitailFragment);
                        break;
                    case 1:
                        switchContent(mFragDeitailFragment, mFragDeitailFragmentyhhd);
                        break;

                    default:
                        break;
                }
            }

            @Override
            public void onNormal(int index, SDTabUnderline item) {

            }
        });
        mViewManager.setItems(items);
        // The requested tab is honoured only if it is visible. For example, index 1 with the
        // offers tab visible gives selectIndex 1, and performClick(1) reaches onSelected, which
        // shows the offers fragment. A hidden tab or an index such as 5 falls back to 0.
        int selectIndex = 0;
        switch (index) {
            case 0:
                if (mTab_sp.getVisibility() == View.VISIBLE) {
                    selectIndex = index;
                }
                break;
            case 1:
                if (mTab_yhhd.getVisibility() == View.VISIBLE) {
                    selectIndex = index;
                }
                break;

            default:
                break;
        }
        mViewManager.performClick(selectIndex);
    }


	public void switchContent(Fragment oldFragment, Fragment newFragment) {
        // Selecting the fragment that is already shown is a no-op.
        if (mContent != newFragment) {
            mContent = newFragment;
            FragmentManager fm = getFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            // The first time a fragment is shown it is added to the content container; later
            // switches only toggle visibility, so each fragment keeps its views and state.
            if (!newFragment.isAdded()) {
                ft.hide(oldFragment).add(
                        R.id.act_merchant_detail_dc_fl_content,
                        newFragment).show(newFragment).commit();
            } else {
                ft.hide(oldFragment).show(newFragment).commit();

            }
        }
    }
	
	private void RequestData() {
		 RequestModel model = new RequestModel();
         model.putCtl("dclid");
         model.put("lid", storeId);
         InterfaceServerTest.getInstance().requestInterface(model, new SDRequestCallBack<Dc_indexActModel>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        if (actModel.getStatus() == 1) {
                            mActModel = actModel;
                            
                            //初始化菜单切换
                          initTabs(actModel.getDclocation());
                        }
                    }


                    @Override
                    public void onFinish() {
                       
                    }
                });
	}

	 @Override
	    public void onEventMainThread(SDBaseEvent event) {
	        super.onEventMainThread(event);
	        // Either payment-success tag closes the hosting activity; other tags get only the
	        // superclass handling.
	        EnumEventTag tag = EnumEventTag.valueOf(event.getTagInt());
	        switch (tag) {
	        	case PAY_ORDER_TAKEAWAY_SUCCESS_DC:
	        		getActivity().finish();
	        		
	        		break;
	        	case PAY_ORDER_RESERVATION_SUCCESS_DC:
	        		getActivity().finish();
	        		
	        		
	        		break;
	     
	            default:
	                break;
	        }
	    }


	/* (non-Javadoc)
	 * @see com.raltedex.fragment.StoreDetailFragmentspnew.HeardOrBottomScrollListener#getScrollHeardOrBottom()
	 */
	@Override
	public void getScrollHeardOrBottom() {
		// Called back by the product fragment through the listener registered in init; it passes
		// true to the scroll view's setHeardOrBottom.
		mysc.setHeardOrBottom(true);
	}
}
