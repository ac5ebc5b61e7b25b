/*
 * JPA entity for table sys_role_member, linking one role to one member of a given type. Its key is
 * an embedded RoleMemberPK of role id, member id and member type, and both equality and hashing go
 * through those three values.
 */
package org.welviro.cynthia.accesscontrol.model;

import java.io.Serializable;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.apache.commons.lang.builder.HashCodeBuilder;
import org.welviro.cynthia.core.web.model.CrudModel;

/**
 * 角色成员关系
 */
@Entity
@Table(name = "sys_role_member")
public class RoleMember extends CrudModel implements Serializable {
	private static final long serialVersionUID = -6968724614489396425L;
	/**
	 * Codes MT01 to MT03 are the same ones RoleMemberVo turns into labels.
	 */
	public static final String ROLE_MEMBER_TYPE_USER="MT01";
	public static final String ROLE_MEMBER_TYPE_GROUP="MT02";
	public static final String ROLE_MEMBER_TYPE_DEPARTMENT="MT03";
	@EmbeddedId
	private RoleMemberPK roleMemberPK;

	/**
	 * Reads the role through the roleId column but never writes it: with insertable and updatable
	 * off, that column's value comes only from the embedded key.
	 */
	@ManyToOne
	@JoinColumn(name = "roleId", insertable = false, updatable = false)
	private Role role;

	/** 用主健代替模型ID
	 * 
	 */
	@Override
	public Serializable getPK() {
		return this.roleMemberPK;
	}

	/** 散列码
	 *
	 */
	public int hashCode() {
		if (this.getRoleMemberPK() != null){
			return new HashCodeBuilder().append(getRoleMemberPK().getRoleId()).append(getRoleMemberPK().getMemberId()).append(getRoleMemberPK().getMemberType()).toHashCode();
		}
		return super.hashCode();
	}

	/** 比较两个角色成员
	 * 
	 */
	public boolean equals(Object obj) {
		if (obj instanceof RoleMember) {
			RoleMember other = (RoleMember) obj;
			return this.getRoleMemberPK().equals(other.getRoleMemberPK());
		}
		return false;
	}

	public RoleMemberPK getRoleMemberPK() {
		return roleMemberPK;
	}

	public void setRoleMemberPK(RoleMemberPK roleMemberPK) {
		this.roleMemberPK = roleMemberPK;
	}

	public Role getRole() {
		return role;
	}

	public void setRole(Role role) {
		this.role = role;
	}

}
