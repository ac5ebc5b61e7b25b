/*
 * Implements the role service by passing each call straight to the injected RoleDao with its
 * arguments unchanged, so filtering, paging and persistence all happen in the DAO.
 */
package org.welviro.cynthia.accesscontrol.service;

import java.util.Collection;
import java.util.List;

import org.welviro.cynthia.accesscontrol.dao.RoleDao;
import org.welviro.cynthia.accesscontrol.model.ResourceVo;
import org.welviro.cynthia.accesscontrol.model.Role;
import org.welviro.cynthia.accesscontrol.model.RoleMember;
import org.welviro.cynthia.accesscontrol.model.User;
import org.welviro.cynthia.core.dao.Page;
import org.welviro.cynthia.core.dao.PageInfo;
import org.welviro.cynthia.core.web.service.CrudServiceImpl;

public class RoleServiceImpl extends CrudServiceImpl implements RoleService{
	/**
	 * Injected through setRoleDao, and no method checks it for null, so a missing injection fails
	 * on the first call.
	 */
	private RoleDao roleDao;

	public void setRoleDao(RoleDao roleDao) {
		this.roleDao = roleDao;
	}

	@Override
	public Collection<Role> getRoles(User user) {
		return roleDao.getRoles(user);
	}

	@Override
	public Collection<ResourceVo> getFuncs(User user) {
		return roleDao.getFuncs(user);
	}

	@Override
	public Page<Role> getRoleList(Role role,PageInfo pageInfo) {
		return roleDao.getRoleList(role,pageInfo);
	}

	@Override
	public Role findRole4Save(Role role, boolean isNew) {
		return roleDao.findRole4Save(role, isNew);
	}

	@Override
	public List<RoleMember> queryRoleMember(RoleMember roleMember) {
		return roleDao.queryRoleMember(roleMember);
	}

	/**
	 * This overload differs from the list form only in passing pageInfo, and it returns a Page
	 * instead of a List.
	 */
	@Override
	public Page<RoleMember> queryRoleMember(RoleMember roleMember,
			PageInfo pageInfo) {
		
		return roleDao.queryRoleMember(roleMember, pageInfo);
	}

	@Override
	public void saveRoleMember(Integer roleId, Integer memberId, String memberType) {
		 roleDao.saveRoleMember(roleId, memberId, memberType);
	}


}
