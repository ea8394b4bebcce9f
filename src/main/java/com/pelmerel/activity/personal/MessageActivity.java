/*
 * Hosts two message tabs in a ViewPager, personal messages at page 0 and system messages at page
 * 1, and keeps them in step with a RadioGroup. Checking a tab moves the pager, and swiping to a
 * page checks the matching radio button, so each side drives the other through onCheckedChanged
 * and onPageSelected. Both fields are filled in onCreate before the first tab is checked.
 */
package com.pelmerel.activity.personal;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pelmerel.R;
import com.pelmerel.adapter.MainPagerAdapter;
import com.pelmerel.common.BaseActivity;
import com.pelmerel.fragment.personal.PersonalMessageFragment;
import com.pelmerel.fragment.personal.SystemMessageFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的消息：“我的消息”（城市圈里的评论和赞）和“系统消息”（订单通知等）两个标签页
 */
public class MessageActivity extends BaseActivity implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {

	private ViewPager mPager;
	private RadioGroup mTabs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message);
		((TextView) findViewById(R.id.tv_title_zzx)).setText("我的消息");
		((ImageView) findViewById(R.id.iv_back_zzx)).setOnClickListener(this);
		// The list order fixes the page indices: 0 is the personal fragment and 1 the system
		// fragment, matching the index mapping in both callbacks.
		List<Fragment> fragments = new ArrayList<Fragment>();
		fragments.add(new PersonalMessageFragment());
		fragments.add(new SystemMessageFragment());
		mPager = (ViewPager) findViewById(R.id.message_pager);
		mPager.setAdapter(new MainPagerAdapter(getSupportFragmentManager(), fragments));
		mPager.addOnPageChangeListener(this);
		mTabs = (RadioGroup) findViewById(R.id.message_tabs);
		mTabs.setOnCheckedChangeListener(this);
		// Checking the personal tab here calls onCheckedChanged, which sets the pager to page 0,
		// so mPager must already have its adapter at this point.
		mTabs.check(R.id.message_tab_personal);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any id other than the system tab maps to page 0.
		mPager.setCurrentItem(checkedId == R.id.message_tab_system ? 1 : 0);
	}

	@Override
	public void onPageSelected(int position) {
		// Positions other than 1 check the personal tab. The onCheckedChanged this triggers asks
		// the pager for the page that is already current.
		mTabs.check(position == 1 ? R.id.message_tab_system : R.id.message_tab_personal);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back_zzx:
			finish();
			break;
		}
	}
}
