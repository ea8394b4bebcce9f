/*
 * Horizontal tab strip bound to a ViewPager. setViewPager registers an inner listener and calls
 * notifyDataSetChanged, which rebuilds one clickable TextView per adapter page inside a horizontal
 * LinearLayout. The inner listener tracks the selected page in currentPosition, recolors the tabs,
 * scrolls the selected tab toward the center and redraws the indicator under it. It then forwards
 * each page event to the optional delegate. setViewPager must come before notifyDataSetChanged,
 * because that method reads the pager.
 */
package com.pelmerel.newsstand;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewPager上方可横向滑动的标签栏：每页一个标签（取适配器的页标题），点击标签切换页面，
 * 当前页的标签变色并在下方画指示线。
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    private static final int COLOR_NORMAL = 0xff555555;
    private static final int COLOR_SELECTED = 0xff419efe;

    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint();
    /**
     * Both this and tabPadding are dp values scaled by screen density: at density 3.0, 2dp becomes
     * 6px and 16dp becomes 48px.
     */
    private final int indicatorHeight;
    private final int tabPadding;
    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegatePageListener;
    private int currentPosition = 0;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stretches the container to at least the strip's width, so weighted tabs can spread out
        // when they all fit.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // Needed because the strip draws its indicator in onDraw, which a ViewGroup otherwise
        // skips.
        setWillNotDraw(false);
        float density = getResources().getDisplayMetrics().density;
        indicatorHeight = (int) (2 * density);
        tabPadding = (int) (16 * density);
        indicatorPaint.setColor(COLOR_SELECTED);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new PageListener());
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }

    /**
     * 按适配器当前的页数和标题重建标签
     */
    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        // A pager with no adapter yields zero tabs and an empty strip.
        int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            // Copied to a final local so each click listener keeps its own page index.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            // wrap_content width with weight 1 shares any spare width equally among the tabs when
            // they fit.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1.0f));
        }
        // Syncs the highlight with the pager's current page after the rebuild.
        currentPosition = pager.getCurrentItem();
        updateTabStyles();
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            ((TextView) tabsContainer.getChildAt(i)).setTextColor(i == currentPosition ? COLOR_SELECTED : COLOR_NORMAL);
        }
        // Triggers onDraw so the indicator follows the selection.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // getChildAt returns null for an index out of range, such as when no tabs exist, and then
        // no indicator is drawn.
        View tab = tabsContainer.getChildAt(currentPosition);
        if (tab != null) {
            // The indicator spans the tab's left to right edge across the bottom indicatorHeight
            // pixels of the strip.
            canvas.drawRect(tab.getLeft(), getHeight() - indicatorHeight, tab.getRight(), getHeight(), indicatorPaint);
        }
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            currentPosition = position;
            updateTabStyles();
            View tab = tabsContainer.getChildAt(position);
            if (tab != null) {
                // Centers the tab. With a strip width of 1080, a tab left of 900 and a tab width
                // of 200, the scroll x is 900 - (1080 - 200) / 2 = 460.
                smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
            }
            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }
    }
}
