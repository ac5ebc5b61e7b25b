/*
 * JPA entity for das_portal_member rows; its whole identity is an embedded portal and user id
 * pair.
 */
package org.welviro.cynthia.workbench.model;

import java.io.Serializable;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * A non-shared portal a user may see; read only in the user portal query.
 */
@Entity
@Table(name="das_portal_member")
public class DasPortalMember implements Serializable {
  private static final long serialVersionUID = 1L;

  @EmbeddedId
  private DasPortalMemberPK memberPK;

  /**
   * Embedded key whose equals and hashCode both use portalId and userId, so keys with the same
   * pair match in hash sets and in persistence-context lookups.
   */
  public static class DasPortalMemberPK implements Serializable {
    private static final long serialVersionUID = 1L;

    private Integer portalId;
    private Integer userId;

    @Override
    public int hashCode() {
      return new HashCodeBuilder().append(portalId).append(userId).toHashCode();
    }

    @Override
    public boolean equals(Object obj) {
      if (obj instanceof DasPortalMemberPK) {
        DasPortalMemberPK pk = (DasPortalMemberPK) obj;
        // Both ids of this key must be non-null, since equals is called on them directly.
        return portalId.equals(pk.portalId) && userId.equals(pk.userId);
      }
      return false;
    }
  }
}
