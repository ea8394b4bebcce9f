/*
 * Takeaway home-page response that bundles paging, category, sort and promotion filters, ads, the
 * merchant list and one extra merchant in dclocation. No field is initialized or checked here, so
 * any getter may return null and callers must check.
 */
package com.raltedex.dc.model;

import com.raltedex.model.BaseActModel;
import com.raltedex.model.PageModel;
import java.util.List;

/**
 * 外卖首页：商家列表和筛选条件
 */
public class Dc_indexActModel extends BaseActModel
{
	private PageModel page;
	private List<Bcate_listModel> bcate_list;
	private List<IndexActAdvsModel> advs;
	private List<MerchantDcModel> dc_location_list;
	private List<TakeawayMerchantSortModel> sort;
	private List<PromoteModel> promote;
	private MerchantDcModel dclocation;

	public PageModel getPage()
	{
		return page;
	}

	public List<Bcate_listModel> getBcate_list()
	{
		return bcate_list;
	}

	public List<IndexActAdvsModel> getAdvs()
	{
		return advs;
	}

	public List<MerchantDcModel> getDc_location_list()
	{
		return dc_location_list;
	}

	public List<TakeawayMerchantSortModel> getSort()
	{
		return sort;
	}

	public List<PromoteModel> getPromote()
	{
		return promote;
	}

	public MerchantDcModel getDclocation()
	{
		return dclocation;
	}
}
