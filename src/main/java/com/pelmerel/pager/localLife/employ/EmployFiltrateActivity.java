/*
 * Lets the user pick one job-filter option from one of five categories chosen by the "type" extra.
 * The category's list comes from the EmployTypeBean passed in the intent. The type code selects
 * the title, the list and the result code in matching branches. Tapping a row returns the option's
 * name and id to the caller and closes the screen.
 */
package com.pelmerel.pager.localLife.employ;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmerel.R;
import com.pelmerel.adapter.EmployTypeAdapter;
import com.pelmerel.bean.localLife.employ.EmployTypeBean;
import com.pelmerel.bean.localLife.employ.EmployTypeBean.AllEmploy.EmployType;
import com.pelmerel.util.ActivityStatsTracker;

import java.util.List;

public class EmployFiltrateActivity extends Activity implements OnItemClickListener {
	private ListView listView;
	private ImageView backButton;
	private TextView titleView;
	/**
	 * One of "P003", "P004", "P007", "P008" or "P009"; any other value leaves the title unchanged
	 * and types null.
	 */
	private String typeCode;
	private EmployTypeBean employBean;
	/**
	 * Set by bindList; onItemClick reads the tapped option by list position from this same list.
	 */
	private List<EmployType> types;

	/**
	 * 根据不同的类型，显示不同的标题
	 */
	public void updateTitle() {
		if ("P007".equals(typeCode)) {
			titleView.setText("公司行业");
		} else if ("P003".equals(typeCode)) {
			titleView.setText("工作经验");
		} else if ("P004".equals(typeCode)) {
			titleView.setText("学历要求");
		} else if ("P008".equals(typeCode)) {
			titleView.setText("公司性质");
		} else if ("P009".equals(typeCode)) {
			titleView.setText("公司规模");
		}
	}

	/**
	 * Picks the category list matching typeCode, and an adapter is attached only when that list is
	 * non-null.
	 */
	public void bindList() {
		if ("P007".equals(typeCode)) {
			types = employBean.data.P007;
		} else if ("P003".equals(typeCode)) {
			types = employBean.data.P003;
		} else if ("P004".equals(typeCode)) {
			types = employBean.data.P004;
		} else if ("P008".equals(typeCode)) {
			types = employBean.data.P008;
		} else if ("P009".equals(typeCode)) {
			types = employBean.data.P009;
		}
		if (employBean != null) {
			if (types != null) {
				listView.setAdapter(new EmployTypeAdapter(this, types));
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.localbylife_food_cateactivity_main);
		backButton = (ImageView) findViewById(R.id.back);
		listView = (ListView) findViewById(R.id.task_listview);
		titleView = (TextView) findViewById(R.id.cityname);
		// Both extras must be read before updateTitle and bindList, which depend on them.
		typeCode = getIntent().getStringExtra("type");
		employBean = (EmployTypeBean) getIntent().getSerializableExtra("employBean");// 获取类型Bean
		updateTitle();// 更新标题
		bindList();// 绑定视图

		listView.setOnItemClickListener(this);

		backButton.setOnClickListener(new FiltrateBackListener(this));// 监听返回按钮
	}

	/**
	 * The result code is 1000 plus the digits of the type code, so "P004" returns 1004 with the
	 * option's classInfoName and idClassInfoDefine. With no matching code the screen closes
	 * without setting a result.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent data = new Intent();
		data.putExtra("classInfoName", types.get(position).classInfoName);
		data.putExtra("idClassInfoDefine", types.get(position).idClassInfoDefine);
		if ("P007".equals(typeCode)) {
			setResult(1007, data);
		} else if ("P003".equals(typeCode)) {
			setResult(1003, data);
		} else if ("P004".equals(typeCode)) {
			setResult(1004, data);
		} else if ("P008".equals(typeCode)) {
			setResult(1008, data);
		} else if ("P009".equals(typeCode)) {
			setResult(1009, data);
		}
		finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with the onResume call below so the tracker sees each visible period.
		ActivityStatsTracker.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		ActivityStatsTracker.onResume(this);
	}

	/** 返回：不选，直接关闭 */
	static class FiltrateBackListener implements View.OnClickListener {
		private final EmployFiltrateActivity activity;

		FiltrateBackListener(EmployFiltrateActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.finish();
		}
	}
}
