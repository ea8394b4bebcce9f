/*
 * Home page fragment whose pull-to-refresh scroll view accepts pulls in both directions. A pull
 * down goes to the listener's first-page load and a pull up to its next-page load. The listener
 * can be set or replaced at any time, since it is read on each pull.
 */
package com.raltedex.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.pelmerel.R;

/**
 * 首页：下拉时让推荐门店重新加载，上拉时加载下一页
 */
public class HomeFragment extends BaseFragment
{
	public interface GetMoreRecommendStoreListener
	{
		void getFristStoreData(PullToRefreshScrollView pullToRefreshScrollView);

		void GetMoreStoreData(PullToRefreshScrollView pullToRefreshScrollView);
	}

	@ViewInject(R.id.ptrsv_all)
	private PullToRefreshScrollView mPtrsv_all;

	private GetMoreRecommendStoreListener mListener;

	public void setMoewListener(GetMoreRecommendStoreListener listener)
	{
		mListener = listener;
	}

	@Override
	protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return setContentView(R.layout.frag_home_dc);
	}

	@Override
	protected void init()
	{
		mPtrsv_all.setMode(PullToRefreshBase.Mode.BOTH);
		mPtrsv_all.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>()
		{
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView)
			{
				// With no listener the refresh is ended at once, so the loading indicator does not
				// stay on screen. The view itself is handed to the listener so it can end the
				// refresh when its load is done.
				if (mListener != null)
				{
					mListener.getFristStoreData(mPtrsv_all);
				} else
				{
					mPtrsv_all.onRefreshComplete();
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView)
			{
				if (mListener != null)
				{
					mListener.GetMoreStoreData(mPtrsv_all);
				} else
				{
					mPtrsv_all.onRefreshComplete();
				}
			}
		});
	}
}
