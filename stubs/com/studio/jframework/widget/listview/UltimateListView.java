// Stand-in for com.studio.jframework.widget.listview.UltimateListView of the jframework library (no
// registry serves it): a LoadMoreListView inside a SwipeRefreshLayout, with an empty view (image,
// text and retry button) laid over it.
package com.studio.jframework.widget.listview;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class UltimateListView extends FrameLayout {

    /** Row clicks, with the position counted in the adapter's rows (headers left out). */
    public interface OnItemClickListener {
        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }

    public interface OnRetryClickListener {
        void onClick(View v);
    }

    private final SwipeRefreshLayout mRefreshLayout;
    private final LoadMoreListView mListView;
    private final LinearLayout mEmptyView;
    private final ImageView mEmptyImage;
    private final TextView mEmptyText;
    private final Button mRetryButton;
    private View mHeader;
    private ListAdapter mAdapter;
    private boolean mHasRetryListener = false;

    /** Hides the empty view as soon as the adapter has rows. */
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            if (mAdapter != null && mAdapter.getCount() > 0) {
                removeEmptyView();
            }
        }
    };

    public UltimateListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRefreshLayout = new SwipeRefreshLayout(context);
        mListView = new LoadMoreListView(context);
        mRefreshLayout.addView(mListView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        addView(mRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        mEmptyView = new LinearLayout(context);
        mEmptyView.setOrientation(LinearLayout.VERTICAL);
        mEmptyView.setGravity(Gravity.CENTER);
        mEmptyView.setClickable(true);
        mEmptyImage = new ImageView(context);
        mEmptyView.addView(mEmptyImage);
        mEmptyText = new TextView(context);
        mEmptyText.setGravity(Gravity.CENTER);
        mEmptyText.setPadding(padding, padding, padding, padding);
        mEmptyView.addView(mEmptyText);
        mRetryButton = new Button(context);
        mRetryButton.setText("重试");
        mRetryButton.setVisibility(GONE);
        mEmptyView.addView(mRetryButton);
        mEmptyView.setVisibility(GONE);
        addView(mEmptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mObserver);
        }
        mListView.setAdapter(adapter);
    }

    public ListView getListView() {
        return mListView;
    }

    /**
     * Puts view at the top of the list in place of the header added before, if any.
     */
    public void addOneOnlyHeader(View view, boolean isSelectable) {
        if (mHeader != null) {
            mListView.removeHeaderView(mHeader);
        }
        mHeader = view;
        mListView.addHeaderView(view, null, isSelectable);
    }

    public void addFooter(View view) {
        mListView.addFooterView(view);
    }

    public void addLoadingFooter() {
        mListView.addLoadingFooter();
    }

    /** See LoadMoreListView.setLoadingState. */
    public void setLoadingState(int state) {
        mListView.setLoadingState(state);
    }

    public void setOnLoadMoreListener(LoadMoreListView.OnLoadMoreListener listener) {
        mListView.setOnLoadMoreListener(listener);
    }

    public void setRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        mRefreshLayout.setOnRefreshListener(listener);
    }

    public void setRefreshing(boolean refreshing) {
        mRefreshLayout.setRefreshing(refreshing);
    }

    /** Turns pulling down to refresh on or off. */
    public void setEnableRefreshing(boolean enable) {
        mRefreshLayout.setEnabled(enable);
    }

    /** Runs action once the refresh layout is laid out (to start a refresh from onCreate). */
    public void postRefresh(Runnable action) {
        mRefreshLayout.post(action);
    }

    public void setOnItemClickListener(final OnItemClickListener listener) {
        if (listener == null) {
            mListView.setOnItemClickListener(null);
            return;
        }
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int row = position - mListView.getHeaderViewsCount();
                if (mAdapter != null && row >= 0 && row < mAdapter.getCount()) {
                    listener.onItemClick(parent, view, row, id);
                }
            }
        });
    }

    /**
     * Lays the empty view over the list: the image, the text and, when a retry listener is set, the
     * retry button.
     */
    public void showEmptyImage(int imageRes, String text) {
        mEmptyImage.setImageResource(imageRes);
        mEmptyText.setText(text);
        mRetryButton.setVisibility(mHasRetryListener ? VISIBLE : GONE);
        mEmptyView.setVisibility(VISIBLE);
    }

    public void removeEmptyView() {
        mEmptyView.setVisibility(GONE);
    }

    /** Taps on the empty view's image or text. */
    public void setImageClickListener(View.OnClickListener listener) {
        mEmptyImage.setOnClickListener(listener);
        mEmptyText.setOnClickListener(listener);
    }

    public void setRetryButtonText(String text) {
        mRetryButton.setText(text);
    }

    public void setOnRetryClickListener(final OnRetryClickListener listener) {
        mHasRetryListener = listener != null;
        mRetryButton.setOnClickListener(listener == null ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
            }
        });
    }
}
