/*
 * Drop-down adapter for the filter bar that titles each discount filter with the PromoteModel's
 * name; all other behaviour comes from SDLvCategoryView.CategoryAdapter.
 */
package com.raltedex.dc.adapter;

import android.app.Activity;

import com.raltedex.dc.model.PromoteModel;
import com.raltedex.library.view.SDLvCategoryView;

import java.util.List;

/**
 * 筛选条下拉的优惠筛选
 */
public class CategoryStoreYouhuiInfoAdapter_dc extends SDLvCategoryView.CategoryAdapter<PromoteModel>
{
	public CategoryStoreYouhuiInfoAdapter_dc(List<PromoteModel> listModel, Activity activity)
	{
		super(listModel, activity);
	}

	@Override
	public String getTitle(PromoteModel model)
	{
		return model.getName();
	}
}
