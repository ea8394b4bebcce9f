/*
 * Drop-down adapter for the filter bar that shows each takeaway category's name as the row title;
 * the rest of its behaviour comes from SDLvCategoryView.CategoryAdapter.
 */
package com.raltedex.dc.adapter;

import android.app.Activity;

import com.raltedex.dc.model.Bcate_listModel;
import com.raltedex.library.view.SDLvCategoryView;

import java.util.List;

/**
 * 筛选条下拉的外卖分类
 */
public class CategoryStoreAdapter_dc extends SDLvCategoryView.CategoryAdapter<Bcate_listModel>
{
	public CategoryStoreAdapter_dc(List<Bcate_listModel> listModel, Activity activity)
	{
		super(listModel, activity);
	}

	@Override
	public String getTitle(Bcate_listModel model)
	{
		return model.getName();
	}
}
