/*
 * Reads and writes the two paging values, page and rows, as ints.
 */
package org.welviro.cynthia.core.web.model;

/**
 * 用于与前端JqGrid的分页参数接口交互接口
 * 
 */
public interface PaginationResolvable {

	public int getRows();
	
	public void setRows(int rows);
	
	public int getPage();

	public void setPage(int page);
}
