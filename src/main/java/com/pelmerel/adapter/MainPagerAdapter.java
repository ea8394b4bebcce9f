/*
 * Serves a fixed list of fragments to a ViewPager by index, with the page count equal to the list
 * size; the list object passed in is held as is, and the message screen uses it for its two tabs.
 */
package com.pelmerel.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 主页面四个标签页的适配器
 */
public class MainPagerAdapter extends FragmentPagerAdapter {

	private List<Fragment> mFragments;

	public MainPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		mFragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return mFragments.get(position);
	}

	@Override
	public int getCount() {
		return mFragments.size();
	}
}
