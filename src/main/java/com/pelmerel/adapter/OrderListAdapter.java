/*
 * Shows order lines as plain text rows; setData clears the current rows and then adds the new
 * ones, so each call replaces the whole list.
 */
package com.pelmerel.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.pelmerel.R;

import java.util.List;

/**
 * 结算情况的订单行，每行一段文字
 */
public class OrderListAdapter extends ArrayAdapter<String> {

	public OrderListAdapter(Context context) {
		super(context, R.layout.item_portal_line);
	}

	public void setData(List<String> rows) {
		clear();
		addAll(rows);
	}
}
