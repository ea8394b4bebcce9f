/*
 * Declares what a pager may ask of its host: page-stack moves (push, replace, pop, clear, read the
 * top), back navigation, returning to the portal home and showing a map page. It also covers
 * reporting the chosen photo source and get/set access to the shared area, area detail, page state
 * and bitmap loader.
 */
package com.fenredor.activity;

import com.lidroid.xutils.BitmapUtils;
import com.pelmerel.bean.AreaBean;
import com.pelmerel.bean.AreaDetailBean;
import com.pelmerel.core.BasePager;
import com.pelmerel.pager.MapPage;
import com.fenredor.state.PageState;

/**
 * 门户的宿主：页面栈（压入、替换、返回）、当前区域和拍照来源，由PortalActivity实现
 */
public interface HostActivity {
	void pushPager(BasePager pager);

	void replacePager(BasePager pager);

	void popPager();

	void clearPagerStack();

	BasePager getCurrentPager();

	/** 返回上一页，底栏随之显示或隐藏 */
	void updatePagerBar();

	void goBack();

	void popFromStack();

	/** 回到门户首页之前清掉页面栈 */
	void resetPortal();

	/** 显示门户首页 */
	void loadPortal();

	void showPage(MapPage page);

	void onPhotoSourceSelected(int selection);

	PageState getPageState();

	BitmapUtils getBitmapUtils();

	AreaBean getArea();

	void setArea(AreaBean area);

	AreaDetailBean getAreaDetail();

	void setAreaDetail(AreaDetailBean detail);
}
