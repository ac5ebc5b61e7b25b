/*
 * JPA entity for das_portlet_member rows, identified only by an embedded key of portal, portlet
 * and user ids. Entity equals and hashCode delegate to that key, so two instances built from equal
 * keys stand for the same row in collections. The no-argument constructors are the ones JPA uses;
 * code that places a portlet uses the key constructor.
 */
package org.welviro.cynthia.workbench.model;

import java.io.Serializable;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * A portlet a user has placed on a portal.
 */
@Entity
@Table(name="das_portlet_member")
public class DasPortletMember implements Serializable {
  private static final long serialVersionUID = 1L;

  @EmbeddedId
  private DasPortletMemberPK memberPK;

  public DasPortletMember() {
  }

  public DasPortletMember(DasPortletMemberPK memberPK) {
    this.memberPK = memberPK;
  }

  @Override
  public int hashCode() {
    // With no key yet this falls back to the identity hash, so the hash changes once a key is set;
    // put the entity into hash sets only after that.
    return memberPK == null ? super.hashCode() : memberPK.hashCode();
  }

  @Override
  public boolean equals(Object obj) {
    if (obj instanceof DasPortletMember) {
      // This entity's key must be set, because equals is called on it directly.
      return memberPK.equals(((DasPortletMember) obj).getMemberPK());
    }
    return false;
  }

  public DasPortletMemberPK getMemberPK() {
    return memberPK;
  }

  public void setMemberPK(DasPortletMemberPK memberPK) {
    this.memberPK = memberPK;
  }

  /**
   * Three-part composite key; its fields must all be non-null for equals to work.
   */
  public static class DasPortletMemberPK implements Serializable {
    private static final long serialVersionUID = 1L;

    private Integer portalId;
    private Integer portletId;
    private Integer userId;

    public DasPortletMemberPK() {
    }

    /**
     * Argument order is portal, portlet, user; swapping any two makes a different key.
     */
    public DasPortletMemberPK(Integer portalId, Integer portletId, Integer userId) {
      this.portalId = portalId;
      this.portletId = portletId;
      this.userId = userId;
    }

    @Override
    public int hashCode() {
      // Hashes the same three fields that equals compares, so equal keys always hash alike.
      return new HashCodeBuilder().append(portalId).append(portletId).append(userId).toHashCode();
    }

    @Override
    public boolean equals(Object obj) {
      if (obj instanceof DasPortletMemberPK) {
        DasPortletMemberPK pk = (DasPortletMemberPK) obj;
        return portalId.equals(pk.portalId) && portletId.equals(pk.portletId) && userId.equals(pk.userId);
      }
      return false;
    }
  }
}
