/*
 * Two-button hint dialog whose texts are fixed at construction and pushed into the views in
 * onCreate. The two-argument constructor uses the labels "确定" and "取消", and the theme defaults to
 * DialogTheme.
 */
package com.pelmerel.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.pelmerel.R;

public class DialogHintView extends Dialog {
	public final static int DEFAULT_STYLE = R.style.DialogTheme;
	
	private Context context;
	
	public String hinString; 
	public String hinOK;
	public String hinCancel;
	
	public TextView  tvHint;
	public TextView  btnCancel;
	public TextView  btnConfirm;
	
	
	public DialogHintView(Context context, String hintString, String hinOK, String hinCancel){
		this(context, DEFAULT_STYLE, hintString, hinOK, hinCancel);
	}
	public DialogHintView(Context context, String hintString){
		this(context, DEFAULT_STYLE, hintString, "确定", "取消");
	}
	public DialogHintView(Context context, int theme, String hintString, String hinOK, String hinCancel){
		super(context, theme);
		this.context = context;
		this.hinString = hintString;
		this.hinOK = hinOK;
		this.hinCancel = hinCancel;
		
		// Touching outside does not close it; the back key keeps the Dialog default.
		setCanceledOnTouchOutside(false);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The views exist only after onCreate, so tvHint and the buttons stay null until the
		// dialog is first created, and later changes to the hint strings are not shown. No click
		// listeners are set here.
		setContentView(R.layout.dialog_hintview);
		tvHint =  (TextView)findViewById(R.id.tv_hint);
		tvHint.setText(hinString);
		
		btnCancel =  (TextView)findViewById(R.id.btn_cancel);
		btnConfirm =  (TextView)findViewById(R.id.btn_confirm);
		
		btnCancel.setText(hinCancel);
		btnConfirm.setText(hinOK);
	}

	public void close() {
		if(this != null && this.isShowing()){
			this.dismiss();
		}
	}
	
}
