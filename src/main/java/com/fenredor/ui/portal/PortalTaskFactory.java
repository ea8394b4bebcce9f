package com.fenredor.ui.portal;

import android.util.SparseArray;

import com.pelmerel.R;

/**
 * 门户"生活"栏各按钮打开的网页
 */
public class PortalTaskFactory {
	private static final String PAGE_BASE = "http://mg.portal.example/sdb/jsp/sdb/portal/";
	private static PortalTaskFactory instance;
	private final SparseArray<String> pages = new SparseArray<String>();

	private PortalTaskFactory() {
		pages.put(R.id.job_button, "job");
		pages.put(R.id.shop_button, "shop");
		pages.put(R.id.localdelicious_button, "localdelicious");
		pages.put(R.id.locallife_button, "locallife");
		pages.put(R.id.scenic_button, "scenic");
		pages.put(R.id.estate_button, "estate");
		pages.put(R.id.hotbus_button, "hotbus");
		pages.put(R.id.carpool_button, "carpool");
	}

	public static synchronized PortalTaskFactory getInstance() {
		if (instance == null) {
			instance = new PortalTaskFactory();
		}
		return instance;
	}

	/** 按钮id对应的网页地址 */
	public String getData(int buttonId) {
		return PAGE_BASE + pages.get(buttonId) + ".html";
	}
}
