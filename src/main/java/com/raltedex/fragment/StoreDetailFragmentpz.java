/*
 * Shows a store's detail page inside a pull-to-refresh sticky scroll view. init reads the store id
 * from the fragment arguments and closes the activity when it is missing; otherwise it triggers a
 * refresh, which requests the store record from the server. A successful response replaces the
 * info, brief and comment child fragments with new ones built from the returned model. A
 * COMMENT_SUCCESS event marks the page to reload on the next resume.
 */
package com.raltedex.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raltedex.customview.SDStickyScrollView;
import com.raltedex.dc.fragment.StoreBaseFragment;
import com.raltedex.event.EnumEventTag;
import com.raltedex.http.InterfaceServerTest;
import com.raltedex.http.SDRequestCallBack;
import com.raltedex.library.customview.StickyScrollView;
import com.raltedex.library.utils.SDToast;
import com.raltedex.model.RequestModel;
import com.raltedex.model.StoreActModel;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sunday.eventbus.SDBaseEvent;
import com.pelmerel.R;

public class StoreDetailFragmentpz extends StoreBaseFragment
{
	public static final String EXTRA_MERCHANT_ID = "extra_merchant_id";
	@ViewInject(R.id.ssv_scroll)
	private SDStickyScrollView mScrollView;

	private StoreDetailInfoFragment mFragInfo;
	private StoreDetailInfoFragmentNew mFragInfoNew;
	private StoreDetailYouhuiFragment mFragYouhui;
	private StoreDetailTuanFragment mFragTuan;
	private StoreDetailGoodsFragment mFragGoods;
	private StoreDetailOtherStoreFragment mFragOtherSupplier;
	private StoreDetailBriefFragment mFragBrief;
	private StoreDetailCommentFragment mFragComment;
	private int storeId;

	private StoreActModel mActModel;

	@Override
	protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return setContentView(R.layout.act_store_detail);
	}

	@Override
	protected void init()
	{
		getIntentData();
		if (storeId <= 0)
		{
			// A non-positive id, including the default 0 when the argument is absent, closes the
			// host activity instead of requesting data.
			SDToast.showToast("id为空");
			getActivity().finish();
		} else
		{
			initScrollView();
		}
	}


	private void initScrollView()
	{
		// Only pull-down refresh is enabled; the pull-up callback is empty.
		mScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<StickyScrollView>()
		{

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<StickyScrollView> refreshView)
			{
				requestDetail();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<StickyScrollView> refreshView)
			{

			}
		});
		// Enters the refreshing state programmatically, so the first load goes through
		// onPullDownToRefresh and requestDetail.
		mScrollView.setRefreshing();
	}

	private void getIntentData()
	{
		storeId = getArguments().getInt(EXTRA_MERCHANT_ID, 0);
	}

	private void requestDetail()
	{
		RequestModel model = new RequestModel();
		model.putCtl("store");
		model.putUser();
		// The store is requested by the id taken from the arguments, together with the current
		// user's data.
		model.put("data_id", storeId);

		SDRequestCallBack<StoreActModel> handler = new SDRequestCallBack<StoreActModel>()
		{

			@Override
			public void onStart()
			{

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo)
			{
				// Only a status of 1 is treated as success; any other response leaves the existing
				// child fragments unchanged.
				if (actModel.getStatus() == 1)
				{
					mActModel = actModel;
					addFragments(actModel);
				}
			}

			@Override
			public void onFinish()
			{
				// Runs after success or failure alike, so the pull-to-refresh spinner always
				// stops.
				mScrollView.onRefreshComplete();
			}
		};
		InterfaceServerTest.getInstance().requestInterface(model, handler);
	}

	private void addFragments(StoreActModel model)
	{
		if (model != null)
		{
			mFragInfoNew = new StoreDetailInfoFragmentNew();
			mFragInfoNew.setmStoreModel(model);
			// Each call replaces the fragment in its container, so repeated refreshes swap in new
			// children rather than stacking them.
			getSDFragmentManager().replace(R.id.act_store_detail_fl_info, mFragInfoNew);
	
			mFragBrief = new StoreDetailBriefFragment();
			mFragBrief.setmStoreModel(model);
			getSDFragmentManager().replace(R.id.act_store_detail_fl_brief, mFragBrief);
			
			mFragComment = new StoreDetailCommentFragment();
			mFragComment.setmStoreModel(model);
			getSDFragmentManager().replace(R.id.act_store_detail_fl_comment, mFragComment);
		}
	}
	
	@Override
	public void onEventMainThread(SDBaseEvent event)
	{
		super.onEventMainThread(event);
		switch (EnumEventTag.valueOf(event.getTagInt()))
		{
		case COMMENT_SUCCESS:
			// Only sets a flag; the reload itself happens in onNeedRefreshOnResume when the page
			// next resumes.
			setmIsNeedRefreshOnResume(true);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onNeedRefreshOnResume()
	{
		requestDetail();
		super.onNeedRefreshOnResume();
	}

}
