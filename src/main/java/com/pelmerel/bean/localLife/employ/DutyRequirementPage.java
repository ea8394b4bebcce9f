/*
 * Page for editing a job's duty requirement text, opened from an EmployPager. initView inflates
 * the layout and sends the back, clear-all and confirm clicks to onClick. onResume fills the edit
 * box from the string given to the three-argument constructor. Confirming hands the edited text to
 * the pager through onPageResult, then returns through the hosting activity.
 */
package com.pelmerel.bean.localLife.employ;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmerel.R;
import com.pelmerel.core.BasePager;
import com.pelmerel.pager.localLife.employ.EmployPager;
import com.fenredor.activity.HostActivity;

public class DutyRequirementPage extends BasePager implements OnClickListener{

	private EditText dutyRequirementEdit;
	private TextView cleanAll;
	private Button buttonOk;
	private EmployPager page;
	private ImageView viewBack;
	String dytyStr;
	
	/**
	 * The context must be a HostActivity, because onClick and commit cast it to call goBack.
	 */
	public DutyRequirementPage(Context context) {
		super(context);
	}
	
	/**
	 * Chains through the two-argument constructor, so page is set before the initial text is
	 * stored.
	 */
	public DutyRequirementPage(Context context,EmployPager page,String str){
		this(context, page);
		this.dytyStr=str;
	}
	
	
	public DutyRequirementPage(Context context, EmployPager employPager) {
		this(context);
		this.page=employPager;
	}
	
	@Override
	public View initView() {
		view = View.inflate(context, R.layout.activity_duty_requirement, null);
		viewBack = (ImageView)view.findViewById(R.id.viewBAck_requirement);
		cleanAll = (TextView)view.findViewById(R.id.cleanAll_requirement);
		buttonOk = (Button)view.findViewById(R.id.buttonOk_requirement);
		dutyRequirementEdit = (EditText)view.findViewById(R.id.duty_requirement_content);
		
		viewBack.setOnClickListener(this);
		cleanAll.setOnClickListener(this);
		buttonOk.setOnClickListener(this);
		
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Leaves without calling onPageResult, so the pager receives nothing from this page.
		case R.id.viewBAck_requirement:
			((HostActivity)context).goBack();
			break;
		case R.id.cleanAll_requirement:
			dutyRequirementEdit.setText("");
			break;
		case R.id.buttonOk_requirement:
			commit();
			break;

		default:
			break;
		}
	}
	@Override
	public void onResume() {
		// Runs on every resume, so any typed text is replaced by the constructor's string.
		dutyRequirementEdit.setText(dytyStr);
	}
	private void commit() {
		// hand the entered requirement back to the pager under its request code
		page.onPageResult(1048581,dutyRequirementEdit.getText().toString());
		((HostActivity)context).goBack();
	}

	

	@Override
	public void initData() {
	}


	@Override
	public void onPause() {
	}

	@Override
	public void onDestroy() {
	}

}
