/*
 * Builds the pull-down header as a zero-height container holding a centred block, with a hint line
 * and a time line below it. setVisiableHeight grows or shrinks the container to reveal the block,
 * and setState picks the hint text.
 */
package com.pelmerel.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmerel.R;

/**
 * XListView的下拉头部：内容区id为1，刷新时间id为3（XListView按这两个id查找），
 * 可见高度是包着内容区的容器的高度；状态0下拉刷新、1松开刷新、2正在刷新
 */
public class XListViewHeader extends LinearLayout {
	private LinearLayout container;
	private TextView hintView;

	public XListViewHeader(Context context) {
		super(context);
		RelativeLayout content = new RelativeLayout(context);
		content.setId(1);
		content.setGravity(Gravity.CENTER);
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		content.setPadding(0, padding, 0, padding);
		hintView = new TextView(context);
		hintView.setId(2);
		content.addView(hintView);
		TextView timeView = new TextView(context);
		timeView.setId(3);
		RelativeLayout.LayoutParams timeParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// The time text is laid out below the view with id 2, which is the hint.
		timeParams.addRule(RelativeLayout.BELOW, 2);
		content.addView(timeView, timeParams);
		container = new LinearLayout(context);
		// Bottom gravity aligns the content to the container's bottom edge, so a partial pull
		// shows the lower part of the content first.
		container.setGravity(Gravity.BOTTOM);
		container.addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// A height of 0 hides the header until a pull sets a visible height.
		addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		setState(0);
	}

	public void setState(int state) {
		hintView.setText(state == 2 ? R.string.xlistview_header_hint_loading
				: state == 1 ? R.string.xlistview_header_hint_ready : R.string.xlistview_header_hint_normal);
	}

	public void setVisiableHeight(int height) {
		LayoutParams lp = (LayoutParams) container.getLayoutParams();
		// Negative heights clamp to 0; getVisiableHeight reads back this same layout height.
		lp.height = Math.max(height, 0);
		container.setLayoutParams(lp);
	}

	public int getVisiableHeight() {
		return container.getLayoutParams().height;
	}
}
