/*
 * Lists cities grouped by first letter and shows a letter header only on the first row of each
 * group. A row's section is the char code of its first sort letter, and getPositionForSection
 * scans for the first row with that letter, so the header shows only where the two agree. The list
 * has to be sorted so that rows with the same letter sit next to each other; otherwise headers
 * land on the wrong rows.
 */
package com.pelmerel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.pelmerel.R;
import com.pelmerel.bean.localLife.city.SortModel;

import java.util.List;

/**
 * 城市列表：每个字母分组的第一行显示字母标题
 */
public class SortAdapter extends BaseAdapter implements SectionIndexer {

	private List<SortModel> list;
	private Context mContext;

	public SortAdapter(Context mContext, List<SortModel> list) {
		this.mContext = mContext;
		this.list = list;
	}

	/**
	 * 列表数据变化（如搜索过滤）时刷新
	 */
	public void updateListView(List<SortModel> list) {
		// The reference is replaced, and notifyDataSetChanged then redraws the rows from the new
		// list.
		this.list = list;
		notifyDataSetChanged();
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View view, ViewGroup arg2) {
		ViewHolder viewHolder;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.item_sort_city, null);
			viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog);
			viewHolder.tvTitle = (TextView) view.findViewById(R.id.title);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		SortModel mContent = list.get(position);
		// Example: for rows Anqing, Anshan and Beijing with letters A, A and B, row 1 is in
		// section 'A', whose first position is 0, so its header is hidden; row 2 is the first B
		// row, so it shows B.
		int section = getSectionForPosition(position);
		if (position == getPositionForSection(section)) {
			viewHolder.tvLetter.setVisibility(View.VISIBLE);
			viewHolder.tvLetter.setText(mContent.getSortLetters());
		} else {
			viewHolder.tvLetter.setVisibility(View.GONE);
		}
		viewHolder.tvTitle.setText(mContent.getName());
		return view;
	}

	final static class ViewHolder {
		TextView tvLetter;
		TextView tvTitle;
	}

	/**
	 * 某行所属分组：其首字母的char值
	 */
	public int getSectionForPosition(int position) {
		// Every row needs a non-empty sort letter string, because charAt(0) throws on an empty
		// one.
		return list.get(position).getSortLetters().charAt(0);
	}

	/**
	 * 首字母为section的第一行位置，没有时返回-1
	 */
	public int getPositionForSection(int section) {
		// The scan runs from the top, so the first match wins and the cost grows with the list
		// length.
		for (int i = 0; i < getCount(); i++) {
			char firstChar = list.get(i).getSortLetters().toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public Object[] getSections() {
		// No section array is supplied.
		return null;
	}
}
