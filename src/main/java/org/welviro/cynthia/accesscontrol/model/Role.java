/*
 * Maps one row of the sys_role table through JPA, drawing the integer key from a shared counter
 * table. The roleType string decides which of the three role checks answers true. Audit fields
 * record who created and last changed the row, and memberType is a transient value that lives only
 * in memory.
 */
package org.welviro.cynthia.accesscontrol.model;

import java.io.Serializable;
import java.sql.Timestamp;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.TableGenerator;
import javax.persistence.Transient;

import org.welviro.cynthia.core.dao.UnchangeOnUpdate;
import org.welviro.cynthia.core.web.model.CrudModel;

/**
 * 角色，类别RT01为系统管理员角色，RT03为管理角色，RT04为普通用户角色
 */
@Entity(name = "Role")
@Table(name = "sys_role")
public class Role extends CrudModel {
	private static final long serialVersionUID = 1L;

	/**
	 * The key comes from the row named sysRoleId in sys_id_counter. With allocationSize 1, each
	 * insert reads and advances that counter by one instead of reserving a block of ids.
	 */
	@Id
	@TableGenerator(name = "sysRoleGenerator", table = "sys_id_counter", pkColumnName = "IdName", valueColumnName = "Counter", pkColumnValue = "sysRoleId", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "sysRoleGenerator")
	private Integer roleId;

	private String roleName;

	private String roleType;

	private String status;

	/**
	 * creatorId and createTime are the only Role fields marked UnchangeOnUpdate, a marker from the
	 * DAO package.
	 */
	@UnchangeOnUpdate
	private Integer creatorId;

	@UnchangeOnUpdate
	private Timestamp createTime;

	private Integer lastUpdateUser;

	private Timestamp lastUpdateTime;

	// 保存角色成员时的成员类别
	@Transient
	private String memberType;

	/**
	 * Returns the generated id, which stays null until the entity has been persisted.
	 */
	@Override
	public Serializable getPK() {
		return roleId;
	}

	/**
	 * The constant is on the left of equals, so a null roleType gives false rather than a
	 * NullPointerException; for example, "RT01" gives true and "RT03" gives false.
	 */
	public boolean isAdminRole() {
		return "RT01".equals(roleType);
	}

	/**
	 * Same comparison against "RT03"; a role of type RT01 answers false here, so one role never
	 * matches both checks.
	 */
	public boolean isAdminNormalRole() {
		return "RT03".equals(roleType);
	}

	/**
	 * Matches only "RT04"; null or any other code gives false.
	 */
	public boolean isGeneralUserRole() {
		return "RT04".equals(roleType);
	}

	public Integer getRoleId() {
		return roleId;
	}

	public void setRoleId(Integer roleId) {
		this.roleId = roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getRoleType() {
		return roleType;
	}

	public void setRoleType(String roleType) {
		this.roleType = roleType;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public Integer getCreatorId() {
		return creatorId;
	}

	public void setCreatorId(Integer creatorId) {
		this.creatorId = creatorId;
	}

	public Timestamp getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Timestamp createTime) {
		this.createTime = createTime;
	}

	public Integer getLastUpdateUser() {
		return lastUpdateUser;
	}

	public void setLastUpdateUser(Integer lastUpdateUser) {
		this.lastUpdateUser = lastUpdateUser;
	}

	public Timestamp getLastUpdateTime() {
		return lastUpdateTime;
	}

	public void setLastUpdateTime(Timestamp lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}

	public String getMemberType() {
		return memberType;
	}

	public void setMemberType(String memberType) {
		this.memberType = memberType;
	}
}
