/*
 * Paging request made of a page size (default 20, 0 or more), a page number (1 or more once set),
 * an order-by string and a flag for whether a total count is needed.
 */
package org.welviro.cynthia.core.dao;

import org.welviro.cynthia.util.Assert;

/**
 * 分页model
 * 
 * 
 */
public class PageInfo {
	private int _pageSize = 20;
	/**
	 * -1 is below the setter's minimum of 1, so this value marks a page number that was never set.
	 */
	private int _pageNumber = -1;
	private String _orderByRule = "";
	/**
	 * 标识是否需要计算其分页总数
	 */
	private boolean _needCount = true;

	public int getPageSize() {
		return _pageSize;
	}

	public void setPageSize(int pageSize) {
		Assert.isTrue(pageSize >= 0, "The page size must equals or larger than 0.");

		this._pageSize = pageSize;
	}

	public int getPageNumber() {
		return _pageNumber;
	}

	public void setPageNumber(int pageNumber) {
		Assert.isTrue(pageNumber >= 1, "The page number must equals or larger than 1.");

		this._pageNumber = pageNumber;
	}

	public String getOrderByRule() {
		return _orderByRule;
	}

	public void setOrderByRule(String orderByRule) {
		this._orderByRule = orderByRule;
	}

	public boolean isNeedCount() {
		return _needCount;
	}

	public void setNeedCount(boolean needCount) {
		this._needCount = needCount;
	}
}
