/*
 * Contract for a view that wraps a refreshable child of type T, with a pull-down toggle,
 * completion call, header layout, refresh listener and last-updated label.
 */
package com.pelmerel.activity.app;

import android.view.View;

public interface IPullToRefresh<T extends View> {
  public boolean isPullRefreshEnabled();
  public void setPullRefreshEnabled(boolean pullRefreshEnabled);
  public T getRefreshableView();
  public void onPullDownRefreshComplete();
  public LoadingLayout getHeaderLoadingLayout();
  public void setOnRefreshListener(PullToRefreshBase.OnRefreshListener listener);
  public void setLastUpdatedLabel(CharSequence label);
}
