/*
 * Generic BaseAdapter: getView asks XGViewHolder for a holder built from the fixed layout id,
 * which may reuse convertView. It then passes the holder and the row's item to the subclass's
 * convert and returns the holder's view. The data list can be replaced with setDatas.
 */
package com.raltedex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 每行用layoutId的布局，由XGViewHolder缓存子view，子类在convert里绑定
 */
public abstract class XGBaseAdapter<T> extends BaseAdapter
{
	private final Context mContext;
	private List<T> mDatas;
	private final int mLayoutId;

	public XGBaseAdapter(Context context, List<T> datas, int layoutId)
	{
		mContext = context;
		mDatas = datas;
		mLayoutId = layoutId;
	}

	/** 换成新的列表，之后的行都从它取 */
	protected void setDatas(List<T> datas)
	{
		// Does not call notifyDataSetChanged itself, so the caller must do that for the list to
		// redraw.
		mDatas = datas;
	}

	public abstract void convert(XGViewHolder holder, T t, int position);

	@Override
	public int getCount()
	{
		// A null list counts as empty, giving zero rows.
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public T getItem(int position)
	{
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The row id is the position, so an id follows the slot rather than the item when data
		// changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		XGViewHolder holder = XGViewHolder.get(mContext, convertView, parent, mLayoutId, position);
		convert(holder, getItem(position), position);
		return holder.getConvertView();
	}
}
