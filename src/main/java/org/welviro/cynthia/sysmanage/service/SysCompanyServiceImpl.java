/*
 * Company service. getChildrenIds runs an inherited query for direct children, and the name
 * lookups delegate to the injected SysCompanyDao. That DAO must be set through its setter before
 * either name lookup is called.
 */
package org.welviro.cynthia.sysmanage.service;

import java.util.ArrayList;
import java.util.List;

import org.welviro.cynthia.core.web.service.CrudServiceImpl;
import org.welviro.cynthia.sysmanage.dao.SysCompanyDao;
import org.welviro.cynthia.sysmanage.model.SysCompany;

public class SysCompanyServiceImpl extends  CrudServiceImpl implements SysCompanyService {
	
	private SysCompanyDao sysCompanyDao;
	
	public SysCompanyDao getSysCompanyDao() {
		return sysCompanyDao;
	}
	public void setSysCompanyDao(SysCompanyDao sysCompanyDao) {
		this.sysCompanyDao = sysCompanyDao;
	}
	/**
	 * pId is trimmed and parsed as an integer, so non-numeric text throws NumberFormatException.
	 * Only direct children are listed, each id followed by a comma. Children 3 and 7 give "3,7,",
	 * and none gives "".
	 */
	public String getChildrenIds(String pId){
		List<Object> params = new ArrayList<Object>();
		params.add(Integer.valueOf(pId.trim()));
		List<SysCompany> slist = (List<SysCompany>)super.getObjectList("select c from SysCompany c where c.parentCompanyId = ?1", params);
		String ids = "";
		for(SysCompany sysCompany : slist){
			ids += sysCompany.getCompanyId()+",";
		}
		return ids;
	}
	
	/**
	 *根据公司全名查询 该公司列表
	 */
	public List<SysCompany> getListByName(String companyName) {
		return  sysCompanyDao.getListByName(companyName);
	}
	public List<SysCompany> getListLikeName(String companyName) {
		return  sysCompanyDao.getListLikeName(companyName);
	}

}
