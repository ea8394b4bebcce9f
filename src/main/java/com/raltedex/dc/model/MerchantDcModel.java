/*
 * Takeaway merchant list entry with raw server values and formatted strings for display.
 * showDetail is transient state kept only in memory.
 */
package com.raltedex.dc.model;

import com.raltedex.utils.SDFormatUtil;
import java.util.List;

/**
 * 外卖商家
 */
public class MerchantDcModel
{
	private int id;
	private String name;
	private String preview;
	private double distance;
	private double start_price;
	private double delivery_price;
	private int is_close;
	private List<Promote_infoItemModel> promote_info;
	private transient boolean showDetail;

	public int getId()
	{
		return id;
	}

	public String getName()
	{
		return name;
	}

	public String getPreview()
	{
		return preview;
	}

	public List<Promote_infoItemModel> getListYouhuiInfo()
	{
		return promote_info;
	}

	public boolean isTakeawayClosed()
	{
		// Only the value 1 counts as closed; 0 or any other value means open.
		return is_close == 1;
	}

	public String getDistanceFormat()
	{
		// Below 1000 the distance is rounded to metres, otherwise shown as kilometres with one
		// decimal: 850.4 gives 850m and 1234 gives 1.2km.
		return distance < 1000 ? Math.round(distance) + "m" : String.format("%.1fkm", distance / 1000);
	}

	public String getStart_price_format()
	{
		return "起送价" + SDFormatUtil.formatMoneyChina(start_price);
	}

	public String getDelivery_price_format()
	{
		return "配送费" + SDFormatUtil.formatMoneyChina(delivery_price);
	}

	public boolean isShowDetail()
	{
		return showDetail;
	}

	public void setShowDetail(boolean showDetail)
	{
		this.showDetail = showDetail;
	}
}
