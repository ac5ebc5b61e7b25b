/*
 * Answers role questions for access control: duplicate-name checks before a role is saved, role
 * and member listings, and the roles and function URLs a logged-in user holds. getFuncs builds on
 * getRoles, which gathers active roles (status RS01) from the user's own memberships, the
 * company's memberships and each user-group membership. For each of those roles, getFuncs reads
 * the permission rows and turns every RT01 permission into one ResourceVo per operation URL.
 * Queries go through the inherited CrudDaoImpl methods and start from WHERE 1=1, so optional
 * filters can be appended as AND clauses.
 */
package org.welviro.cynthia.accesscontrol.dao;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.apache.commons.beanutils.BeanUtils;
import org.welviro.cynthia.accesscontrol.model.ResourceVo;
import org.welviro.cynthia.accesscontrol.model.Role;
import org.welviro.cynthia.accesscontrol.model.RoleMember;
import org.welviro.cynthia.accesscontrol.model.RoleMemberPK;
import org.welviro.cynthia.accesscontrol.model.RolePermission;
import org.welviro.cynthia.accesscontrol.model.RolePermissionPK;
import org.welviro.cynthia.accesscontrol.model.SysFuncOperation;
import org.welviro.cynthia.accesscontrol.model.SysFuncOperationUrl;
import org.welviro.cynthia.accesscontrol.model.User;
import org.welviro.cynthia.core.dao.Page;
import org.welviro.cynthia.core.dao.PageInfo;
import org.welviro.cynthia.core.web.dao.CrudDaoImpl;
import org.welviro.cynthia.sysmanage.model.SysGroupMember;
import org.welviro.cynthia.sysmanage.model.SysGroupMemberPK;

/**
 * 角色DAO实现
 */
public class RoleDaoImpl extends CrudDaoImpl implements RoleDao{

	/**
	 * 验证要保存到数据库的数据是否已存在
	 * @param data 角色
	 * @param flag 是否添加（true：添加，false：编辑）
	 * @return Role，存在则返回对应的对象，否则返回null
	 */
	public Role findRole4Save(Role data, boolean flag){
		// A null role counts as no conflict and returns null.
		if(data == null){
			return null;
		}
		if(flag){
			return findRole4Add(data);
		}
		return findRole4Edit(data);
	}
	/**
	 * 验证要新添加的数据是否已存在
	 * @param data Role
	 * @return Role
	 */
	private Role findRole4Add(Role data){
		StringBuilder qlString = new StringBuilder("SELECT t FROM Role t ");
		qlString.append(" WHERE 1=1 ");
		// A new role conflicts with any stored role that has the same name.
		qlString.append(" AND t.roleName = ?1");
		List<Object> params = new ArrayList<Object>();
		params.add(data.getRoleName());
		List<Role> list = (List<Role>)super.getQueryResult(qlString.toString(), params);
		return list != null && list.size() > 0 ? list.get(0) : null;
	}
	/**
	 * 验证要编辑保存到数据库中的数据是否已存在
	 * @param data Role
	 * @return Role
	 */
	private Role findRole4Edit(Role data){
		StringBuilder qlString = new StringBuilder("SELECT t FROM Role t ");
		qlString.append(" WHERE 1=1 ");
		// On edit the role's own roleId is excluded, so saving it under its current name finds no
		// conflict.
		qlString.append(" AND t.roleId != ?1");
		qlString.append(" AND t.roleName = ?2");
		List<Object> params = new ArrayList<Object>();
		params.add(data.getRoleId());
		params.add(data.getRoleName());
		List<Role> list = (List<Role>)super.getQueryResult(qlString.toString(), params);
		return list != null && list.size() > 0 ? list.get(0) : null;
	}

	/**
	 * 取得登陆用户所拥有的角色
	 * @param user 登陆用户
	 * @return Collection<Role> 登陆用户所拥有的角色
	 */
	public Collection<Role> getRoles(User user){
		// Administrators skip the membership lookups and get every role whose status is RS01.
		if(user.isAdmin()){//管理员拥有所有角色
			Role role = new Role();
			role.setStatus("RS01");
			return this.queryRoles(role);
		}
		List<Role> roleList = new ArrayList<Role>();
		// Direct memberships are MT01 rows whose memberId is the user's id; the null roleId leaves
		// the role unfiltered, and a null or non-positive user id also drops the memberId filter.
		RoleMemberPK pk = new RoleMemberPK(null, user.getUserId(), "MT01");
		RoleMember rm = new RoleMember();
		rm.setRoleMemberPK(pk);
		List<RoleMember> rmList = queryRoleMember(rm);
		for(RoleMember tmprm : rmList){
			Role role = tmprm.getRole();
			// Only roles with status RS01 are kept, and the same check is repeated for each
			// membership source below.
			if("RS01".equals(role.getStatus())){
				roleList.add(role);
			}
		}
		
		pk = new RoleMemberPK(null, user.getCompanyId(), "MT03");
		rm = new RoleMember();
		rm.setRoleMemberPK(pk);
		// A null company id skips the lookup, because queryRoleMember would otherwise drop the
		// memberId filter and match every MT03 row.
		rmList = user.getCompanyId() == null ? new ArrayList<RoleMember>() : queryRoleMember(rm);
		for(RoleMember tmprm : rmList){
			Role role = tmprm.getRole();
			if("RS01".equals(role.getStatus())){
				roleList.add(role);
			}
		}
		// Finds the user's group memberships for any group and member type; each groupId found is
		// then looked up as an MT02 member.
		SysGroupMemberPK gmPk = new SysGroupMemberPK(null, user.getUserId(), null);
		SysGroupMember gm = new SysGroupMember();
		gm.setMemberPK(gmPk);
		List<SysGroupMember> gmList = querySysGroupMember(gm);
		for(SysGroupMember tmpgm : gmList){
			Integer groupId = tmpgm.getMemberPK().getGroupId();
			pk = new RoleMemberPK(null, groupId, "MT02");
			rm = new RoleMember();
			rm.setRoleMemberPK(pk);
			rmList = queryRoleMember(rm);
			for(RoleMember tmprm : rmList){
				Role role = tmprm.getRole();
				if("RS01".equals(role.getStatus())){
					roleList.add(role);
				}
			}
		}
		// Duplicates are not removed: a role reached through the user, the company and a group
		// appears once for each route.
		return roleList;
	}
	/**
	 * 查询用户组成员
	 * @param data SysGroupMember
	 * @return List<SysGroupMember>
	 */
	private List<SysGroupMember> querySysGroupMember(SysGroupMember data){
		StringBuilder qlString = new StringBuilder("SELECT t FROM SysGroupMember t ");
		StringBuilder where = new StringBuilder(" WHERE 1=1 ");
		SysGroupMemberPK pk = data.getMemberPK();
		// Ids filter only when positive and are written in as numbers, while the member type is
		// bound as a numbered parameter.
		if(pk != null && (pk.getGroupId() != null && pk.getGroupId().intValue() > 0)){
			where.append(" AND t.memberPK.groupId = ").append(pk.getGroupId());
		}
		if(pk != null && (pk.getUserId() != null && pk.getUserId().intValue() > 0)){
			where.append(" AND t.memberPK.userId = ").append(pk.getUserId());
		}
		List<Object> params = new ArrayList<Object>();
		if(pk != null && (pk.getMemberType() != null && this.isNotEmpty(pk.getMemberType()))){
			params.add(pk.getMemberType());
			where.append(" AND t.memberPK.memberType = ?").append(params.size()).append(" ");
		}
		qlString.append(where);
		List<SysGroupMember> list = (List<SysGroupMember>)super.getQueryResult(qlString.toString(), params);
		return list;
	}
	
	/**
	 * 取得登陆用户的功能URL
	 * @param user 登陆用户
	 * @return Collection<ResourceVo> 登陆用户的功能URL
	 */
	public Collection<ResourceVo> getFuncs(User user){
		List<ResourceVo> funcList = new ArrayList<ResourceVo>();
		// getRoles runs first; the permission and URL lookups below run once for each role it
		// returns.
		Collection<Role> roleList = this.getRoles(user);
		try{
			for(Role role : roleList){
				// Only roleId is set, so this fetches every permission row of the role, whatever
				// its resource type or id.
				RolePermissionPK pk = new RolePermissionPK(null,role.getRoleId(),null);
				RolePermission rp = new RolePermission();
				rp.setPermisionPK(pk);
				List<RolePermission> rpList = queryRolePermission(rp);
				for(RolePermission tmprp : rpList){
					String resourceType = tmprp.getPermisionPK().getResourceType();
					Integer resourceId  = tmprp.getPermisionPK().getResourceId();
					if("RT01".equals(resourceType)){//功能模块
						// For RT01 the resourceId is used as the operation's funcOperId; the fetch
						// join loads the operation with its URL rows ordered by seqId, and
						// DISTINCT keeps one operation object.
						StringBuilder sql = new StringBuilder("SELECT DISTINCT fo FROM SysFuncOperation fo LEFT JOIN FETCH fo.funcOperUrl AS t WHERE t.funcOperId=")
							  .append(resourceId).append(" ORDER BY t.seqId ");
						List<SysFuncOperation> foList = (List<SysFuncOperation>)this.getObjectList(sql.toString());
						// Only the first operation is used; when the operation is missing, nothing
						// is added.
						if(foList.size() > 0){
							SysFuncOperation fo = foList.get(0);
							List<SysFuncOperationUrl> urlList = fo.getFuncOperUrl();
							int size = urlList.size();
							for(int i=0; i<size; i++){
								SysFuncOperationUrl foUrl = urlList.get(i);
								ResourceVo vo = new ResourceVo();
								// Commons BeanUtils takes the destination first, so the
								// operation's matching properties are copied into the new
								// ResourceVo; the lines after it then set the URL and permission
								// fields.
								BeanUtils.copyProperties(vo,fo);
								vo.setActionName(foUrl.getActionName());
								vo.setMethodName(foUrl.getMethodName());
								vo.setResourceId(resourceId);
								vo.setResourceType(resourceType);
								vo.setMenuId(fo.getFuncId());
								funcList.add(vo);
							}
						}
					}else if("RT02".equals(resourceType)){
						
					}else if("RT03".equals(resourceType)){
						
					}else if("RT04".equals(resourceType)){
						
					}else if("RT05".equals(resourceType)){
						
					}
				}
			}
		}catch(Exception e){
			// Any exception ends the loop; the trace is printed and the ResourceVo objects
			// collected so far are returned.
			e.printStackTrace();
		}
		return funcList;
	}
	
	/**
	 * 查询角色数据
	 * @param role Role
	 * @param pageInfo PageInfo
	 * @return Page<Role>
	 */
	public Page<Role> getRoleList(Role role, PageInfo pageInfo){
		StringBuilder sql = new StringBuilder();
		sql.append("SELECT r FROM Role r");
		sql.append(" WHERE 1=1 ");
		if(this.isNotEmpty(role.getRoleName())){
			// The name matches as a substring, and each single quote is doubled so it stays inside
			// the literal; e.g. a'b becomes LIKE '%a''b%'.
			sql.append(" AND r.roleName LIKE '%").append(role.getRoleName().replace("'", "''")).append("%'");
		}
		if(this.isNotEmpty(role.getStatus())){
			sql.append(" AND r.status='").append(role.getStatus().replace("'", "''")).append("'");
		}
		// Rows are sorted by status, then by newest lastUpdateTime within each status; pageInfo
		// decides which slice comes back in the Page.
		sql.append(" ORDER BY r.status, r.lastUpdateTime DESC ");
		Page<Role> roles = (Page<Role>)super.getObjectList(sql.toString(), pageInfo);

		return roles;
	}
	/**
	 * 查询角色数据
	 * @param role Role
	 * @return Collection<Role>
	 */
	public Collection<Role> queryRoles(Role role){
		StringBuilder sql = new StringBuilder();
		sql.append("SELECT r FROM Role r");
		sql.append(" WHERE 1=1 ");
		List<Object> params = new ArrayList<Object>();
		if(this.isNotEmpty(role.getStatus())){
			params.add(role.getStatus());
			// The placeholder number is params.size() read right after the add, so the status
			// binds to ?1; an empty status returns all roles.
			sql.append(" AND r.status = ?").append(params.size());
		}
		Collection<Role> roles = (Collection<Role>)super.getQueryResult(sql.toString(), params);

		return roles;
	}
	/**
	 * 查询角色成员
	 * @param data RoleMember
	 * @return List<RoleMember>
	 */
	public List<RoleMember> queryRoleMember(RoleMember data){
		StringBuilder qlString = new StringBuilder("SELECT t FROM RoleMember t ");
		StringBuilder where = new StringBuilder(" WHERE 1=1 ");
		RoleMemberPK pk = data.getRoleMemberPK();
		// E.g. roleId 5, memberId 7 and type MT01 give roleId = 5 AND memberId = 7 AND memberType
		// = ?1 with params [MT01]; ids that are null or not positive add no filter.
		if(pk != null && (pk.getRoleId() != null && pk.getRoleId().intValue() > 0)){
			where.append(" AND t.roleMemberPK.roleId = ").append(pk.getRoleId());
		}
		if(pk != null && (pk.getMemberId() != null && pk.getMemberId().intValue() > 0)){
			where.append(" AND t.roleMemberPK.memberId = ").append(pk.getMemberId());
		}
		List<Object> params = new ArrayList<Object>();
		if(pk != null && (pk.getMemberType() != null && this.isNotEmpty(pk.getMemberType()))){
			params.add(pk.getMemberType());
			where.append(" AND t.roleMemberPK.memberType = ?").append(params.size()).append(" ");
		}
		qlString.append(where);
		// Ordering by member type keeps each type's rows together.
		qlString.append(" ORDER BY t.roleMemberPK.memberType ");
		List<RoleMember> list = (List<RoleMember>)super.getQueryResult(qlString.toString(), params);
		return list;
	}
	/**
	 * 查询角色成员
	 * @param data RoleMember
	 * @param pageInfo PageInfo
	 * @return Page<RoleMember>
	 */
	public Page<RoleMember> queryRoleMember(RoleMember data, PageInfo pageInfo){
		StringBuilder qlString = new StringBuilder("SELECT t FROM RoleMember t ");
		StringBuilder where = new StringBuilder(" WHERE 1=1 ");
		RoleMemberPK pk = data.getRoleMemberPK();
		if(pk != null && (pk.getRoleId() != null && pk.getRoleId().intValue() > 0)){
			where.append(" AND t.roleMemberPK.roleId = ").append(pk.getRoleId());
		}
		if(pk != null && (pk.getMemberId() != null && pk.getMemberId().intValue() > 0)){
			where.append(" AND t.roleMemberPK.memberId = ").append(pk.getMemberId());
		}
		// The paged version writes the member type into the text as a quoted literal with single
		// quotes doubled, instead of binding it.
		if(pk != null && (pk.getMemberType() != null && this.isNotEmpty(pk.getMemberType()))){
			where.append(" AND t.roleMemberPK.memberType = '").append(pk.getMemberType().replace("'", "''")).append("' ");
		}
		qlString.append(where);
		qlString.append(" ORDER BY t.roleMemberPK.memberType ");
		return (Page<RoleMember>)super.getObjectList(qlString.toString(), pageInfo);
	}
	/**
	 * 角色资源权限查询
	 * @param data RolePermission
	 * @return List<RolePermission>
	 */
	private List<RolePermission> queryRolePermission(RolePermission data){
		// Uses the same filter rules as the FuncDaoImpl version: positive ids are inlined and the
		// resource type is bound as ?1.
		StringBuilder qlString = new StringBuilder("SELECT t FROM RolePermission t ");
		StringBuilder where = new StringBuilder(" WHERE 1=1 ");
		RolePermissionPK pk = data.getPermisionPK();
		if(pk != null && (pk.getResourceId() != null && pk.getResourceId().intValue() > 0)){
			where.append(" AND t.permisionPK.resourceId = ").append(pk.getResourceId());
		}
		if(pk != null && (pk.getRoleId() != null && pk.getRoleId().intValue() > 0)){
			where.append(" AND t.permisionPK.roleId = ").append(pk.getRoleId());
		}
		List<Object> params = new ArrayList<Object>();
		if(pk != null && (pk.getResourceType() != null && this.isNotEmpty(pk.getResourceType()))){
			params.add(pk.getResourceType());
			where.append(" AND t.permisionPK.resourceType = ?").append(params.size()).append(" ");
		}
		qlString.append(where);
		List<RolePermission> list = (List<RolePermission>)super.getQueryResult(qlString.toString(), params);
		return list;
	}

	/**
	 * 查询Role是否已经分配过权限
	 * @param roleId Integer
	 * @return boolean 是否已分配权限
	 */
	public boolean isRolePermissionExisted(Integer roleId){
		StringBuilder sb = new StringBuilder();
		sb.append("select rp from RolePermission rp where rp.permisionPK.roleId = ?1 ");
		ArrayList parameters = new ArrayList();
		parameters.add(roleId);
		Collection col = super.getQueryResult(sb.toString(), parameters);
		// True when at least one permission row names this role.
		return col != null && !col.isEmpty();
	}
	/**
	 * 查询指定ID的角色中是否存在指定类型的角色
	 * @param roleType String 角色类型
	 * @param roleIds Integer[]
	 * @return boolean 是否存在
	 */
	public boolean isRoleTypeExisted(String roleType, Integer[] roleIds){
		StringBuilder sb = new StringBuilder();
		sb.append("select r from Role r where r.roleType = ?1 and r.roleId in ?2");
		ArrayList parameters = new ArrayList();
		parameters.add(roleType);
		// The id array is passed as a list bound to the IN parameter; a null array makes
		// Arrays.asList throw.
		parameters.add(Arrays.asList(roleIds));
		Collection col = super.getQueryResult(sb.toString(), parameters);
		return col != null && col.size() > 0;
	}

	/**
	 * 保存角色成员
	 * @param roleId Integer Role ID
	 * @param memberId Integer 
	 * @param memberType String
	 */
	public void saveRoleMember(Integer roleId, Integer memberId, String memberType){
		RoleMemberPK pk = new RoleMemberPK(roleId, memberId, memberType);
		// Looks up the row by its full composite key and saves a new one only when none exists, so
		// repeating a call with the same three values writes nothing.
		RoleMember rm = super.findEntity(RoleMember.class, pk);
		if(rm == null){
			rm = new RoleMember();
			rm.setRoleMemberPK(pk);
			super.saveEntity(rm);
		}
	}
}
