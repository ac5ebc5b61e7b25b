/*
 * JPA entity for table sys_role_permission, granting one role access to one resource of a given
 * type. The embedded RolePermissionPK of resource id, role id and resource type is both its key
 * and the basis of its equality and hash.
 */
package org.welviro.cynthia.accesscontrol.model;

import java.io.Serializable;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.apache.commons.lang.builder.HashCodeBuilder;
import org.welviro.cynthia.core.web.model.CrudModel;

/**
 * 角色权限关系模型
 */
@Entity
@Table(name = "sys_role_permission")
public class RolePermission extends CrudModel implements Serializable {
	private static final long serialVersionUID = 2202960683477882586L;
	/**
	 * Resource type codes RT01 to RT05, held in the key's resourceType.
	 */
	public static final String ROLE_PERMISSION_RESOURCE_TYPE_FUNCTION="RT01";//函数
    public static final String ROLE_PERMISSION_RESOURCE_TYPE_DATA="RT02";//数据
    public static final String ROLE_PERMISSION_RESOURCE_TYPE_FIELD="RT03";//字段
    public static final String ROLE_PERMISSION_RESOURCE_TYPE_PAGE="RT04";//页面
    public static final String ROLE_PERMISSION_RESOURCE_TYPE_BUTTON="RT05";//按扭
    @EmbeddedId
	private RolePermissionPK permisionPK;

	/** 用组合主健代替模型ID
	 */
	@Override
	public Serializable getPK() {
		return this.permisionPK;
	}

	/** 散列码
	 *
	 */
	public int hashCode() {
		if (this.getPermisionPK() != null){
			return new HashCodeBuilder().append(getPermisionPK().getResourceId()).append(getPermisionPK().getRoleId()).append(getPermisionPK().getResourceType()).toHashCode();
		}
		return super.hashCode();
	}

	/** 比较两个角色权限
	 * 
	 */
	public boolean equals(Object obj) {
		if (obj instanceof RolePermission) {
			RolePermission other = (RolePermission) obj;
			return this.getPermisionPK().equals(other.getPermisionPK());
		}
		return false;
	}

	public RolePermissionPK getPermisionPK() {
		return permisionPK;
	}

	public void setPermisionPK(RolePermissionPK permisionPK) {
		this.permisionPK = permisionPK;
	}
	

}
