/*
 * Loads recommended stores page by page and shows them in a grid layout through a merchant
 * adapter. It registers itself as the get-more listener of a HomeFragment, so that fragment's
 * pull-to-refresh can trigger either a first-page reload or the next page. Each request asks the
 * shop_more controller's index action for the current page, and the shared PageModel tracks paging
 * between calls.
 */
package com.raltedex.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raltedex.adapter.MerchantListAdapter;
import com.raltedex.http.InterfaceServerTest;
import com.raltedex.http.SDRequestCallBack;
import com.raltedex.library.customview.SDGridLinearLayout;
import com.raltedex.library.utils.SDViewUtil;
import com.raltedex.model.PageModel;
import com.raltedex.model.RequestModel;
import com.raltedex.model.StoreModel;
import com.raltedex.model.Store_indexActModel;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.pelmerel.R;

import java.util.ArrayList;
import java.util.List;

public class HomeRecommendStoreFragmentNew extends BaseFragment implements HomeFragment.GetMoreRecommendStoreListener {
	@ViewInject(R.id.frag_home_recommend_deals_ll_deals)
	protected SDGridLinearLayout mLlDeals;

	/**
	 * Backing list that the adapter displays; mList below holds only the stores from the most
	 * recent response.
	 */
	private List<StoreModel> mListModel = new ArrayList<StoreModel>();
	private List <StoreModel> mList = new ArrayList <StoreModel>();
	private HomeFragment home = null;
	private MerchantListAdapter adapter;
	private PageModel mPage = new PageModel();

	@Override
	protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return setContentView(R.layout.frag_home_recommend_store_new);
	}

	@Override
	protected void init() {
		registeGetMoreListern();
		bindData();
	}
	
	/**
	 * A HomeFragment is created only while none is held, so repeated init calls reuse the same one
	 * and register this fragment on it again.
	 */
	private void registeGetMoreListern() {
		if(home == null){
			home = new HomeFragment();
		}
		home.setMoewListener(this);
	}
	
	private void bindData() {
		// Resetting first makes a reload ask for the first page; the adapter is then built over
		// the same mListModel that the success callback updates, with isLoadMore false.
		mPage.resetPage();
		getMoreDataRequest(false);
		adapter = new MerchantListAdapter(mListModel, getActivity());
		mLlDeals.setAdapter(adapter);
	}

	@Override
	public void getFristStoreData(PullToRefreshScrollView pullToRefreshScrollView) {
		bindData();
	}

	@Override
	public void GetMoreStoreData(PullToRefreshScrollView mPtrsvAll) {
		// increment decides whether another page may be requested; in both branches the refresh
		// indicator is stopped at once, without waiting for the response.
		if (mPage.increment()) {
			getMoreDataRequest(true);
			mPtrsvAll.onRefreshComplete();
		}else {
			mPtrsvAll.onRefreshComplete();
		}
	}

	private void getMoreDataRequest(final boolean isLoadMore) {
		RequestModel model = new RequestModel();
		model.putCtl("shop_more");
		model.putAct("index");
		model.putPage(mPage.getPage());

		SDRequestCallBack<Store_indexActModel> handler = new SDRequestCallBack<Store_indexActModel>() {
			@Override
			public void onStart() {
				
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// Only status 1 is handled; any other status leaves the paging state and the
				// displayed list unchanged.
				if (actModel.getStatus() == 1) {
					mPage.update(actModel.getPage());
					mList = actModel.getMore_shop();
					dealFinishRequest();
					SDViewUtil.updateAdapterByList(mListModel,
                            actModel.getMore_shop(),adapter ,isLoadMore);
				}
			}

			@Override
			public void onFinish() {
				
			}
		};
		InterfaceServerTest.getInstance().requestInterface(model, handler);
	}
	
	/**
	 * 根据请求结果，处理相关view显示隐藏
	 * 
	 */
	protected void dealFinishRequest() {
		if (!toggleFragmentView(mList)) {

		}

	}
}
