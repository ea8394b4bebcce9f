// Stand-in for com.studio.jframework.base.BaseFragment of the jframework library (no registry serves
// it): a support Fragment that builds its view through template methods and reports when it is
// visible to the user (for fragments paged by a FragmentPagerAdapter).
package com.studio.jframework.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {
    protected Context mContext;
    /**
     * True once the view is built, until it is destroyed: onVisible is only called in between.
     */
    private boolean mPrepared = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    /**
     * Inflates setLayout(), then calls findViews, initialization, bindEvent and onCreateView in that
     * order. If the fragment is already visible to the user, onVisible(true) follows.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(setLayout(), container, false);
        findViews(view);
        initialization();
        bindEvent();
        onCreateView();
        mPrepared = true;
        if (getUserVisibleHint()) {
            onVisible(true);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        mPrepared = false;
        super.onDestroyView();
    }

    /**
     * A pager tells its pages when they are shown or hidden; a built page passes it on to onVisible.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (mPrepared) {
            onVisible(isVisibleToUser);
        }
    }

    /** @return the layout resource of the fragment's view */
    protected abstract int setLayout();

    /** Looks up the views of the inflated layout. */
    protected abstract void findViews(View view);

    /** Sets up data and adapters. */
    protected abstract void initialization();

    /** Sets the listeners. */
    protected abstract void bindEvent();

    /** Last step of building the view. */
    protected abstract void onCreateView();

    /**
     * Called with true when the built fragment becomes visible to the user, and with false when it
     * is hidden.
     */
    protected void onVisible(boolean isVisibleToUser) {
    }
}
