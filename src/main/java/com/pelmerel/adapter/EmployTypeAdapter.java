/*
 * Shows each employment filter type as one row: ArrayAdapter inflates the line layout, and then
 * its text is overwritten with the type's class name.
 */
package com.pelmerel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pelmerel.R;
import com.pelmerel.bean.localLife.employ.EmployTypeBean.AllEmploy.EmployType;

import java.util.List;

/**
 * 招聘筛选的类别列表（公司行业、工作经验、学历……），一类一行
 */
public class EmployTypeAdapter extends ArrayAdapter<EmployType> {

	public EmployTypeAdapter(Context context, List<EmployType> types) {
		super(context, R.layout.item_portal_line, types);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast requires item_portal_line's root to be a TextView, because ArrayAdapter was
		// given no separate text view id; the text it sets from toString is replaced on the next
		// line.
		TextView view = (TextView) super.getView(position, convertView, parent);
		view.setText(getItem(position).classInfoName);
		return view;
	}
}
