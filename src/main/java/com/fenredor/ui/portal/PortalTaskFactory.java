/*
 * Builds a page URL from a button id: the id's resource entry name loses its last seven characters
 * and gains ".html" after a fixed base. The suffix is cut by length only, and
 * PortalActivity.activityContext must be set first.
 */
package com.fenredor.ui.portal;

import com.fenredor.activity.PortalActivity;

/**
 * 门户"生活"栏各按钮打开的网页：按钮id的名字去掉"_button"就是网页名（job_button打开job.html）
 */
public class PortalTaskFactory {
	private static final String PAGE_BASE = "http://mg.portal.example/sdb/jsp/sdb/portal/";
	private static final PortalTaskFactory instance = new PortalTaskFactory();

	public static PortalTaskFactory getInstance() {
		return instance;
	}

	/** 按钮id对应的网页地址 */
	public String getData(int buttonId) {
		String name = PortalActivity.activityContext.getResources().getResourceEntryName(buttonId);
		return PAGE_BASE + name.substring(0, name.length() - "_button".length()) + ".html";
	}
}
