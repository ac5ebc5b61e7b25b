/*
 * Composite key for role membership, made of role id, member type and member id. JPA uses
 * instances as identity keys, so hashCode and equals both use all three fields.
 */
package org.welviro.cynthia.accesscontrol.model;

import java.io.Serializable;

import org.apache.commons.lang.builder.HashCodeBuilder;

/** 角色成员主健类
 */
public class RoleMemberPK implements Serializable{

	private static final long serialVersionUID = 6777535775965388254L;
	private Integer roleId;
	private String memberType;
	private Integer memberId;
	/**
	 * No-argument constructor lets JPA build the key before setting its fields.
	 */
	public RoleMemberPK(){
		
	}
	/**
	 * Arguments come in role, member id, then type order, which differs from the field order.
	 */
	public RoleMemberPK(Integer roleId,Integer memberId,String memberType){
		this.roleId=roleId;
		this.memberId=memberId;
		this.memberType=memberType;
	}
	public int hashCode() {
		return new HashCodeBuilder().append(getRoleId()).append(getMemberType()).append(getMemberId()).toHashCode();
	}
	/**
	 * All three fields of this key must be non-null. Each is compared with equals; for example
	 * role 2, member 7, "MT01" matches only that same triple.
	 */
	public boolean equals(Object obj){
		if(obj instanceof RoleMemberPK){
			RoleMemberPK pk=(RoleMemberPK)obj;
			return (this.getRoleId().equals(pk.getRoleId())&&this.getMemberId().equals(pk.getMemberId())&&this.getMemberType().equals(pk.getMemberType()));
		}
		return false;
	}
	public Integer getRoleId() {
		return roleId;
	}
	public void setRoleId(Integer roleId) {
		this.roleId = roleId;
	}
	public String getMemberType() {
		return memberType;
	}
	public void setMemberType(String memberType) {
		this.memberType = memberType;
	}
	public Integer getMemberId() {
		return memberId;
	}
	public void setMemberId(Integer memberId) {
		this.memberId = memberId;
	}	
}
