/*
 * Base for store-page fragments that holds the store id and a flag that runs onNeedRefreshOnResume
 * on the next resume.
 */
package com.raltedex.dc.fragment;

import com.raltedex.fragment.BaseFragment;

/**
 * 门店页的一部分：门店id为mId；标记需要刷新后，再回到页面时onNeedRefreshOnResume
 */
public abstract class StoreBaseFragment extends BaseFragment
{
	protected int mId;
	private boolean mIsNeedRefreshOnResume;

	public void setmId(int id)
	{
		mId = id;
	}

	public void setmIsNeedRefreshOnResume(boolean isNeedRefreshOnResume)
	{
		mIsNeedRefreshOnResume = isNeedRefreshOnResume;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		if (mIsNeedRefreshOnResume)
		{
			onNeedRefreshOnResume();
		}
	}

	/**
	 * Clears the flag, so an override that skips super fires again on every resume.
	 */
	protected void onNeedRefreshOnResume()
	{
		mIsNeedRefreshOnResume = false;
	}
}
