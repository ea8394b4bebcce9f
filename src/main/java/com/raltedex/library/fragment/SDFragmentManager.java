/*
 * Wraps a FragmentManager and commits each replace or remove with commitAllowingStateLoss, which
 * does not throw after the state is saved but may lose the change on restore. remove ignores null.
 */
package com.raltedex.library.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * 把fragment放进容器或移除，每次一个事务
 */
public class SDFragmentManager
{
	private final FragmentManager mFragmentManager;

	public SDFragmentManager(FragmentManager fragmentManager)
	{
		mFragmentManager = fragmentManager;
	}

	public void replace(int containerId, Fragment fragment)
	{
		mFragmentManager.beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
	}

	public void remove(Fragment fragment)
	{
		if (fragment != null)
		{
			mFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
		}
	}
}
