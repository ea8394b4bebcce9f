/*
 * Builds the footer as one centred TextView with 12 dp vertical padding. setState maps an integer
 * state to a hint string, and setBottomMargin and getBottomMargin store the pull distance in that
 * TextView's bottom margin.
 */
package com.pelmerel.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmerel.R;

/**
 * XListView的底部：状态0查看更多、1松开载入、2正在加载、3没有更多；
 * 上拉的距离即底部外边距
 */
public class XListViewFooter extends LinearLayout {
	private TextView hintView;

	public XListViewFooter(Context context) {
		super(context);
		hintView = new TextView(context);
		hintView.setGravity(Gravity.CENTER);
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		hintView.setPadding(0, padding, 0, padding);
		addView(hintView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// Starts in state 0, so the normal hint shows right away.
		setState(0);
	}

	public void setState(int state) {
		hintView.setText(state == 3 ? R.string.xlistview_footer_hint_nomore
				: state == 2 ? R.string.xlistview_header_hint_loading
				: state == 1 ? R.string.xlistview_footer_hint_ready : R.string.xlistview_footer_hint_normal);
	}

	public void setBottomMargin(int height) {
		LayoutParams lp = (LayoutParams) hintView.getLayoutParams();
		// Negative pull distances clamp to 0.
		lp.bottomMargin = Math.max(height, 0);
		hintView.setLayoutParams(lp);
	}

	public int getBottomMargin() {
		return ((LayoutParams) hintView.getLayoutParams()).bottomMargin;
	}

	public void hide() {
		hintView.setVisibility(View.GONE);
	}

	public void show() {
		hintView.setVisibility(View.VISIBLE);
	}
}
