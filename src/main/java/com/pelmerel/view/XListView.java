/*
 * Adds pull-to-refresh and pull-to-load to a ListView. onTouchEvent tracks the raw finger Y.
 * Dragging at the top grows the header's visible height, and dragging at the bottom grows the
 * footer's bottom margin, both damped by 1.8. On release, a header taller than pullRefreshHeight
 * sets refreshing and calls onRefresh. A footer margin over 50 calls startLoadMore. The Scroller
 * then animates the header or footer back, and computeScroll applies each frame to the one named
 * by scrollFrom. Callers finish with stopRefresh or stopLoadMore. The list registers itself as its
 * own scroll listener and forwards every call to the caller's listener.
 */
package com.pelmerel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

public class XListView extends ListView implements OnScrollListener {

	/**
	 * Holds the last move distance; on release, startHeaderScroll reuses it.
	 */
	float deltaY;
	/**
	 * -1 means no tracked position; the next touch event stores its raw Y before computing any
	 * distance.
	 */
	private float lastY = -1;// save event y
	private Scroller scroller;// used for scroll back
	private OnScrollListener scrollListener;// user's scroll listener
	// the interface to trigger refresh and load more.
	private XListViewListener xListViewListener;

	RelativeLayout headerContentLayout;
	private XListViewHeader headerView;//app实现的刷新箭头动画
	private XListViewFooter footerView;
	private TextView refreshTimeView;

	private boolean pullRefreshEnable = true;// enable or disable pull down
												// refresh feature.
	private boolean pullLoadEnable;// enable or disable pull up load more
									// feature.
	private boolean loading;
	private boolean refreshing = false;
	/**
	 * 0 means the scroller drives the header height, 1 means it drives the footer margin.
	 */
	private int scrollFrom;
	/**
	 * Taken from onScroll and counts header and footer rows; the touch code uses it to detect the
	 * last row.
	 */
	private int totalItemCount;
	/**
	 * Ensures the footer view is added only once, however many times setAdapter is called.
	 */
	private boolean footerAdded = false;
	/**
	 * Only matters when pull-to-load is disabled: it decides whether a pull past 50 shows the
	 * footer.
	 */
	private boolean hasMore = false;

	public XListView(Context context) {
		super(context);
		initView(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	/**
	 * Stays 0 until the header's first layout, so before then any visible header counts as past
	 * the threshold.
	 */
	int pullRefreshHeight;

	/**
	 * 更新headerview的高度
	 * 
	 * @param delta
	 */
	private void updateHeaderHeight(float delta) {
		Log.e("onTouchEvent", "updateHeaderHeight1 == "
				+ headerView.getVisiableHeight());
		Log.e("onTouchEvent", "updateHeaderHeight(float delta) == " + delta);
		// The height is accumulated. For example, height 40 plus delta 30 gives 70, which with a
		// 60 threshold selects state 1.
		headerView.setVisiableHeight((int) delta
				+ headerView.getVisiableHeight());
		Log.e("onTouchEvent", "updateHeaderHeight == "
				+ headerView.getVisiableHeight());
		// The state is left alone while a refresh is running or refresh is disabled, but the
		// height still follows the drag.
		if (pullRefreshEnable && !refreshing) {
			if (headerView.getVisiableHeight() > pullRefreshHeight) {
				headerView.setState(1);
			} else {
				headerView.setState(0);
			}

		}

		// Keeps the list at its top so the growing header stays in view.
		setSelection(0);// scroll to top each time
	}

	@SuppressWarnings("deprecation")
	private void startHeaderScroll(int deltaY) {
		// Only when the header is hidden and the last move went down: the scroller runs from
		// deltaY to 0 over 400 ms.
		if (headerView.getVisiableHeight() == 0 && deltaY > 0) {
			scrollFrom = 0;
			scroller.startScroll(0, deltaY, 0, -deltaY, 400);
		}

		invalidate();
	}

	private void initView(Context context) {
		// init scroller with DecelerateInterpolator
		scroller = new Scroller(context, new DecelerateInterpolator());

		// The list listens to itself through the superclass method, because the override below
		// only stores the caller's listener.
		super.setOnScrollListener(this);

		headerView = new XListViewHeader(context);
		headerContentLayout = (RelativeLayout) headerView
				.findViewById(1);

		refreshTimeView = (TextView) headerView.findViewById(3);
		refreshTimeView.setVisibility(View.GONE);
		addHeaderView(headerView);

		footerView = new XListViewFooter(context);

		// init header height 初始化高度
		headerView.getViewTreeObserver().addOnGlobalLayoutListener(
				new OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						// The height is measured once, from the header's content layout, and the
						// listener then removes itself.
						pullRefreshHeight = headerContentLayout.getHeight();
						headerView.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
					}
				});
	}

	/**
	 * The state is 1 past a 50 margin and 0 otherwise, unless loading is under way or pull-to-load
	 * is disabled; the margin is set in every case.
	 */
	private void updateFooterHeight(float delta) {
		int height = footerView.getBottomMargin() + (int) delta;
		if (pullLoadEnable && !loading) {
			if (height > 50) {
				footerView.setState(1);
			} else {
				footerView.setState(0);
			}
		}
		footerView.setBottomMargin(height);
	}

	private void invokeListener() {
		// Only a caller listener that implements OnXScrollListener is told about header and footer
		// movement.
		if (scrollListener instanceof OnXScrollListener) {
			((OnXScrollListener) scrollListener).onXScrolling(this);
		}
	}

	/**
	 * A hidden header is left as it is, and so is a refreshing header at or below the threshold.
	 * Any other header scrolls back: to 0 normally, or to the threshold while refreshing. For
	 * example, refreshing at 150 with a threshold of 60 scrolls by -90 over 400 ms.
	 */
	private void resetHeader() {
		int height = headerView.getVisiableHeight();
		if (height == 0) // not visible.
			invalidate();
		else if (refreshing && height <= pullRefreshHeight) {
			invalidate();

		} else {
			int finalHeight = 0; // default: scroll back to dismiss header.
			// is refreshing, just scroll back to show all the header.
			if (refreshing && height > pullRefreshHeight) {
				finalHeight = pullRefreshHeight;
			}
			scrollFrom = 0;
			scroller.startScroll(0, height, 0, finalHeight - height, 400);
			invalidate();
		}
	}

	private void resetFooter() {
		int bottomMargin = footerView.getBottomMargin();
		// Scrolls the footer margin back to 0 over 400 ms; a margin of 0 or less is left
		// unchanged.
		if (bottomMargin > 0) {
			scrollFrom = 1;
			scroller.startScroll(0, bottomMargin, 0, -bottomMargin, 400);
			invalidate();
		}
	}

	/**
	 * The touch path and the footer click check loading before calling this.
	 */
	final void startLoadMore() {
		loading = true;
		footerView.setState(2);
		if (xListViewListener != null) {
			xListViewListener.onLoadMore();
		}
	}

	/**
	 * Clearing refreshing before resetHeader makes the header scroll fully closed instead of
	 * stopping at the threshold.
	 */
	public void stopRefresh() {

		if (refreshing == true) {
			refreshing = false;
			resetHeader();
		}
	}

	/**
	 * Hides the footer on every call, whatever the value passed in.
	 */
	public void setHasMore(boolean has) {
		footerView.hide();
		hasMore = has;
	}

	/**
	 * Resets the footer state only if a load is running, so extra calls do nothing.
	 */
	public void stopLoadMore() {
		if (loading) {
			loading = false;
			footerView.setState(0);
		}
	}

	@Override
	public void computeScroll() {
		// Runs on each frame while the scroll is active; postInvalidate asks for the next frame
		// until the scroller finishes.
		if (scroller.computeScrollOffset()) {
			if (scrollFrom == 0) { // header.
				headerView.setVisiableHeight(scroller.getCurrY());
			} else { // footer.
				footerView.setBottomMargin(scroller.getCurrY());
			}
			postInvalidate();
			invokeListener();
		}
		super.computeScroll();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.totalItemCount = totalItemCount;
		// send to user's listener
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
					totalItemCount);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		if (lastY == -1) {
			lastY = ev.getRawY();

		}

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			deltaY = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			// Distances use raw screen Y; a positive value means the finger moved down.
			deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// At the top, the header takes the move when it is already open or the finger moves
			// down; otherwise the bottom check runs.
			if (getFirstVisiblePosition() == 0
					&& (headerView.getVisiableHeight() > 0 || deltaY > 0)) {

				// The drag is damped: a 90 px finger move grows the header by 50 px.
				updateHeaderHeight(deltaY / 1.8F);
				invokeListener();
			} else if (getLastVisiblePosition() == totalItemCount - 1
					&& (footerView.getBottomMargin() > 0 || deltaY < 0)) {
				// The sign is flipped because an upward move has a negative deltaY but should grow
				// the footer margin.
				updateFooterHeight(-deltaY / 1.8F);
			}
			break;
		// Every action other than DOWN and MOVE lands here and counts as a release.
		default:
			Log.e("onTouchEvent", "default");
			lastY = -1; // reset
			if (getFirstVisiblePosition() == 0) {
				// invoke refresh

				if (pullRefreshEnable
						&& headerView.getVisiableHeight() > pullRefreshHeight) {
					// Refreshing is set before onRefresh, so the resetHeader call below keeps the
					// header open at the threshold.
					refreshing = true;
					headerView.setState(2);
					if (xListViewListener != null) {
						xListViewListener.onRefresh();
					}
				}
				resetHeader();
				// Runs after resetHeader, and only acts when the header was already hidden and the
				// last move went down.
				startHeaderScroll((int) deltaY);
			} else if (getLastVisiblePosition() == totalItemCount - 1) {
				// invoke load more.
				if (pullLoadEnable
						&& footerView.getBottomMargin() > 50
						&& !loading) {
					startLoadMore();
				} else if (!pullLoadEnable
						&& footerView.getBottomMargin() > 50
						&& !loading && hasMore) {
					// With pull-to-load disabled, a pull past 50 only shows the footer in state 3,
					// and only when hasMore is set.
					footerView.show();
					footerView.setState(3);
				}
				resetFooter();
			}
			break;
		}
		// Every event, including those that moved the header or footer, is also passed to ListView
		// so normal scrolling keeps working.
		return super.onTouchEvent(ev);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer is added before ListView receives the adapter, and only on the first call.
		if (!footerAdded) {
			footerAdded = true;
			addFooterView(footerView);
		}
		super.setAdapter(adapter);
	}

	/**
	 * set last refresh time
	 * 
	 * @param time
	 */
	public void setRefreshTime(String time) {
		refreshTimeView.setText(time);
	}

	/**
	 * Stores the caller's listener instead of registering it, so onScroll can record
	 * totalItemCount before forwarding each call.
	 */
	public void setOnScrollListener(OnScrollListener l) {
		scrollListener = l;
	}

	/**
	 * Enabling clears any stale loading flag and lets a footer tap start a load. Disabling hides
	 * the footer and removes its click handler.
	 */
	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		if (!pullLoadEnable) {
			footerView.hide();
			footerView.setOnClickListener(null);
			setFooterDividersEnabled(false);
		} else {
			loading = false;
			footerView.show();
			footerView.setState(0);
			setFooterDividersEnabled(true);
			// both "pull up" and "click" will invoke load more.

			footerView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!loading) {
						startLoadMore();
					}
				}
			});
		}
	}

	/**
	 * Only shows or hides the header content; dragging still changes the header height while
	 * refresh is disabled.
	 */
	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
		if (!pullRefreshEnable) { // disable, hide the content
			headerContentLayout.setVisibility(View.INVISIBLE);
		} else {
			headerContentLayout.setVisibility(View.VISIBLE);
		}
	}

	public void setXListViewListener(XListViewListener l) {
		xListViewListener = l;
	}
}
