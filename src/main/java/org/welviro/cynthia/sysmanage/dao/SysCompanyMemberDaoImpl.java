package org.welviro.cynthia.sysmanage.dao;

import org.welviro.cynthia.core.web.dao.CrudDao;

public interface SysCompanyMemberDaoImpl extends CrudDao{

}
