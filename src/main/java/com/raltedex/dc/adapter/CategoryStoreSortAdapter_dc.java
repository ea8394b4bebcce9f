/*
 * Drop-down adapter for the filter bar that shows each merchant sort option by its name; list
 * handling and the row view come from SDLvCategoryView.CategoryAdapter.
 */
package com.raltedex.dc.adapter;

import android.app.Activity;

import com.raltedex.dc.model.TakeawayMerchantSortModel;
import com.raltedex.library.view.SDLvCategoryView;

import java.util.List;

/**
 * 筛选条下拉的商家排序方式
 */
public class CategoryStoreSortAdapter_dc extends SDLvCategoryView.CategoryAdapter<TakeawayMerchantSortModel>
{
	public CategoryStoreSortAdapter_dc(List<TakeawayMerchantSortModel> listModel, Activity activity)
	{
		super(listModel, activity);
	}

	@Override
	public String getTitle(TakeawayMerchantSortModel model)
	{
		return model.getName();
	}
}
