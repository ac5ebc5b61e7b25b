/*
 * Holds the paging parameters, page number and rows per page, for subclasses. Setters store values
 * as given, with no range check.
 */
package org.welviro.cynthia.core.web.model;

import java.io.Serializable;

/**
 * 分页参数的默认实现，缺省为第1页、每页20行
 * 
 */
public abstract class AbstractPaginationResolvable implements PaginationResolvable, Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Defaults to 20 rows per page, and page defaults to 1.
	 */
	private int rows = 20;

	private int page = 1;

	public int getRows() {
		return rows;
	}

	public void setRows(int rows) {
		this.rows = rows;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}
}
