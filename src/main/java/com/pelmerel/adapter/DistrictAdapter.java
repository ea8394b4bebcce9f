/*
 * Lists region names from a list of SortModel, one text row each, for the province, city and
 * county pickers. The adapter holds the list it was given rather than a copy, so changes to that
 * list show once the view is refreshed.
 */
package com.pelmerel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelmerel.R;
import com.pelmerel.bean.localLife.city.SortModel;

import java.util.List;

/**
 * 省、市、区县选择弹出框的列表：每行显示一个地区名
 */
public class DistrictAdapter extends BaseAdapter {

	private List<SortModel> list;
	private Context mContext;

	public DistrictAdapter(Context mContext, List<SortModel> list) {
		this.mContext = mContext;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow the row order, not the region.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when no recycled view is offered; a recycled row is reused and
		// only its text is replaced.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_county_array, null);
		}
		((TextView) convertView.findViewById(R.id.item_array)).setText(list.get(position).getName());
		return convertView;
	}
}
