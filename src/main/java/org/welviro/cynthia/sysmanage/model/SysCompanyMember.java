/*
 * Maps a sys_company_member row whose whole identity is a composite key of company id, member type
 * and user id. The same user can therefore appear in one company several times under different
 * member types. equals and hashCode on both the entity and the key are defined by those three
 * values, so entities with equal keys match in hash-based collections.
 */
package org.welviro.cynthia.sysmanage.model;

import java.io.Serializable;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.apache.commons.lang.builder.HashCodeBuilder;
import org.welviro.cynthia.core.web.model.CrudModel;

/**
 * 单位成员，成员类别MT01为负责人，MT02为副职，MT03为普通成员
 */
@Entity
@Table(name = "sys_company_member")
public class SysCompanyMember extends CrudModel {
	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private SysCompanyMemberPK memberPK;

	@Override
	public Serializable getPK() {
		return memberPK;
	}

	@Override
	public int hashCode() {
		// Uses the key's hash when a key is set; otherwise it falls back to the inherited
		// hashCode.
		if (null != memberPK) {
			return memberPK.hashCode();
		}
		return super.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		// Two members are equal exactly when their keys are equal; any object of another type
		// gives false.
		if (obj instanceof SysCompanyMember) {
			return memberPK.equals(((SysCompanyMember) obj).getMemberPK());
		}
		return false;
	}

	public SysCompanyMemberPK getMemberPK() {
		return memberPK;
	}

	public void setMemberPK(SysCompanyMemberPK memberPK) {
		this.memberPK = memberPK;
	}

	/**
	 * The primary key class for the sys_company_member database table.
	 */
	public static class SysCompanyMemberPK implements Serializable {
		private static final long serialVersionUID = 1L;

		private Integer companyId;

		private String memberType;

		private Integer userId;

		@Override
		public int hashCode() {
			// Builds the hash from companyId, memberType and userId in that order, the same three
			// fields equals compares, which keeps the hashCode and equals contract.
			return new HashCodeBuilder().append(companyId).append(memberType).append(userId).toHashCode();
		}

		@Override
		public boolean equals(Object obj) {
			if (obj instanceof SysCompanyMemberPK) {
				SysCompanyMemberPK pk = (SysCompanyMemberPK) obj;
				// All three fields must match; for example, company 5, user 7 with MT01 differs
				// from company 5, user 7 with MT03.
				return companyId.equals(pk.getCompanyId()) && userId.equals(pk.getUserId()) && memberType.equals(pk.getMemberType());
			}
			return false;
		}

		public Integer getCompanyId() {
			return companyId;
		}

		public void setCompanyId(Integer companyId) {
			this.companyId = companyId;
		}

		public String getMemberType() {
			return memberType;
		}

		public void setMemberType(String memberType) {
			this.memberType = memberType;
		}

		public Integer getUserId() {
			return userId;
		}

		public void setUserId(Integer userId) {
			this.userId = userId;
		}
	}
}
