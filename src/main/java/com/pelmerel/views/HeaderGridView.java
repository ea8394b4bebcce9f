/*
 * GridView that wraps any adapter in a HeaderAdapter, which puts one full row of cells before the
 * data for each added header, and that listens to its own scrolling to call a load-more listener.
 * Headers are wrapped in FullWidthLayout so a row's first cell measures to the whole grid width;
 * the row's other cells are invisible blanks with the header's height. The column count is tracked
 * through setNumColumns and treated as 1 when it is not positive.
 */
package com.pelmerel.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 可以添加头部的GridView：每个头部占满一整行，滑到底部时回调加载更多
 */
public class HeaderGridView extends GridView implements AbsListView.OnScrollListener {

	public interface OnLoadMoreListener {
		void loadMore();
	}

	private List<View> mHeaders = new ArrayList<View>();
	private HeaderAdapter mHeaderAdapter;
	private OnLoadMoreListener mOnLoadMoreListener;
	/** 列数，父类构造时通过setNumColumns设置 */
	private int mColumns;

	public HeaderGridView(Context context) {
		super(context);
		// Registers itself as the scroll listener; a caller's setOnScrollListener replaces it and
		// stops the loadMore callbacks.
		super.setOnScrollListener(this);
	}

	public HeaderGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnScrollListener(this);
	}

	@Override
	public void setNumColumns(int numColumns) {
		super.setNumColumns(numColumns);
		mColumns = numColumns;
		if (mHeaderAdapter != null) {
			mHeaderAdapter.notifyDataSetChanged();
		}
	}

	private int columns() {
		// Values such as AUTO_FIT (-1) or an unset 0 count as one column, so each header then
		// takes a single cell.
		return mColumns > 0 ? mColumns : 1;
	}

	/**
	 * 头部要在setAdapter之前添加
	 */
	public void addHeaderView(View view) {
		FrameLayout row = new FullWidthLayout(getContext());
		row.addView(view);
		mHeaders.add(row);
		if (mHeaderAdapter != null) {
			mHeaderAdapter.notifyDataSetChanged();
		}
	}

	public void setOnLoadMoreListener(OnLoadMoreListener listener) {
		mOnLoadMoreListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Each call builds a new wrapper over the current header list. The wrapped adapter may be
		// null, which leaves only the header rows.
		mHeaderAdapter = new HeaderAdapter(adapter);
		super.setAdapter(mHeaderAdapter);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// 最后一项露出来时加载下一页
		if (mOnLoadMoreListener != null && visibleItemCount > 0
				&& firstVisibleItem + visibleItemCount >= totalItemCount
				&& totalItemCount > mHeaders.size() * columns()) {
			// The last condition needs at least one data cell beyond the header rows; the callback
			// fires on every scroll event while the end stays visible.
			mOnLoadMoreListener.loadMore();
		}
	}

	/**
	 * 头部所在的格子：宽度取整个GridView的宽度，从第一列开始铺满一行
	 */
	private class FullWidthLayout extends FrameLayout {
		FullWidthLayout(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int width = HeaderGridView.this.getMeasuredWidth() - HeaderGridView.this.getPaddingLeft()
					- HeaderGridView.this.getPaddingRight();
			if (width > 0) {
				// Measuring EXACTLY at the grid's inner width lets the header extend across the
				// whole row from the first column.
				widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
			}
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	/**
	 * 在数据前面为每个头部插入一整行：行首格子放头部，其余格子放同高的空白
	 */
	private class HeaderAdapter extends android.widget.BaseAdapter {
		private final ListAdapter mAdapter;

		HeaderAdapter(ListAdapter adapter) {
			mAdapter = adapter;
			if (mAdapter != null) {
				mAdapter.registerDataSetObserver(new DataSetObserver() {
					@Override
					public void onChanged() {
						notifyDataSetChanged();
					}

					@Override
					public void onInvalidated() {
						notifyDataSetInvalidated();
					}
				});
			}
		}

		private int headerCells() {
			// For example, 2 headers and 3 columns give 6 leading cells.
			return mHeaders.size() * columns();
		}

		@Override
		public int getCount() {
			return headerCells() + (mAdapter == null ? 0 : mAdapter.getCount());
		}

		@Override
		public Object getItem(int position) {
			// Positions at or after headerCells map to the wrapped adapter by subtraction, so with
			// 6 header cells position 7 reads data item 1.
			return position < headerCells() ? null : mAdapter.getItem(position - headerCells());
		}

		@Override
		public long getItemId(int position) {
			return position < headerCells() ? -1 : mAdapter.getItemId(position - headerCells());
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			return position >= headerCells() && mAdapter.isEnabled(position - headerCells());
		}

		@Override
		public int getViewTypeCount() {
			return mAdapter == null ? 1 : mAdapter.getViewTypeCount();
		}

		@Override
		public int getItemViewType(int position) {
			// The header-or-footer type keeps header and blank cells out of view recycling, so
			// data cells never receive them as convertView.
			return position < headerCells() ? AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER
					: mAdapter.getItemViewType(position - headerCells());
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (position >= headerCells()) {
				return mAdapter.getView(position - headerCells(), convertView, parent);
			}
			// With 3 columns, position 4 is row 4 / 3 = 1, and 4 % 3 = 1 makes it a blank cell
			// rather than the header itself.
			final View header = mHeaders.get(position / columns());
			if (position % columns() == 0) {
				return header;
			}
			// 同一行里头部先量好，空白取同样的高度，下一行才不会压住头部
			View blank = new View(parent.getContext()) {
				@Override
				protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
					setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), header.getMeasuredHeight());
				}
			};
			blank.setVisibility(View.INVISIBLE);
			return blank;
		}
	}
}
