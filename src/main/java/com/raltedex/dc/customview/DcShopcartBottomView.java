/*
 * Bottom cart bar of the takeaway menu. updateShopcart reads the store's cart from
 * MerchantFoodModelDao, sums portions and money into the total text, recomputes the submit button
 * and passes the list to the food-changed listener. The button's state depends on the closed flag,
 * the dishes flag, the start price and the total, so each of those setters calls updateSubmit
 * again. Clicks on the button go to the submit listener, if one is set.
 */
package com.raltedex.dc.customview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltedex.dc.dao.MerchantFoodModelDao;
import com.raltedex.dc.model.MerchantFoodModel;
import com.raltedex.utils.SDFormatUtil;
import com.pelmerel.R;

import java.util.List;

/**
 * 外卖菜单下面的购物车：份数和金额；够起送价才能去结算，商家休息时不能结算
 */
public class DcShopcartBottomView extends LinearLayout
{
	public interface OnFoodChangedListener
	{
		void onFoodChanged(List<MerchantFoodModel> listModel);
	}

	public interface OnClickSubmitListener
	{
		void onClick(View v);
	}

	private final TextView mTvTotal;
	private final TextView mTvSubmit;
	private Activity mActivity;
	private double mStartPrice;
	private boolean mIsDishes;
	private boolean mIsClosed;
	/**
	 * Cart total from the last updateShopcart, kept so that later setters can compare it with the
	 * start price.
	 */
	private double mTotal;
	private OnFoodChangedListener mListenerFoodChanged;
	private OnClickSubmitListener mListenerOnClickSubmit;

	public DcShopcartBottomView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		inflate(context, R.layout.view_dc_shopcart_bottom, this);
		mTvTotal = (TextView) findViewById(R.id.tv_shopcart_total);
		mTvSubmit = (TextView) findViewById(R.id.tv_shopcart_submit);
		mTvSubmit.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (mListenerOnClickSubmit != null)
				{
					mListenerOnClickSubmit.onClick(v);
				}
			}
		});
	}

	public void setmActivity(Activity activity)
	{
		mActivity = activity;
	}

	public void setmStartPrice(double startPrice)
	{
		mStartPrice = startPrice;
		updateSubmit();
	}

	/** 包座点菜时不看起送价，按钮为选好了 */
	public void setmIsDishes(boolean isDishes)
	{
		mIsDishes = isDishes;
		updateSubmit();
	}

	public void setmIsClosed(boolean isClosed)
	{
		mIsClosed = isClosed;
		updateSubmit();
	}

	public void setmListenerFoodChanged(OnFoodChangedListener listener)
	{
		mListenerFoodChanged = listener;
	}

	public void setmListenerOnClickSubmit(OnClickSubmitListener listener)
	{
		mListenerOnClickSubmit = listener;
	}

	/** 按商家lid购物车里的菜更新 */
	public void updateShopcart(int lid)
	{
		List<MerchantFoodModel> listModel = MerchantFoodModelDao.query(lid);
		int count = 0;
		// The total is reset before summing: 2 portions at 12.5 and 1 at 20 give a count of 3 and
		// a total of 45.
		mTotal = 0;
		for (MerchantFoodModel model : listModel)
		{
			count += model.getNumber();
			mTotal += model.getPrice() * model.getNumber();
		}
		mTvTotal.setText(count + "份 " + SDFormatUtil.formatMoneyChina(mTotal));
		updateSubmit();
		if (mListenerFoodChanged != null)
		{
			mListenerFoodChanged.onFoodChanged(listModel);
		}
	}

	/**
	 * Checks run in priority order: closed wins over everything, and dishes skips the start-price
	 * test. Otherwise a total of 45 against a start price of 60 shows the 15 still needed and
	 * disables the button.
	 */
	private void updateSubmit()
	{
		if (mIsClosed)
		{
			mTvSubmit.setText("休息中");
			mTvSubmit.setEnabled(false);
		} else if (mIsDishes)
		{
			mTvSubmit.setText("选好了");
			mTvSubmit.setEnabled(true);
		} else if (mTotal < mStartPrice)
		{
			mTvSubmit.setText("还差" + SDFormatUtil.formatMoneyChina(mStartPrice - mTotal) + "起送");
			mTvSubmit.setEnabled(false);
		} else
		{
			mTvSubmit.setText("去结算");
			mTvSubmit.setEnabled(true);
		}
	}
}
