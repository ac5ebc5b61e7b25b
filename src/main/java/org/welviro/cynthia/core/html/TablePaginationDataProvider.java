/*
 * Adds paging to TableDataProvider: getListData is narrowed to return a Page, and page-position
 * queries drive the pagination links.
 */
package org.welviro.cynthia.core.html;

import org.welviro.cynthia.core.dao.Page;

public interface TablePaginationDataProvider extends TableDataProvider {

	public Page<?> getListData();


	int getPageNumber();
	int getMaxPageNumber();
	int getPageSize();
	int getTotalCount();

	boolean hasNextPage();
	boolean hasPreviousPage();
	boolean isFirstPage();
	boolean isLastPage();
}
