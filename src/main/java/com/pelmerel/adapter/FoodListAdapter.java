/*
 * Shows the dishes for ordering, each row with name, price and ordered count. Each row's add
 * button carries its FoodCard as the view tag, so the shared FoodItemListener can tell which dish
 * was tapped. updateData appends a further page to the existing rows.
 */
package com.pelmerel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pelmerel.R;
import com.pelmerel.bean.localLife.food.FoodListBean.FoodCard;
import com.pelmerel.pager.localLife.food.FoodItemListener;

import java.util.List;

/**
 * 点菜的菜品列表：菜名、价格、已点份数，"+"加一份（交给FoodItemListener）
 */
public class FoodListAdapter extends ArrayAdapter<FoodCard> {
	private final FoodItemListener listener;

	public FoodListAdapter(Context context, List<FoodCard> foods, FoodItemListener listener) {
		// Resource 0 is passed because getView inflates its own layout and never calls the
		// ArrayAdapter version.
		super(context, 0, foods);
		this.listener = listener;
	}

	/** 下一页的菜接在后面 */
	public void updateData(List<FoodCard> more) {
		addAll(more);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView : View.inflate(getContext(), R.layout.item_portal_food, null);
		FoodCard food = getItem(position);
		((TextView) view.findViewById(R.id.portal_food_name)).setText(food.foodName);
		// A non-empty discount price takes precedence: for price 20 and discountPrice 15 the row
		// shows ￥15, and for a null or empty discountPrice it shows ￥20.
		String price = food.discountPrice == null || food.discountPrice.equals("") ? food.price : food.discountPrice;
		((TextView) view.findViewById(R.id.portal_food_price)).setText("￥" + price);
		((TextView) view.findViewById(R.id.portal_food_count)).setText(food.count > 0 ? "x" + food.count : "");
		View add = view.findViewById(R.id.portal_food_add);
		// The tag is set again on every bind, so a recycled row points at the dish it now shows.
		add.setTag(food);
		add.setOnClickListener(listener);
		return view;
	}
}
