/*
 * Inflates the portal home layout and publishes its bottom bar and pull-to-refresh view through
 * static fields. It then hands the pager container to a new PagerManager stored in
 * PortalActivity.pagerManager. Each onCreateView call replaces these statics, so other code sees
 * the views created most recently.
 */
package com.pelmerel.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelmerel.R;
import com.pelmerel.pager.appMarket.AppMarketPager;
import com.fenredor.activity.PagerManager;
import com.fenredor.activity.PortalActivity;

/**
 * 旧版门户的主界面：页面栈的容器（可下拉刷新）和底栏
 */
public class HomeFragment extends Fragment {
	public static View bottomBar;
	public static SwipeRefreshLayout refreshLayout;
	public static AppMarketPager appMarketPager;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_portal_home, container, false);
		bottomBar = view.findViewById(R.id.portal_bottom_bar);
		refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.portal_refresh);
		PortalActivity.pagerManager = new PagerManager((ViewGroup) view.findViewById(R.id.portal_pager_container));
		return view;
	}
}
