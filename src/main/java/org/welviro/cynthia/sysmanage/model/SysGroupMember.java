/*
 * JPA entity for one membership row that links a group, a user and a member type, identified by
 * the embedded SysGroupMemberPK. The group and user associations map the same columns as read-only
 * (insertable and updatable false), so only the key decides the stored ids. hashCode and equals
 * both work from the key's three fields.
 */
package org.welviro.cynthia.sysmanage.model;

import java.io.Serializable;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.apache.commons.lang.builder.HashCodeBuilder;
import org.welviro.cynthia.accesscontrol.model.User;
import org.welviro.cynthia.core.web.model.CrudModel;

/**
 * The persistent class for the sys_group_member database table.
 */
@Entity
@Table(name = "sys_group_member")
public class SysGroupMember extends CrudModel implements Serializable {

    private static final long serialVersionUID = -4872151744564565099L;

    /** 组成员类别 ：普通成员. */
    public static final String SYS_GROUP_MEMBER_TYPE_MEMBER = "MT03";

    /** 组成员类别 ：副组长. */
    public static final String SYS_GROUP_MEMBER_TYPE_VICE_MANAGER = "MT02";

    /** 组成员类别 ：组长. */
    public static final String SYS_GROUP_MEMBER_TYPE_MANAGER = "MT01";

    /**
     * Must be set before persisting. Calling setGroup or setUser alone does not change the groupId
     * or userId that are written.
     */
    @EmbeddedId
    private SysGroupMemberPK memberPK;

    // 所属组
    @ManyToOne
    @JoinColumn(name = "groupId", insertable = false, updatable = false)
    private SysGroup group;

    // 所属用户
    @ManyToOne
    @JoinColumn(name = "userId", insertable = false, updatable = false)
    private User user;

    @Override
    public Serializable getPK() {
        return memberPK;
    }

    @Override
    public int hashCode() {
        // This hashes the same three fields in the same order as SysGroupMemberPK.hashCode, so
        // equal keys give equal hashes here too.
        if (null != getMemberPK()) {
            return new HashCodeBuilder().append(getMemberPK().getGroupId()).append(getMemberPK().getMemberType())
                    .append(getMemberPK().getUserId()).toHashCode();
        }
        // Without a key, equals only matches the same instance, so the inherited hash keeps the
        // two consistent.
        return super.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof SysGroupMember) {
            SysGroupMember gm = (SysGroupMember) obj;
            // Two members with equal keys are equal even if their loaded group or user references
            // differ.
            return this == gm || (getMemberPK() != null && getMemberPK().equals(gm.getMemberPK()));
        }
        return false;
    }

    public SysGroupMemberPK getMemberPK() {
        return memberPK;
    }

    public void setMemberPK(SysGroupMemberPK memberPK) {
        this.memberPK = memberPK;
    }

    public SysGroup getGroup() {
        return group;
    }

    public void setGroup(SysGroup group) {
        this.group = group;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

}
