/*
 * A filter-bar entry that shows its adapter's rows in a drop-down popup under itself and then
 * shows the picked row's title. A click builds a fresh ListView and PopupWindow over the shared
 * adapter and switches the arrow and title to the selected look; the popup's dismiss listener
 * switches them back. Picking a row dismisses the popup first, then setSelected stores the index,
 * changes the title and notifies the listener. setAdapter must come before any click or
 * setSelected call, because both do nothing without an adapter.
 */
package com.raltedex.library.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.raltedex.library.adapter.SDSimpleAdapter;
import com.raltedex.library.utils.SDViewBinder;
import com.pelmerel.R;

import java.util.List;

/**
 * 筛选条的一项：标题和箭头，点击弹出下拉列表，选中一项后标题换成它
 */
public class SDLvCategoryView<T> extends LinearLayout
{
	/**
	 * Receives the index of a row the user picked in the popup, or of one set through setSelected
	 * with notify true.
	 */
	public interface SDLvCategoryViewListener
	{
		void onItemSelected(int position);
	}

	/** 下拉列表的适配器：每行显示getTitle */
	public abstract static class CategoryAdapter<T> extends SDSimpleAdapter<T>
	{
		public CategoryAdapter(List<T> listModel, Activity activity)
		{
			super(listModel, activity);
		}

		public abstract String getTitle(T model);

		@Override
		public int getLayoutId(int position, View convertView, ViewGroup parent)
		{
			return R.layout.item_category_dc;
		}

		@Override
		public void bindData(int position, View convertView, ViewGroup parent, T model)
		{
			SDViewBinder.setTextView((TextView) get(R.id.tv_title, convertView), getTitle(model));
		}
	}

	/** 图片在普通和选中（列表展开）时的资源 */
	public static class ViewConfig
	{
		private final ImageView mImageView;
		private int mImageNormalResId;
		private int mImageSelectedResId;

		ViewConfig(ImageView imageView)
		{
			mImageView = imageView;
		}

		public ViewConfig setImageNormalResId(int resId)
		{
			mImageNormalResId = resId;
			return this;
		}

		public ViewConfig setImageSelectedResId(int resId)
		{
			mImageSelectedResId = resId;
			return this;
		}

		void apply(boolean selected)
		{
			int resId = selected ? mImageSelectedResId : mImageNormalResId;
			// A resource id of 0 means the image was never set, so that state keeps whatever image
			// is already shown; with only a normal id set, the arrow does not change when the
			// popup opens.
			if (resId != 0)
			{
				mImageView.setImageResource(resId);
			}
		}
	}

	public final TextView mTvTitle;
	public final ImageView mIvRight;
	private final ViewConfig mConfigIvRight;
	private CategoryAdapter<T> mAdapter;
	private SDLvCategoryViewListener mListener;
	/**
	 * -1 means nothing is picked; setAdapter resets it, because an old index could point past the
	 * new adapter's rows.
	 */
	private int mSelectedIndex = -1;
	private PopupWindow mPopup;

	public SDLvCategoryView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setGravity(Gravity.CENTER);
		mTvTitle = new TextView(context);
		mIvRight = new ImageView(context);
		addView(mTvTitle);
		addView(mIvRight);
		mConfigIvRight = new ViewConfig(mIvRight);
		// The whole bar, not just the title, opens the popup.
		setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				showPopup();
			}
		});
	}

	public ViewConfig getViewConfig(View view)
	{
		return mConfigIvRight;
	}

	public void setStateNormal()
	{
		mConfigIvRight.apply(false);
		mTvTitle.setTextColor(getResources().getColor(R.color.takeaway_text));
	}

	private void setStateSelected()
	{
		mConfigIvRight.apply(true);
		mTvTitle.setTextColor(getResources().getColor(R.color.main_color));
	}

	public void setListener(SDLvCategoryViewListener listener)
	{
		mListener = listener;
	}

	public void setAdapter(CategoryAdapter<T> adapter)
	{
		mAdapter = adapter;
		mSelectedIndex = -1;
	}

	public void setTitle(String title)
	{
		mTvTitle.setText(title);
	}

	/** 选中第position项，标题换成它；notify为true时通知监听器 */
	public void setSelected(int position, boolean notify)
	{
		// Out-of-range positions and a missing adapter are ignored without notifying; for example,
		// position 5 with 5 rows does nothing.
		if (mAdapter == null || position < 0 || position >= mAdapter.getCount())
		{
			return;
		}
		mSelectedIndex = position;
		@SuppressWarnings("unchecked")
		T item = (T) mAdapter.getItem(position);
		setTitle(mAdapter.getTitle(item));
		if (notify && mListener != null)
		{
			mListener.onItemSelected(position);
		}
	}

	@SuppressWarnings("unchecked")
	public T getSelectedItem()
	{
		return mAdapter == null ? null : (T) mAdapter.getItem(mSelectedIndex);
	}

	private void showPopup()
	{
		if (mAdapter == null)
		{
			return;
		}
		ListView lv = new ListView(getContext());
		lv.setBackgroundColor(0xffffffff);
		lv.setAdapter(mAdapter);
		// The true flag makes the popup focusable, so it takes key and touch focus while it is
		// shown.
		mPopup = new PopupWindow(lv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mPopup.setOnDismissListener(new PopupWindow.OnDismissListener()
		{
			@Override
			public void onDismiss()
			{
				setStateNormal();
			}
		});
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Dismissing first runs the dismiss listener, so the normal look is restored
				// before the title changes and the listener is told.
				mPopup.dismiss();
				setSelected(position, true);
			}
		});
		// The selected look is set just before showing and is undone by setStateNormal in the
		// dismiss listener.
		setStateSelected();
		mPopup.showAsDropDown(this);
	}
}
