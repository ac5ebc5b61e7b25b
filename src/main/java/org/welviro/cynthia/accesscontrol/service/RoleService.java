/*
 * Declares role services: the roles and function resources assigned to a user, a paged role list
 * filtered by a sample role, finding a role for saving, role-member queries with and without
 * paging, and adding a member to a role by member id and member type.
 */
package org.welviro.cynthia.accesscontrol.service;

import java.util.Collection;
import java.util.List;

import org.welviro.cynthia.accesscontrol.model.ResourceVo;
import org.welviro.cynthia.accesscontrol.model.Role;
import org.welviro.cynthia.accesscontrol.model.RoleMember;
import org.welviro.cynthia.accesscontrol.model.User;
import org.welviro.cynthia.core.dao.Page;
import org.welviro.cynthia.core.dao.PageInfo;
import org.welviro.cynthia.core.web.service.CrudService;

public interface RoleService extends CrudService {

	/**
	 * 获取用户被分配的角色列表
	 * @param user
	 * @return
	 */
	public Collection<Role> getRoles(User user);

	/***
	 * 获取用户被分配的功能资源列表
	 * @param user
	 * @return
	 */
	public Collection<ResourceVo> getFuncs(User user);
	
	/***
	 * 获取角色信息列表(无预先预置授权)
	 * @return
	 */
	public Page<Role> getRoleList(Role role,PageInfo pageInfo);

	Role findRole4Save(Role role, boolean isNew);

	List<RoleMember> queryRoleMember(RoleMember roleMember);

	Page<RoleMember> queryRoleMember(RoleMember roleMember, PageInfo pageInfo);

	void saveRoleMember(Integer roleId, Integer memberId, String memberType);

}
