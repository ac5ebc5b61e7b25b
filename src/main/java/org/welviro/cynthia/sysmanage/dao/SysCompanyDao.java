/*
 * Adds company lookups by name prefix and by exact name to the generic CRUD DAO.
 */
package org.welviro.cynthia.sysmanage.dao;

import java.util.List;

import org.welviro.cynthia.core.web.dao.CrudDao;
import org.welviro.cynthia.sysmanage.model.SysCompany;

public interface SysCompanyDao extends CrudDao{

	public List<SysCompany> getListLikeName(String companyName);
	
	public List<SysCompany> getListByName(String companyName);
	
}
