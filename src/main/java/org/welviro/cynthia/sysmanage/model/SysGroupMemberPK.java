/*
 * Value type for the three-part key of a group membership: group id, user id and member type code.
 * Equality and hash cover all three fields. The same user can therefore hold separate rows in one
 * group under different member types.
 */
package org.welviro.cynthia.sysmanage.model;

import java.io.Serializable;

import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * The primary key class for the sys_group_member database table.
 */
public class SysGroupMemberPK implements Serializable {
    // default serial version id, required for serializable classes.
    private static final long serialVersionUID = 6041173775957561657L;

    // groupId
    private Integer groupId;
    // memberType
    private String memberType;
    // userId
    private Integer userId;

    /**
     * Needed for JPA to instantiate the key reflectively.
     */
    public SysGroupMemberPK() {
    }

    /**
     * The arguments come in the order group, user, type, which differs from the field order; for
     * example new SysGroupMemberPK(5, 42, "MT01").
     */
    public SysGroupMemberPK(Integer groupId, Integer userId, String memberType) {
        this.groupId = groupId;
        this.memberType = memberType;
        this.userId = userId;
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(getGroupId()).append(getMemberType()).append(getUserId()).toHashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof SysGroupMemberPK) {
            SysGroupMemberPK pk = (SysGroupMemberPK) obj;
            // All three fields of this key must be non-null before comparing, since each is
            // dereferenced. A null field on the other key just compares unequal.
            return getGroupId().equals(pk.getGroupId()) && getUserId().equals(pk.getUserId()) && getMemberType().equals(pk.getMemberType());
        }
        return false;
    }

	public Integer getGroupId() {
		return groupId;
	}

	public void setGroupId(Integer groupId) {
		this.groupId = groupId;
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
