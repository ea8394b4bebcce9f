/*
 * Right column of the menu: foods grouped under sticky category headers, each row showing name,
 * price and count. When isAllowAddCart is 1, the plus and minus buttons change the model's count,
 * save it through MerchantFoodModelDao, redraw the list and then tell the listener; any other
 * value hides the buttons. updateNumber reloads all counts from a cart list, and the position
 * lookups let callers find a category's or a food's row.
 */
package com.raltedex.dc.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltedex.dc.dao.MerchantFoodModelDao;
import com.raltedex.dc.model.MerchantFoodModel;
import com.raltedex.library.adapter.SDSimpleAdapter;
import com.raltedex.library.utils.SDViewBinder;
import com.raltedex.library.utils.SDViewUtil;
import com.raltedex.utils.SDFormatUtil;
import com.pelmerel.R;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * 菜单右边的菜，按分类分组；允许加入购物车时可加减数量，数量存入购物车
 */
public class MenuFoodAdapter_dc extends SDSimpleAdapter<MerchantFoodModel> implements StickyListHeadersAdapter
{
	public interface MenuFoodAdapterListener
	{
		void onIncreseClick(MerchantFoodModel model, View v);

		void onReduceClick(MerchantFoodModel model, View v);
	}

	private final int mIsAllowAddCart;
	private MenuFoodAdapterListener mListener;

	public MenuFoodAdapter_dc(List<MerchantFoodModel> listModel, Activity activity, int isAllowAddCart)
	{
		super(listModel, activity);
		mIsAllowAddCart = isAllowAddCart;
	}

	public void setmListener(MenuFoodAdapterListener listener)
	{
		mListener = listener;
	}

	/** 数量换成购物车里的，购物车里没有的为0 */
	public void updateNumber(List<MerchantFoodModel> listCart)
	{
		// Each food gets the count of the cart entry with the same id, or 0 if there is none; with
		// duplicate ids the last entry wins, and a null cart sets every count to 0.
		for (MerchantFoodModel model : mListModel)
		{
			int number = 0;
			if (listCart != null)
			{
				for (MerchantFoodModel cart : listCart)
				{
					if (cart.getId() == model.getId())
					{
						number = cart.getNumber();
					}
				}
			}
			model.setNumber(number);
		}
		notifyDataSetChanged();
	}

	public int getPositionByCateId(int cateId)
	{
		for (int i = 0; i < mListModel.size(); i++)
		{
			// Returns the first row of that category, which is where its sticky section begins
			// when a category's rows are contiguous.
			if (mListModel.get(i).getCate_id() == cateId)
			{
				return i;
			}
		}
		// Returns -1 when no food belongs to that category.
		return -1;
	}

	public int getPositionByFoodId(int foodId)
	{
		for (int i = 0; i < mListModel.size(); i++)
		{
			if (mListModel.get(i).getId() == foodId)
			{
				return i;
			}
		}
		return -1;
	}

	@Override
	public int getLayoutId(int position, View convertView, ViewGroup parent)
	{
		return R.layout.item_menu_food_dc;
	}

	@Override
	public void bindData(int position, View convertView, ViewGroup parent, final MerchantFoodModel model)
	{
		SDViewBinder.setTextView((TextView) get(R.id.tv_name, convertView), model.getName());
		SDViewBinder.setTextView((TextView) get(R.id.tv_price, convertView), SDFormatUtil.formatMoneyChina(model.getPrice()));
		SDViewBinder.setTextView((TextView) get(R.id.tv_number, convertView), String.valueOf(model.getNumber()));
		View add = get(R.id.tv_add, convertView);
		View minus = get(R.id.tv_minus, convertView);
		// In read-only mode the method returns early, so no click listeners are attached.
		if (mIsAllowAddCart != 1)
		{
			SDViewUtil.hide(add);
			SDViewUtil.hide(minus);
			return;
		}
		SDViewUtil.show(add);
		SDViewUtil.show(minus);
		// Listeners are set again on every bind because rows are recycled; each one captures the
		// model at the current position.
		add.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The count is changed and saved before the listener runs, so the listener sees
				// the new number.
				changeNumber(model, 1);
				if (mListener != null)
				{
					mListener.onIncreseClick(model, v);
				}
			}
		});
		minus.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Minus is ignored at a count of 0, so counts never go below 0.
				if (model.getNumber() > 0)
				{
					changeNumber(model, -1);
					if (mListener != null)
					{
						mListener.onReduceClick(model, v);
					}
				}
			}
		});
	}

	private void changeNumber(MerchantFoodModel model, int change)
	{
		model.setNumber(model.getNumber() + change);
		// Every change is written to the cart store before the redraw, so the row's count text
		// shows the stored value.
		MerchantFoodModelDao.insertOrUpdate(model);
		notifyDataSetChanged();
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_search_header_dc, parent, false);
		}
		// The header text is the category name of the food in this row.
		SDViewBinder.setTextView((TextView) get(R.id.tv_type, convertView), mListModel.get(position).getCate_name());
		return convertView;
	}

	@Override
	public long getHeaderId(int position)
	{
		// Consecutive rows with the same category id share one header, and a change of id starts a
		// new section.
		return mListModel.get(position).getCate_id();
	}
}
