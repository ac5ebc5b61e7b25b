/*
 * Static helpers for list actions: one builds a PageInfo from a grid's page size and page number,
 * the other fills a JSON-bound map from a query Page.
 */
package org.welviro.cynthia.core.web.action;

import java.util.Map;

import org.welviro.cynthia.core.dao.Page;
import org.welviro.cynthia.core.dao.PageInfo;
import org.welviro.cynthia.util.Assert;

public abstract class ActionHelper {

	public static PageInfo getPageInfo(int rows,int page){
		PageInfo pageInfo = new PageInfo();
		pageInfo.setPageSize(rows);
		pageInfo.setPageNumber(page);
		return pageInfo;
	}
	/**
	 * Both arguments are checked through Assert before anything is written. The "rows" entry holds
	 * the Page object itself, and "total" holds its overall count rather than the number of rows
	 * held in it.
	 */
	public static void constructJsonListMap(Map<String, Object> listMap, Page<?> queryResult) {
		Assert.notNull(listMap,"Found invalid null listMap.");
		Assert.notNull(queryResult,"Found invalid null queryResult.");
		listMap.put("total", queryResult.getTotalCount());
		listMap.put("rows", queryResult);
	}
}
