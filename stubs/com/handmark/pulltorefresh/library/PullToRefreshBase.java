// Stand-in for Chris Banes' PullToRefresh (com.handmark.pulltorefresh.library). The one served
// (an apklib, 2.1.1) does not call the refresh listener from setRefreshing(), which the takeaway
// screens rely on to load; so this small copy of the called members: a layout holding the
// refreshable view, where a pull past the top (or the bottom) or setRefreshing() calls the
// OnRefreshListener2 as the mode allows, until onRefreshComplete().
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/** How far a finger pulls past an edge before a refresh starts. */
	private static final int PULL_PX = 60;

	protected final T mRefreshableView;
	private Mode mMode = Mode.PULL_FROM_START;
	private OnRefreshListener2<T> mListener;
	private boolean mRefreshing;
	private float mDownY;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mRefreshableView = createRefreshableView(context, attrs);
		super.addView(mRefreshableView, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** True when the refreshable view shows its first (start) or last (end) content. */
	private boolean isReadyForPull(boolean start) {
		return !mRefreshableView.canScrollVertically(start ? -1 : 1);
	}

	/** The layout's children go into the refreshable view, as in the library. */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		((ViewGroup) mRefreshableView).addView(child, index, params);
	}

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public final void setMode(Mode mode) {
		mMode = mode;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mListener = listener;
	}

	/** Starts a refresh from the start, as a pull down would. */
	public final void setRefreshing() {
		refresh(true);
	}

	public final void onRefreshComplete() {
		mRefreshing = false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			mDownY = event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			float dy = event.getY() - mDownY;
			if (dy > PULL_PX && isReadyForPull(true)) {
				return refresh(true);
			}
			if (dy < -PULL_PX && isReadyForPull(false)) {
				return refresh(false);
			}
		}
		return false;
	}

	private boolean refresh(final boolean start) {
		boolean allowed = mMode == Mode.BOTH || mMode == (start ? Mode.PULL_FROM_START : Mode.PULL_FROM_END);
		if (!allowed || mRefreshing || mListener == null) {
			return false;
		}
		mRefreshing = true;
		post(new Runnable() {
			@Override
			public void run() {
				if (start) {
					mListener.onPullDownToRefresh(PullToRefreshBase.this);
				} else {
					mListener.onPullUpToRefresh(PullToRefreshBase.this);
				}
			}
		});
		return true;
	}
}
