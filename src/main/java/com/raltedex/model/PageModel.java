package com.raltedex.model;

/**
 * 分页：page从1开始
 */
public class PageModel
{
	private int page;
	private int page_total;

	public int getPage()
	{
		return page;
	}

	public void resetPage()
	{
		page = 1;
	}

	/** 还有下一页时翻到下一页 */
	public boolean increment()
	{
		// Example: page 2 of 3 moves to 3 and returns true; page 3 of 3 stays and returns false.
		if (page < page_total)
		{
			page++;
			return true;
		}
		return false;
	}

	public void update(PageModel model)
	{
		// A null model from a response leaves the current paging untouched.
		if (model != null)
		{
			page = model.page;
			page_total = model.page_total;
		}
	}
}
