/*
 * Adapter for search history keywords: every row uses the same layout and shows only the keyword's
 * content text.
 */
package com.raltedex.dc.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltedex.dc.model.KeywordModel;
import com.raltedex.library.adapter.SDSimpleAdapter;
import com.raltedex.library.utils.SDViewBinder;
import com.pelmerel.R;

import java.util.List;

/**
 * 搜索历史的关键字
 */
public class SearchKeywordAdapter extends SDSimpleAdapter<KeywordModel>
{
	public SearchKeywordAdapter(List<KeywordModel> listModel, Activity activity)
	{
		super(listModel, activity);
	}

	@Override
	public int getLayoutId(int position, View convertView, ViewGroup parent)
	{
		return R.layout.item_search_keyword_dc;
	}

	@Override
	public void bindData(int position, View convertView, ViewGroup parent, KeywordModel model)
	{
		SDViewBinder.setTextView((TextView) get(R.id.tv_content, convertView), model.getContent());
	}
}
