/*
 * Abstract portal page that receives text results from the forms it opens, keyed by request code,
 * through onPageResult.
 */
package com.pelmerel.pager.localLife.employ;

import android.content.Context;

import com.pelmerel.core.BasePager;

/**
 * 门户的招聘页：它打开的填写页（职位要求、学历等）把结果交回给它
 */
public abstract class EmployPager extends BasePager {
	/** 填写页按请求码交回的结果 */
	public abstract void onPageResult(int requestCode, String result);

	public EmployPager(Context context) {
		super(context);
	}
}
