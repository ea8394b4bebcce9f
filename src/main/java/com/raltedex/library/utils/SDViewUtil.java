/*
 * Small view helpers: show and hide, dp to pixels from the application's display density, width
 * setting, and merging a fetched page into an adapter's list.
 */
package com.raltedex.library.utils;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.pelmerel.application.FenreDorApplication;
import com.raltedex.library.adapter.SDSimpleAdapter;

import java.util.List;

public class SDViewUtil
{
	public static void show(View view)
	{
		view.setVisibility(View.VISIBLE);
	}

	public static void hide(View view)
	{
		view.setVisibility(View.GONE);
	}

	public static int dp2px(int dp)
	{
		// Adding 0.5 before truncating rounds to the nearest pixel: 10dp at density 2.75 gives
		// 27.5 + 0.5 = 28.
		return (int) (dp * FenreDorApplication.getInstance().getResources().getDisplayMetrics().density + 0.5f);
	}

	public static void setViewWidth(View view, int width)
	{
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (params == null)
		{
			// A view not yet in a layout has no params, so the height then defaults to wrap
			// content.
			params = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		params.width = width;
		view.setLayoutParams(params);
	}

	public static void setBackgroundDrawable(View view, Drawable drawable)
	{
		view.setBackground(drawable);
	}

	/**
	 * 加载更多时把新的一页加到后面，否则替换原有的内容，然后刷新适配器
	 */
	public static <T> void updateAdapterByList(List<T> listOld, List<T> listNew, SDSimpleAdapter<T> adapter, boolean isLoadMore)
	{
		if (!isLoadMore)
		{
			// listOld is changed in place and then handed to the adapter, so a refresh with a null
			// page leaves it empty.
			listOld.clear();
		}
		if (listNew != null)
		{
			listOld.addAll(listNew);
		}
		adapter.updateData(listOld);
	}
}
