/*
 * Left column of the menu: categories, with the selected one highlighted. mSelectManager tracks
 * the selected index and redraws the list whenever it changes. mCateMap, filled once in the
 * constructor, maps each category id to its row, so callers can find a category's position by id.
 */
package com.raltedex.dc.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltedex.dc.model.MerchantMenuCateModel;
import com.raltedex.library.adapter.SDSimpleAdapter;
import com.raltedex.library.common.SDSelectManager;
import com.raltedex.library.utils.SDViewBinder;
import com.pelmerel.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 菜单左边的分类，选中的一项高亮
 */
public class MenuCateAdapter_dc extends SDSimpleAdapter<MerchantMenuCateModel>
{
	private final SDSelectManager<MerchantMenuCateModel> mSelectManager = new SDSelectManager<MerchantMenuCateModel>()
	{
		@Override
		protected void onSelectedChanged(int index, boolean selected)
		{
			// Any change redraws every row, so the old highlight is cleared as well as the new one
			// drawn.
			notifyDataSetChanged();
		}
	};
	/** 分类id到位置 */
	private final Map<Integer, Integer> mCateMap = new HashMap<Integer, Integer>();

	public MenuCateAdapter_dc(List<MerchantMenuCateModel> listModel, Activity activity)
	{
		super(listModel, activity);
		mSelectManager.setItems(mListModel);
		for (int i = 0; i < mListModel.size(); i++)
		{
			// Built from the list as it stands at construction; if two categories share an id, the
			// later row's position is kept.
			mCateMap.put(mListModel.get(i).getId(), i);
		}
	}

	public SDSelectManager<MerchantMenuCateModel> getSelectManager()
	{
		return mSelectManager;
	}

	public Map<Integer, Integer> getCateMap()
	{
		return mCateMap;
	}

	/** 没有这个分类时为-1 */
	public int getPositionByCateId(int cateId)
	{
		Integer position = mCateMap.get(cateId);
		// A missing id gives -1; an empty list, for example, returns -1 for every id.
		return position == null ? -1 : position;
	}

	@Override
	public int getLayoutId(int position, View convertView, ViewGroup parent)
	{
		return R.layout.item_category_dc;
	}

	@Override
	public void bindData(int position, View convertView, ViewGroup parent, MerchantMenuCateModel model)
	{
		TextView tv = get(R.id.tv_title, convertView);
		SDViewBinder.setTextView(tv, model.getName());
		// Selection is compared by index: the row at getSelectedIndex gets a white background and
		// main-colour text, and the others keep the takeaway background and text colours.
		boolean selected = position == mSelectManager.getSelectedIndex();
		tv.setTextColor(mActivity.getResources().getColor(selected ? R.color.main_color : R.color.takeaway_text));
		convertView.setBackgroundColor(selected ? 0xffffffff : mActivity.getResources().getColor(R.color.takeaway_bg));
	}
}
