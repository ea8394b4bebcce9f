/*
 * Click handler that takes the FoodCard stored as the clicked view's tag, raises its count by one
 * and refreshes the activity's adapter.
 */
package com.pelmerel.pager.localLife.food;

import android.view.View;

import com.pelmerel.bean.localLife.food.FoodListBean.FoodCard;

/**
 * 点菜列表里的"+"：这道菜加一份
 */
public class FoodItemListener implements View.OnClickListener {
	private final OrderDishesActivity activity;

	public FoodItemListener(OrderDishesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The row must have set its FoodCard as the view tag; any other tag fails this cast.
		FoodCard food = (FoodCard) v.getTag();
		food.setCount(food.getCount() + 1);
		activity.adapter.notifyDataSetChanged();
	}
}
