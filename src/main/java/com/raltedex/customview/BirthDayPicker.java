/*
 * Shows year, month and day wheels inflated from a layout and keeps the chosen date as three
 * zero-based wheel indexes, with the year counted from 1940. Inflation finds the wheels, fills
 * their adapters and then registers this class as listener on all three. Each change rebuilds the
 * lists below it, so the month and day choices never pass today's date and the day count follows
 * the month and leap years. getBirthday formats the stored indexes, and setDateStyle hides or
 * shows the month and day wheels once the layout is inflated.
 */
package com.raltedex.customview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.raltedex.widget.ArrayWheelAdapter;
import com.raltedex.widget.OnWheelChangedListener;
import com.raltedex.widget.WheelView;
import com.pelmerel.R;

import java.util.Calendar;

/**
 * 生日选择控件
 */
public class BirthDayPicker extends FrameLayout implements
		OnWheelChangedListener {
	private WheelView wl_year, wl_month, wl_day;
	/**
	 * Index into yearDatas, offset from 1940; the default 55 selects 1995.
	 */
	private int currentYear = 55;
	private int currentMouth = 0;
	private int currentDay = 0;
	private String[] yearDatas;
	private String[] monthDatas;
	private String[] dayDatas;
	private Context context;

	/**
	 * When true only the year wheel is shown; setUpViews reads it, so after inflation it takes
	 * effect only through setDateStyle.
	 */
	private boolean mIsIdentity;

	public BirthDayPicker(Context context) {
		super(context);
		this.context = context;
	}

	public BirthDayPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The wheel fields stay null until this inflation; listeners are registered last, once
		// every wheel has an adapter.
		inflate(context, R.layout.youwo_birthday_pick, this);
		setUpViews();
		setUpData();
		setUpListener();
	}

	private void setUpViews() {
		wl_year = (WheelView) findViewById(R.id.wl_year);
		wl_month = (WheelView) findViewById(R.id.wl_month);
		wl_day = (WheelView) findViewById(R.id.wl_day);

		if (mIsIdentity) {
			// 隐藏月、日
			wl_month.setVisibility(View.GONE);
			wl_day.setVisibility(View.GONE);
		} else {
			wl_month.setVisibility(View.VISIBLE);
			wl_day.setVisibility(View.VISIBLE);
		}
	}

	private void setUpListener() {
		wl_year.addChangingListener(this);
		wl_month.addChangingListener(this);
		wl_day.addChangingListener(this);
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {

		if (wheel == wl_year) {
			// A new year can change how many months are allowed and the length of February or of
			// the current month, so months are rebuilt before days, which read currentMouth.
			currentYear = newValue;
			initMouth();
			initDay();
		} else if (wheel == wl_month) {
			currentMouth = newValue;
			initDay();
		} else if (wheel == wl_day) {
			currentDay = newValue;
		}

	}

	private void setUpData() {
		initYear();
		initMouth();
		initDay();
		wl_year.setVisibleItems(7);
		wl_month.setVisibleItems(7);
		wl_day.setVisibleItems(7);

		wl_year.setBackgroundColor(Color.parseColor("#ffffff"));
		wl_month.setBackgroundColor(Color.parseColor("#ffffff"));
		wl_day.setBackgroundColor(Color.parseColor("#ffffff"));

		wl_year.setCyclic(true);
		wl_month.setCyclic(true);
		wl_day.setCyclic(true);
	}

	private void initYear() {
		int tempYear = Calendar.getInstance().get(Calendar.YEAR);
		// One entry per year from 1940 to the current year inclusive, e.g. 85 entries in 2024,
		// with 1940年 at index 0.
		yearDatas = new String[tempYear - 1940 + 1];
		for (int i = 0; i <= tempYear - 1940; i++) {
			yearDatas[i] = new String(String.valueOf(i + 1940) + "年");
		}
		wl_year.setViewAdapter(new ArrayWheelAdapter<String>(context, yearDatas));
		wl_year.setCurrentItem(currentYear);
	}

	private void initMouth() {

		// Calendar.MONTH is zero-based, so in the current year only month + 1 entries exist, e.g.
		// 6 in June (MONTH 5); a selection past that is pulled back to the last one.
		if (Calendar.getInstance().get(Calendar.YEAR) == currentYear + 1940) {
			int month = Calendar.getInstance().get(Calendar.MONTH);
			monthDatas = new String[month + 1];
			for (int i = 1; i <= month + 1; i++) {
				if (i < 10) {
					monthDatas[i - 1] = new String("0" + i + "月");
				} else {
					monthDatas[i - 1] = new String(String.valueOf(i) + "月");
				}
			}
			if (currentMouth > month) {
				currentMouth = month;
			}
		} else {
			monthDatas = new String[12];
			for (int i = 1; i <= 12; i++) {
				if (i < 10) {
					monthDatas[i - 1] = new String("0" + i + "月");
				} else {
					monthDatas[i - 1] = new String(String.valueOf(i) + "月");
				}
			}
		}
		wl_month.setViewAdapter(new ArrayWheelAdapter<String>(context,
				monthDatas));
		wl_month.setCurrentItem(currentMouth);
	}

	private void initDay() {
		int maxDay = 31;
		// In the current year and month the list stops at today's date; otherwise indexes 3, 5, 8
		// and 10 (April, June, September, November) get 30 days and index 1 (February) gets 28 or
		// 29.
		if ((Calendar.getInstance().get(Calendar.YEAR) == currentYear + 1940)
				&& (Calendar.getInstance().get(Calendar.MONTH) == currentMouth)) {
			maxDay = Calendar.getInstance().get(Calendar.DATE);
		} else {
			if (currentMouth == 3 || currentMouth == 5 || currentMouth == 8
					|| currentMouth == 10) {
				maxDay = 30;
			} else if (currentMouth == 1) {
				if (isLeapYear(currentYear + 1940)) {
					maxDay = 29;
				} else {
					maxDay = 28;
				}
			}
		}
		setDayDatas(maxDay);
		wl_day.setViewAdapter(new ArrayWheelAdapter<String>(context, dayDatas));
		// Clamps the kept day when the new list is shorter, e.g. index 30 (the 31st) becomes 29 on
		// switching to a 30-day month.
		if (currentDay >= dayDatas.length) {
			currentDay = dayDatas.length - 1;
		}
		wl_day.setCurrentItem(currentDay);
	}

	private void setDayDatas(int maxDay) {
		dayDatas = new String[maxDay];
		for (int i = 1; i <= maxDay; i++) {
			if (i < 10) {
				dayDatas[i - 1] = new String("0" + i + "日");
			} else {
				dayDatas[i - 1] = new String(String.valueOf(i) + "日");
			}
		}

	}

	private Boolean isLeapYear(int year) {
		// Gregorian rule: 2000 is leap, 1900 is not, 2024 is.
		if ((year % 400 == 0) || (year % 4 == 0 && year % 100 != 0)) {
			return true;
		} else {
			return false;
		}
	}

	/*
	 * 获取日期
	 */
	public String getBirthday() {
		String year = String.valueOf(currentYear + 1940);
		String month = String.valueOf(currentMouth + 1);
		String day = String.valueOf(currentDay + 1);
		// Indexes are zero-based, so index 8 prints as 09 and index 9 as 10; e.g. indexes 55, 0, 4
		// give 1995-01-05.
		if (currentMouth < 9) {
			month = "0" + month;
		}
		if (currentDay < 9) {
			day = "0" + day;
		}
		return year + "-" + month + "-" + day;
	}

	/**
	 * 设置当前选择的日期
	 * 
	 * @param currentYear
	 * @param currentMouth
	 * @param currentDay
	 */
	public void setCurrentBirthDay(int currentYear, int currentMouth,
			int currentDay) {
		// Arguments are zero-based wheel indexes with the year offset from 1940, not calendar
		// values; only the day list is rebuilt here.
		this.currentYear = currentYear;
		this.currentMouth = currentMouth;
		this.currentDay = currentDay;
		wl_year.setCurrentItem(currentYear);
		wl_month.setCurrentItem(currentMouth);
		initDay();
	}

	/**
	 * 切换选择日期的格式
	 * 
	 * @param isIdentity
	 *            true:选择年，false:选择年月日
	 */
	public void setDateStyle(boolean isIdentity) {
		// Calls setUpViews again to refetch the wheels and apply the visibility, so the layout
		// must already be inflated.
		mIsIdentity = isIdentity;
		setUpViews();
	}
}
