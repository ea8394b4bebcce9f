/*
 * Base activity for the takeaway pages: onCreate builds a simple title bar that reports to this
 * activity and registers with SDEventManager, and onDestroy unregisters. Subclasses must call
 * setmTitleType before setContentView, which reads the type to decide whether to wrap the layout
 * in the title bar and then runs xUtils view injection. The left title button finishes the
 * activity; the other click callbacks and onEventMainThread are empty hooks to override.
 */
package com.raltedex;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.lidroid.xutils.ViewUtils;
import com.raltedex.constant.Constant;
import com.raltedex.library.fragment.SDFragmentManager;
import com.raltedex.library.title.SDTitleItem;
import com.raltedex.library.title.SDTitleSimple;
import com.raltedex.library.utils.SDCollectionUtil;
import com.sunday.eventbus.SDBaseEvent;
import com.sunday.eventbus.SDEventManager;

import java.util.Collection;

/**
 * 外卖版本页面的基类：可选的标题栏，xUtils注入view，收SDEventManager的事件
 */
public class BaseActivity extends com.pelmerel.common.BaseActivity implements View.OnClickListener,
		SDTitleSimple.SDTitleSimpleListener
{
	protected Activity mActivity;
	protected SDTitleSimple mTitle;
	private Constant.TitleType mTitleType = Constant.TitleType.NONE;
	private SDFragmentManager mFragmentManager;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mActivity = this;
		mTitle = new SDTitleSimple(this);
		mTitle.setmListener(this);
		SDEventManager.register(this);
	}

	@Override
	protected void onDestroy()
	{
		SDEventManager.unregister(this);
		super.onDestroy();
	}

	public void setmTitleType(Constant.TitleType titleType)
	{
		mTitleType = titleType;
	}

	/** 有标题栏时把布局放在标题栏下面 */
	@Override
	public void setContentView(int layoutResID)
	{
		View content = getLayoutInflater().inflate(layoutResID, null);
		if (mTitleType == Constant.TitleType.TITLE)
		{
			content = mTitle.wrap(content);
		}
		super.setContentView(content);
		// Injection runs after the content is set, so annotated views are looked up in the final
		// hierarchy, including the title wrapper.
		ViewUtils.inject(this);
	}

	public SDFragmentManager getSDFragmentManager()
	{
		// Created on first use and then reused, wrapping the support fragment manager.
		if (mFragmentManager == null)
		{
			mFragmentManager = new SDFragmentManager(getSupportFragmentManager());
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
	public void onClick(View v)
	{
	}

	@Override
	public void onCLickLeft_SDTitleSimple(SDTitleItem v)
	{
		finish();
	}

	@Override
	public void onCLickMiddle_SDTitleSimple(SDTitleItem v)
	{
	}

	@Override
	public void onCLickRight_SDTitleSimple(SDTitleItem v, int index)
	{
	}
}
