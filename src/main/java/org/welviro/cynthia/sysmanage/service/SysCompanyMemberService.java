/*
 * Contract for company membership lookups by company, user and member type code. It also covers an
 * existence check and a paged listing of users for a company.
 */
package org.welviro.cynthia.sysmanage.service;

import java.util.Collection;

import org.welviro.cynthia.accesscontrol.model.User;
import org.welviro.cynthia.core.dao.PageInfo;
import org.welviro.cynthia.core.web.service.CrudService;
import org.welviro.cynthia.sysmanage.model.SysCompanyMember;

public interface SysCompanyMemberService extends CrudService {
	public boolean checkMemberExist(User user);

	public Collection<SysCompanyMember> getCompanyMembers(Integer companyId,
	        String memberType, Integer userId);
	/**
	 * The user id comes first here, then the type, then the company, unlike the order in
	 * getCompanyMembers.
	 */
	public Collection<SysCompanyMember> getCompanyManager(Integer oldCompanyLeader,
            String memberTypeManager, Integer companyId);
	public Collection<SysCompanyMember> getCompanyMembers(Integer companyId,
            String memberType);
	
	/**
	 * The pageinfo argument limits which page of users is returned.
	 */
	public Collection<User> getListFromCompanyId(Integer companyId,PageInfo pageinfo);
	
	public Collection<SysCompanyMember> getMT01ListFromUserId(Integer userId);
	
	public Collection<SysCompanyMember> getMT03ListFromUserId(Integer userId);
	
	public Collection<SysCompanyMember> getListFromUserId(Integer userId);
}
