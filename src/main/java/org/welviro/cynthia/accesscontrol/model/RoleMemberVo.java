/*
 * Describes one role member for display: id, name and type, with getMemberTypeTips turning the
 * type code into a localized label. Identity is the id and the type together.
 */
package org.welviro.cynthia.accesscontrol.model;

import java.io.Serializable;

import org.welviro.cynthia.util.TextMessageUtil;

/**  角色权限成员Vo
 */
public class RoleMemberVo implements Serializable {
	private static final long serialVersionUID = 4432645467994517178L;
	private Integer memberId;
	private String memberName;
	private String memberType;
	
	/** 用组合主健代替模型ID
	 */
	public Serializable getPK() {
		return this.memberId+"_"+this.memberType;
	}

	/** 散列码
	 *
	 */
	public int hashCode() {
		if (this.getMemberId() != null)
			return getMemberId().hashCode();
		return super.hashCode();
	}

	/** 比较两个角色成员
	 * 
	 */
	public boolean equals(Object obj) {
		if (obj instanceof RoleMemberVo) {
			RoleMemberVo fr = (RoleMemberVo) obj;
			return this.getMemberId().equals(fr.getMemberId())
					&& this.getMemberType().equals(fr.getMemberType());
		}
		return false;
	}
	
	
	public Integer getMemberId() {
		return memberId;
	}
	public void setMemberId(Integer memberId) {
		this.memberId = memberId;
	}
	public String getMemberName() {
		return memberName;
	}
	public void setMemberName(String memberName) {
		this.memberName = memberName;
	}
	public String getMemberType() {
		return memberType;
	}
	/**
	 * Maps MT01, MT02 and MT03 to their message keys, and any other code falls back to the MT01
	 * label. memberType must be non-null here.
	 */
	public String getMemberTypeTips() {
		if(memberType.equals("MT01"))
			return TextMessageUtil.getText("role.label.role.member.type.mt01");
		else if(memberType.equals("MT02"))
			return TextMessageUtil.getText("role.label.role.member.type.mt02");
		else if(memberType.equals("MT03"))
			return TextMessageUtil.getText("role.label.role.member.type.mt03");
		else 
			return TextMessageUtil.getText("role.label.role.member.type.mt01");			
	}

	public void setMemberType(String memberType) {
		this.memberType = memberType;
	}
}
