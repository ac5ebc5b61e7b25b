/*
 * Composite key for a role permission: resource id, role id and resource type. All three take part
 * in both hashCode and equals, so a permission row is told apart only by the full triple.
 */
package org.welviro.cynthia.accesscontrol.model;

import java.io.Serializable;

import org.apache.commons.lang.builder.HashCodeBuilder;

/**权限主健类
 */
public class RolePermissionPK implements Serializable{

	private static final long serialVersionUID = 6041173775957561657L;
	private Integer resourceId;
	private Integer roleId;
	private String resourceType;
	
	/**
	 * No-argument constructor lets JPA build the key before setting its fields.
	 */
	public RolePermissionPK(){
		
	}
	/**
	 * Arguments come in resource, role, type order.
	 */
	public RolePermissionPK(Integer resourceId,Integer roleId,String resourceType){
		this.resourceId=resourceId;
		this.roleId=roleId;
		this.resourceType=resourceType;
	}
	public int hashCode() {
		return new HashCodeBuilder().append(getResourceId()).append(getRoleId()).append(getResourceType()).toHashCode();
	}
	/**
	 * Needs all three fields non-null on this key. For example, resource 12, role 3, "RT01" is not
	 * equal to resource 12, role 3, "RT05".
	 */
	public boolean equals(Object obj){
		if(obj instanceof RolePermissionPK){
			RolePermissionPK pk=(RolePermissionPK)obj;
			return (this.getResourceId().equals(pk.getResourceId())&&this.getRoleId().equals(pk.getRoleId())&&this.getResourceType().equals(pk.getResourceType()));
		}
		return false;
	}
	public Integer getResourceId() {
		return resourceId;
	}
	public void setResourceId(Integer resourceId) {
		this.resourceId = resourceId;
	}
	public Integer getRoleId() {
		return roleId;
	}
	public void setRoleId(Integer roleId) {
		this.roleId = roleId;
	}
	public String getResourceType() {
		return resourceType;
	}
	public void setResourceType(String resourceType) {
		this.resourceType = resourceType;
	}

	
}
