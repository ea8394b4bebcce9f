/*
 * Base for a pager page that shows a list of strings below a fixed-height spacer, so the content
 * starts under an overlaid header. Subclasses fill lines and call showLines, and the ArrayAdapter
 * reads that same list. Each scroll is forwarded to the holder together with the page position
 * from the arguments. adjustScroll lets the holder place this list's first real row at a given
 * header offset.
 */
package com.pelmerel.newsstand;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.pelmerel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 头部下面的一页：一个列表，顶上留出头部的高度；列表的滚动报给ScrollTabHolder
 */
public abstract class TabFragment extends Fragment implements ScrollTabHolder, AbsListView.OnScrollListener {
	protected static final String ARG_POSITION = "position";

	protected ScrollTabHolder scrollTabHolder;
	protected ListView listView;
	/** 列表的各行 */
	protected final List<String> lines = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	public void setScrollTabHolder(ScrollTabHolder holder) {
		scrollTabHolder = holder;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		listView = new ListView(getActivity());
		View spacer = new View(getActivity());
		spacer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				getResources().getDimensionPixelSize(R.dimen.header_middle_height)));
		// The spacer is added as a non-selectable header so it cannot be clicked; it takes
		// position 0, which adjustScroll relies on.
		listView.addHeaderView(spacer, null, false);
		// The adapter wraps lines itself, so changes to lines appear after notifyDataSetChanged.
		adapter = new ArrayAdapter<String>(getActivity(), R.layout.item_portal_line, lines);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);
		return listView;
	}

	/** 行变了之后刷新列表 */
	protected void showLines() {
		// Before onCreateView there is no adapter, so this does nothing; lines added earlier still
		// appear once the view is built.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void adjustScroll(int scrollHeight) {
		// Returns early with no view, or when the offset is 0 and the spacer has already scrolled
		// off (first visible position 1 or more), so a list that is scrolled down is not pulled
		// back.
		if (listView == null || scrollHeight == 0 && listView.getFirstVisiblePosition() >= 1) {
			return;
		}
		// Places row 1, the first real line, scrollHeight pixels from the top of the list.
		listView.setSelectionFromTop(1, scrollHeight);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (scrollTabHolder != null) {
			// Requires the arguments to hold ARG_POSITION, as a factory such as newInstance in
			// subclasses sets it.
			scrollTabHolder.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount,
					getArguments().getInt(ARG_POSITION));
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int pagerPosition) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
