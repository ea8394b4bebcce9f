/*
 * Base for the app's fragments, built on a fixed order: onCreateView makes a new title bar, calls
 * the subclass's onCreateContentView, which normally calls setContentView, and then calls init, so
 * views injected by ViewUtils are ready in init. The fragment stays registered with SDEventManager
 * from onCreate to onDestroy. It is SDDialogManager's current page from onResume to onPause.
 */
package com.raltedex.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.ViewUtils;
import com.raltedex.constant.Constant;
import com.raltedex.library.dialog.SDDialogManager;
import com.raltedex.library.fragment.SDFragmentManager;
import com.raltedex.library.title.SDTitleItem;
import com.raltedex.library.title.SDTitleSimple;
import com.raltedex.library.utils.SDCollectionUtil;
import com.sunday.eventbus.SDBaseEvent;
import com.sunday.eventbus.SDEventManager;

import java.util.Collection;

/**
 * 外卖版本fragment的基类：子类在onCreateContentView里setContentView，再在init里初始化；
 * 可选的标题栏，xUtils注入view，收SDEventManager的事件
 */
public abstract class BaseFragment extends com.studio.jframework.base.BaseFragment implements
		SDTitleSimple.SDTitleSimpleListener
{
	protected SDTitleSimple mTitle;
	/**
	 * Read only in setContentView, so setmTitleType must run before the view is built; TITLE puts
	 * the bar above the content.
	 */
	private Constant.TitleType mTitleType = Constant.TitleType.NONE;
	private LayoutInflater mInflater;
	private View mContentView;
	private SDFragmentManager mFragmentManager;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		SDEventManager.register(this);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		SDDialogManager.setActivity(getActivity());
	}

	@Override
	public void onPause()
	{
		// Cleared before super; this also dismisses any progress dialog still open for this page.
		SDDialogManager.setActivity(null);
		super.onPause();
	}

	@Override
	public void onDestroy()
	{
		SDEventManager.unregister(this);
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Kept for setContentView, which cannot run before this point.
		mInflater = inflater;
		// A new bar for each view, because wrap gives the bar a new parent each time.
		mTitle = new SDTitleSimple(getActivity());
		mTitle.setmListener(this);
		View view = onCreateContentView(inflater, container, savedInstanceState);
		init();
		return view;
	}

	protected abstract View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

	protected void init()
	{
	}

	public void setmTitleType(Constant.TitleType titleType)
	{
		mTitleType = titleType;
	}

	/** 加载布局（有标题栏时放在标题栏下面）并注入view */
	protected View setContentView(int layoutId)
	{
		View content = mInflater.inflate(layoutId, null);
		if (mTitleType == Constant.TitleType.TITLE)
		{
			content = mTitle.wrap(content);
		}
		ViewUtils.inject(this, content);
		mContentView = content;
		return content;
	}

	/**
	 * 有数据（不为null，集合不为空）时显示本fragment，否则隐藏
	 *
	 * @return 是否有数据
	 */
	protected boolean toggleFragmentView(Object model)
	{
		// Example: null or an empty list gives false and hides the view; an empty String is not a
		// Collection, so it still shows.
		boolean show = model != null && !(model instanceof Collection && ((Collection<?>) model).isEmpty());
		// Before a content view exists, only the result is returned.
		if (mContentView != null)
		{
			mContentView.setVisibility(show ? View.VISIBLE : View.GONE);
		}
		return show;
	}

	public SDFragmentManager getSDFragmentManager()
	{
		if (mFragmentManager == null)
		{
			// Created on first use over the child fragment manager, so fragments placed with it
			// live inside this one.
			mFragmentManager = new SDFragmentManager(getChildFragmentManager());
		}
		return mFragmentManager;
	}

	public boolean isEmpty(String text)
	{
		return TextUtils.isEmpty(text);
	}

	public boolean isEmpty(Collection<?> collection)
	{
		return SDCollectionUtil.isEmpty(collection);
	}

	public void onEventMainThread(SDBaseEvent event)
	{
	}

	@Override
	public void onCLickLeft_SDTitleSimple(SDTitleItem v)
	{
		// The title's back item closes the whole activity unless a subclass overrides this.
		getActivity().finish();
	}

	@Override
	public void onCLickMiddle_SDTitleSimple(SDTitleItem v)
	{
	}

	@Override
	public void onCLickRight_SDTitleSimple(SDTitleItem v, int index)
	{
	}

	// 布局由onCreateContentView给出，jframework的模板方法在这里不用
	@Override
	protected int setLayout()
	{
		return 0;
	}

	@Override
	protected void findViews(View view)
	{
	}

	@Override
	protected void initialization()
	{
	}

	@Override
	protected void bindEvent()
	{
	}

	@Override
	protected void onCreateView()
	{
	}
}
