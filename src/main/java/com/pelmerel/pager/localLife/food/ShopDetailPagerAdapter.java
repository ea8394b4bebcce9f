/*
 * Supplies the shop detail tabs from a prebuilt fragment list and title array. Each fragment
 * handed out by getItem is recorded as a ScrollTabHolder keyed by position, so the activity can
 * reach it on page change.
 */
package com.pelmerel.pager.localLife.food;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.util.SparseArrayCompat;
import android.view.ViewGroup;

import com.pelmerel.newsstand.ScrollTabHolder;
import com.pelmerel.newsstand.TabFragment;

import java.util.List;

public class ShopDetailPagerAdapter extends FragmentPagerAdapter {
	final ShopDetailActivity host;
	/**
	 * Defaults that the constructor always replaces.
	 */
	private String[] titles = { "店铺介绍", "美食推荐","网友点评" };
	private List<TabFragment> data;

	private SparseArrayCompat<ScrollTabHolder> mScrollTabHolders;
	private ScrollTabHolder mListener;
	
	public ShopDetailPagerAdapter(ShopDetailActivity host,
			FragmentManager fm,String[] titles,List<TabFragment> data) {
		super(fm);
		this.host = host;
		this.titles=titles;
		this.data=data;
		mScrollTabHolders = new SparseArrayCompat<ScrollTabHolder>();
	}
	
	/**
	 * Left empty, so pages the adapter has created are not detached.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
	}
	
	@Override
	public int getCount() {
		// The count follows titles, so data needs at least as many fragments.
		return this.titles.length;
	}

	@Override
	public Fragment getItem(int position) {
		TabFragment fragment;
		
		fragment = data.get(position);
		// The listener is attached only if it was set earlier; this is why the activity sets it
		// before setAdapter.
		mScrollTabHolders.put(position, fragment);
		if (mListener != null) {
			fragment.setScrollTabHolder(mListener);
		}
		return fragment;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return this.titles[position];
	}

	public SparseArrayCompat<ScrollTabHolder> getScrollTabHolders() {
		return mScrollTabHolders;
	}

	public void setTabHolderScrollingContent(ScrollTabHolder listener) {
		mListener = listener;
	}

}
