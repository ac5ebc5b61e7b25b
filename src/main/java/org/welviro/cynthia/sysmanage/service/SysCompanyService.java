package org.welviro.cynthia.sysmanage.service;

import java.util.List;

import org.welviro.cynthia.core.web.service.CrudService;
import org.welviro.cynthia.sysmanage.model.SysCompany;

public interface SysCompanyService extends CrudService{

	/**
	 * Returns the direct children's company ids as one comma-separated string.
	 */
	public String getChildrenIds(String pId);
	
	/**
	 *根据公司名称查询 该公司列表
	 */
	public List<SysCompany> getListByName(String companyName);
	
	/**
	 * Companies whose name is like companyName; the matching rule lives in SysCompanyDao.
	 */
	public List<SysCompany> getListLikeName(String companyName);
}
