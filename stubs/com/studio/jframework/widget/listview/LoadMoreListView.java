// Stand-in for com.studio.jframework.widget.listview.LoadMoreListView of the jframework library (no
// registry serves it): a ListView that asks its listener for more rows when it is scrolled to the
// end, and shows the loading state in a footer.
package com.studio.jframework.widget.listview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnLoadMoreListener {
        void loadMore();
    }

    /** Loading states: more rows may follow, rows are loading, no more rows. */
    private static final int STATE_IDLE = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_NO_MORE = 2;

    private OnLoadMoreListener mLoadMoreListener;
    private int mLoadingState = STATE_IDLE;
    private int mScrollState = SCROLL_STATE_IDLE;
    private boolean mAtEnd = false;

    private final LinearLayout mFooter;
    private final ProgressBar mFooterProgress;
    private final TextView mFooterText;
    private boolean mFooterAdded = false;

    public LoadMoreListView(Context context) {
        super(context);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        mFooter = new LinearLayout(context);
        mFooter.setOrientation(LinearLayout.HORIZONTAL);
        mFooter.setGravity(Gravity.CENTER);
        mFooter.setPadding(padding, padding, padding, padding);
        mFooterProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mFooter.addView(mFooterProgress);
        mFooterText = new TextView(context);
        mFooterText.setPadding(padding / 2, 0, 0, 0);
        mFooter.addView(mFooterText);
        setLoadingState(STATE_IDLE);
        setOnScrollListener(this);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    /**
     * Adds the loading footer below the rows, once.
     */
    public void addLoadingFooter() {
        if (!mFooterAdded) {
            addFooterView(mFooter, null, false);
            mFooterAdded = true;
        }
    }

    /**
     * 0: more rows may follow, 1: loading (no further loadMore calls until the state changes),
     * 2: no more rows.
     */
    public void setLoadingState(int state) {
        mLoadingState = state;
        mFooterProgress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
        if (state == STATE_LOADING) {
            mFooterText.setText("正在加载...");
        } else if (state == STATE_NO_MORE) {
            mFooterText.setText("没有更多了");
        } else {
            mFooterText.setText("上拉加载更多");
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        mScrollState = scrollState;
        if (scrollState == SCROLL_STATE_IDLE && mAtEnd) {
            requestMore();
        }
    }

    /**
     * Reaching the last row while the user scrolls asks for more.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int rows = getAdapter() == null ? 0 : totalItemCount - getHeaderViewsCount() - getFooterViewsCount();
        mAtEnd = rows > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
        if (mAtEnd && mScrollState != SCROLL_STATE_IDLE) {
            requestMore();
        }
    }

    private void requestMore() {
        if (mLoadMoreListener != null && mLoadingState != STATE_LOADING) {
            mLoadMoreListener.loadMore();
        }
    }
}
