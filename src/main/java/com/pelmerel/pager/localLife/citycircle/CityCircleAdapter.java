/*
 * Adapter over a list of city-circle items. It inflates a row layout, or reuses the recycled one,
 * and fills in the name, content, place and time text.
 */
package com.pelmerel.pager.localLife.citycircle;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pelmerel.R;
import com.pelmerel.bean.CityCircleItem;

import java.util.List;

/**
 * 城市圈列表：每条的发布人、内容、地点和时间；自己的列表（mine）不显示发布人
 */
public class CityCircleAdapter extends ArrayAdapter<CityCircleItem> {
	private final boolean mine;

	public CityCircleAdapter(Context context, List<CityCircleItem> items, boolean mine) {
		// Resource id 0 is passed because getView inflates its own layout, so the base class never
		// builds a row view itself.
		super(context, 0, items);
		this.mine = mine;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView : View.inflate(getContext(), R.layout.item_portal_city_circle, null);
		CityCircleItem item = getItem(position);
		TextView name = (TextView) view.findViewById(R.id.portal_circle_name);
		// The name text is still set while hidden, so the row holds it whichever way mine is set.
		name.setVisibility(mine ? View.GONE : View.VISIBLE);
		name.setText(item.nickName);
		((TextView) view.findViewById(R.id.portal_circle_content)).setText(item.content);
		((TextView) view.findViewById(R.id.portal_circle_place)).setText(item.city + " " + item.town);
		((TextView) view.findViewById(R.id.portal_circle_time)).setText(item.dateCreated);
		return view;
	}
}
