// Stand-in for the app's own variant of StickyListHeadersListView (se.emilsjolander.stickylistheaders,
// whose served AAR holds the original): the served list, whose sticky-header listener is told with
// this view, and which tells with setHeardOrBottom(true) that it has reached its first or last
// category, after which its own list gives way to the scroll view around it.
package se.emilsjolander.stickylistheaders;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class StickyListHeadersListViewNew extends StickyListHeadersListView {

	public interface OnStickyHeaderChangedListener {
		void onStickyHeaderChanged(StickyListHeadersListViewNew l, View header, int itemPosition, long headerId);
	}

	public StickyListHeadersListViewNew(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnStickyHeaderChangedListener(final OnStickyHeaderChangedListener listener) {
		super.setOnStickyHeaderChangedListener(new StickyListHeadersListView.OnStickyHeaderChangedListener() {
			@Override
			public void onStickyHeaderChanged(StickyListHeadersListView l, View header, int itemPosition, long headerId) {
				listener.onStickyHeaderChanged(StickyListHeadersListViewNew.this, header, itemPosition, headerId);
			}
		});
	}

	public void setHeardOrBottom(boolean heardOrBottom) {
		getWrappedList().requestDisallowInterceptTouchEvent(!heardOrBottom);
	}
}
