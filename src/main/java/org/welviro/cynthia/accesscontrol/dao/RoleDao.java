package org.welviro.cynthia.accesscontrol.dao;

import java.util.Collection;
import java.util.List;

import org.welviro.cynthia.accesscontrol.model.ResourceVo;
import org.welviro.cynthia.accesscontrol.model.Role;
import org.welviro.cynthia.accesscontrol.model.RoleMember;
import org.welviro.cynthia.accesscontrol.model.User;
import org.welviro.cynthia.core.dao.Page;
import org.welviro.cynthia.core.dao.PageInfo;
import org.welviro.cynthia.core.web.dao.CrudDao;

/**
 * 角色DAO接口
 */
public interface RoleDao extends CrudDao{
	/**
	 * 取得登陆用户所拥有的角色
	 * @param user 登陆用户
	 * @return Collection<Role> 登陆用户所拥有的角色
	 */
	public Collection<Role> getRoles(User user);
	/**
	 * 取得登陆用户的功能URL
	 * @param user 登陆用户
	 * @return Collection<ResourceVo> 登陆用户的功能URL
	 */
	public Collection<ResourceVo> getFuncs(User user);
	/**
	 * 查询角色数据
	 * @param role Role
	 * @param pageInfo PageInfo
	 * @return Page<Role>
	 */
	public Page<Role> getRoleList(Role role, PageInfo pageInfo);
	/**
	 * 验证要保存到数据库的数据是否已存在
	 * @param data 角色
	 * @param flag 是否添加（true：添加，false：编辑）
	 * @return Role，存在则返回对应的对象，否则返回null
	 */
	public Role findRole4Save(Role data, boolean flag);
	/**
	 * 查询角色成员
	 * @param data RoleMember
	 * @return List<RoleMember>
	 */
	public List<RoleMember> queryRoleMember(RoleMember data);
	/**
	 * 查询角色成员
	 * @param data RoleMember
	 * @param pageInfo PageInfo
	 * @return Page<RoleMember>
	 */
	public Page<RoleMember> queryRoleMember(RoleMember data, PageInfo pageInfo);
	/**
	 * 查询Role是否已经分配过权限
	 * @param roleId Integer
	 * @return boolean 是否已分配权限
	 */
	public boolean isRolePermissionExisted(Integer roleId);
	/**
	 * 查询指定ID的角色中是否存在指定类型的角色
	 * @param roleType String 角色类型
	 * @param roleIds Integer[]
	 * @return boolean 是否存在
	 */
	public boolean isRoleTypeExisted(String roleType, Integer[] roleIds);
	
	/**
	 * 保存角色成员
	 * @param roleId Integer Role ID
	 * @param memberId Integer 
	 * @param memberType String
	 */
	public void saveRoleMember(Integer roleId, Integer memberId, String memberType);
}
