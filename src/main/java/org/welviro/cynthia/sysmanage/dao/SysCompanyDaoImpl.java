/*
 * Looks up companies by name with HQL strings built from the escaped name. Each lookup returns
 * only the first page of at most eight rows and skips the total-count query.
 */
package org.welviro.cynthia.sysmanage.dao;

import java.util.List;

import org.welviro.cynthia.core.dao.PageInfo;
import org.welviro.cynthia.core.web.dao.CrudDaoImpl;
import org.welviro.cynthia.sysmanage.model.SysCompany;

public class SysCompanyDaoImpl extends CrudDaoImpl implements SysCompanyDao{

	public List<SysCompany> getListLikeName(String companyName) {
		// Prefix match: "Ab" matches every company whose name starts with "Ab".
		String hql= "select sc from SysCompany sc where sc.companyName like '"+escapeQuotes(companyName)+"%'";
		PageInfo pageInfo = new PageInfo();
		pageInfo.setPageSize(8);
		pageInfo.setPageNumber(1);
		// Without the count query only the page elements are filled, so more than eight matches
		// are cut to eight.
		pageInfo.setNeedCount(false);
		return (List) super.getQueryResult(hql, pageInfo).getPageElements();
	}
	
	public List<SysCompany> getListByName(String companyName) {
		// Exact-name match uses the same eight-row first page.
		String hql= "select sc from SysCompany sc where sc.companyName = '"+escapeQuotes(companyName)+"'";
		PageInfo pageInfo = new PageInfo();
		pageInfo.setPageSize(8);
		pageInfo.setPageNumber(1);
		pageInfo.setNeedCount(false);
		return (List) super.getQueryResult(hql, pageInfo).getPageElements();
	}

	// doubles single quotes so the value stays inside the HQL string literal
	private static String escapeQuotes(String value) {
		return value == null ? null : value.replace("'", "''");
	}

}
