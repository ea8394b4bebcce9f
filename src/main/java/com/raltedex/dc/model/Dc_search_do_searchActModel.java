/*
 * Search response. getListContainerModel returns the raw row list with no copying or null
 * handling.
 */
package com.raltedex.dc.model;

import com.raltedex.model.BaseActModel;

import java.util.List;

/**
 * 外卖搜索的结果
 */
public class Dc_search_do_searchActModel extends BaseActModel
{
	private List<ContainerModel> list;

	public List<ContainerModel> getListContainerModel()
	{
		return list;
	}
}
