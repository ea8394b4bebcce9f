/*
 * Search results adapter: each row shows a ContainerModel's name and info, and rows are grouped
 * under sticky headers by their type string.
 */
package com.raltedex.dc.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltedex.dc.model.ContainerModel;
import com.raltedex.library.adapter.SDSimpleAdapter;
import com.raltedex.library.utils.SDViewBinder;
import com.pelmerel.R;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * 搜索结果：按type分组（商家、菜品），组名是悬停的头
 */
public class SearchAdapter_dc extends SDSimpleAdapter<ContainerModel> implements StickyListHeadersAdapter
{
	public SearchAdapter_dc(List<ContainerModel> listModel, Activity activity)
	{
		super(listModel, activity);
	}

	@Override
	public int getLayoutId(int position, View convertView, ViewGroup parent)
	{
		return R.layout.item_search_dc;
	}

	@Override
	public void bindData(int position, View convertView, ViewGroup parent, ContainerModel model)
	{
		SDViewBinder.setTextView((TextView) get(R.id.tv_name, convertView), model.getName());
		SDViewBinder.setTextView((TextView) get(R.id.tv_info, convertView), model.getInfo());
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			// The header view is inflated only when none is recycled; after that, only its type
			// text is reset.
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_search_header_dc, parent, false);
		}
		SDViewBinder.setTextView((TextView) get(R.id.tv_type, convertView), mListModel.get(position).getType());
		return convertView;
	}

	@Override
	public long getHeaderId(int position)
	{
		// The header id is the hashCode of the type string, so rows with equal types share a
		// header; a different type between them starts a new section. A null type throws here.
		return mListModel.get(position).getType().hashCode();
	}
}
