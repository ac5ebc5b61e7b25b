/*
 * Binds the member DAO to the generic CRUD implementation with no extra queries.
 */
package org.welviro.cynthia.sysmanage.dao;

import org.welviro.cynthia.core.web.dao.CrudDaoImpl;

public class SysCompanyMemberDaoImpl extends CrudDaoImpl implements SysCompanyMemberDao{

}
