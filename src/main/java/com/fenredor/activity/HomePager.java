/*
 * Builds the portal home page. initView inflates the layout and wires two refresh triggers: the
 * top menu's right button and pull-to-refresh. initData fills the title, one row per district and
 * one row per shop. initData empties both lists first, so a repeat call redraws them rather than
 * appending.
 */
package com.fenredor.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmerel.R;
import com.pelmerel.bean.AreaBean;
import com.pelmerel.bean.AreaDetailBean;
import com.pelmerel.bean.Mall.MallListBean;
import com.pelmerel.core.BasePager;
import com.pelmerel.home.HomeFragment;
import com.fenredor.ui.portal.RLTopMneu;

/**
 * 门户首页：顶栏是所在的区（还没有时是默认城市），下面是同城的各区、生活服务的入口和商城的商品；
 * 下拉刷新
 */
public class HomePager extends BasePager {
	private final PortalActivity host;
	private final boolean showBack;
	private RLTopMneu topMenu;
	private LinearLayout regionList;
	private LinearLayout shopList;

	public HomePager(PortalActivity host, boolean showBack) {
		super(host);
		this.host = host;
		this.showBack = showBack;
		tag = "PortalPager";
	}

	@Override
	public View initView() {
		view = View.inflate(context, R.layout.pager_portal_home, null);
		topMenu = (RLTopMneu) view.findViewById(R.id.portal_top_menu);
		regionList = (LinearLayout) view.findViewById(R.id.portal_region_list);
		shopList = (LinearLayout) view.findViewById(R.id.portal_shop_list);
		topMenu.setBackVisible(showBack ? View.VISIBLE : View.GONE);
		topMenu.getRightView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				topMenu.refreshPortal();
			}
		});
		// refreshLayout is a static field of HomeFragment, and a SwipeRefreshLayout keeps a single
		// listener. The most recently built HomePager therefore replaces any earlier one and
		// receives every pull-to-refresh.
		HomeFragment.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				host.needsRefresh = true;
				host.refreshAfterDelay();
			}
		});
		return view;
	}

	@Override
	public void initData() {
		AreaBean area = host.getArea();
		// The title falls back to PortalActivity.defaultCity when either the area or its data is
		// null.
		topMenu.setTitle(area != null && area.data != null ? area.data.areaName : PortalActivity.defaultCity);
		regionList.removeAllViews();
		AreaDetailBean detail = host.getAreaDetail();
		if (detail != null && detail.data != null) {
			for (AreaDetailBean.AreaDetail district : detail.data) {
				// Each district becomes one row: its name, then every business circle name, each
				// after one space. For example, district "A" with circles "B" and "C" gives "A B
				// C", and a null circle list leaves just "A".
				StringBuilder line = new StringBuilder(district.areaName);
				if (district.businessCircle != null) {
					for (AreaDetailBean.BusinessCircle circle : district.businessCircle) {
						line.append(' ').append(circle.areaName);
					}
				}
				addLine(regionList, line.toString());
			}
		}
		shopList.removeAllViews();
		for (MallListBean.shop shop : PortalActivity.shopList) {
			// Rows read like "Tea  200积分": the shop name, two spaces, the points value and the
			// unit.
			addLine(shopList, shop.shopName + "  " + shop.convertPoints + "积分");
		}
	}

	private void addLine(LinearLayout list, String text) {
		// The item layout's root must be a TextView, or this cast throws.
		TextView line = (TextView) View.inflate(context, R.layout.item_portal_line, null);
		line.setText(text);
		list.addView(line);
	}
}
