/*
 * List adapter base that keeps its rows in mListModel and lets subclasses pick a row layout and
 * fill it. The list can be replaced with updateData or shortened with removeItem, and each
 * refreshes the list view.
 */
package com.raltedex.library.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.raltedex.library.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器：子类给出每行的布局并绑定数据
 */
public abstract class SDSimpleAdapter<T> extends BaseAdapter
{
	protected List<T> mListModel;
	protected Activity mActivity;

	public SDSimpleAdapter(List<T> listModel, Activity activity)
	{
		// A null list becomes an empty one, so getCount need not check for null.
		mListModel = listModel == null ? new ArrayList<T>() : listModel;
		mActivity = activity;
	}

	public abstract int getLayoutId(int position, View convertView, ViewGroup parent);

	public abstract void bindData(int position, View convertView, ViewGroup parent, T model);

	public void updateData(List<T> listModel)
	{
		mListModel = listModel == null ? new ArrayList<T>() : listModel;
		notifyDataSetChanged();
	}

	/** 过delay毫秒后刷新 */
	public void notifyDataSetChanged(long delay)
	{
		// Posted on the main looper, so it may be called from any thread; the refresh runs after
		// delay milliseconds.
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				notifyDataSetChanged();
			}
		}, delay);
	}

	public void removeItem(int position)
	{
		// Positions out of range are ignored, with no refresh.
		if (position >= 0 && position < mListModel.size())
		{
			mListModel.remove(position);
			notifyDataSetChanged();
		}
	}

	public <V extends View> V get(int id, View convertView)
	{
		return ViewHolder.get(id, convertView);
	}

	@Override
	public int getCount()
	{
		return mListModel.size();
	}

	@Override
	public Object getItem(int position)
	{
		return position >= 0 && position < mListModel.size() ? mListModel.get(position) : null;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			// The layout is chosen only when no recycled row is passed in; bindData runs on every
			// call, for new and reused rows alike.
			convertView = LayoutInflater.from(mActivity).inflate(getLayoutId(position, null, parent), parent, false);
		}
		bindData(position, convertView, parent, mListModel.get(position));
		return convertView;
	}
}
