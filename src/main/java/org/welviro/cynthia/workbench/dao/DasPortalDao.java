/*
 * Data access contract for portals, portlets and per-user portlet placements; PortalAction uses it
 * for single-portal lookups, and DasPortalDaoImpl implements it.
 */
package org.welviro.cynthia.workbench.dao;

import java.util.Collection;
import java.util.Map;

import org.welviro.cynthia.workbench.model.DasPortal;
import org.welviro.cynthia.workbench.model.DasPortlet;
import org.welviro.cynthia.workbench.model.DasPortletMember;

public interface DasPortalDao {
  public DasPortal find(Object primaryKey);
  public Collection<DasPortal> getUserPortals(Integer userId);
  public Collection<DasPortlet> getAllPortlets();
  public Collection<DasPortlet> getPortlets(Integer portalId, Integer userId);
  public Collection<DasPortletMember> getPortletMembers(Integer portalId, Integer userId);
  /**
   * Returns every portlet the user has placed on any portal, grouped by portal id.
   */
  public Map<Integer, Collection<DasPortlet>> getPortlets(Integer userId);
  public void deletePortletMember(Integer portalId, Integer portletId, Integer userId);
  public boolean saveSubEntity(Collection<?> oldEntities, Collection<?> newEntities);
}
