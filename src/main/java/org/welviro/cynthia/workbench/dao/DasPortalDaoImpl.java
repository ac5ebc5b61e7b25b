/*
 * Runs JPQL queries with positional parameters through DaoBaseSupport. It reads portals, portlets
 * and the member rows that link a portlet to a portal for one user, and it deletes one such row.
 * Each parameter list is filled in the order of its ?1, ?2 and ?3 markers. Portlet results are
 * sorted by displayOrder ascending, and the grouping method keeps that order within each portal.
 */
package org.welviro.cynthia.workbench.dao;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.welviro.cynthia.core.dao.orm.DaoBaseSupport;
import org.welviro.cynthia.util.CollectionUtil;
import org.welviro.cynthia.workbench.model.DasPortal;
import org.welviro.cynthia.workbench.model.DasPortlet;
import org.welviro.cynthia.workbench.model.DasPortletMember;

public class DasPortalDaoImpl extends DaoBaseSupport implements DasPortalDao {
  @SuppressWarnings("unchecked")
  public Collection<DasPortal> getUserPortals(Integer userId) {
    StringBuilder sb = new StringBuilder();
    sb.append("select p from DasPortal p ").append(
        " where p.shared = 1 or p.portalId in ( ").append(
        " select dpm.memberPK.portalId from DasPortalMember dpm where dpm.memberPK.userId = ?1 ").append(
        " ) order by p.displayOrder asc");

    ArrayList<Integer> parameters = new ArrayList<Integer>(1);
    parameters.add(userId);

    return (Collection<DasPortal>) super.getQueryResult(sb.toString(), parameters);
  }

  public Collection<DasPortlet> getAllPortlets() {
    StringBuilder sb = new StringBuilder();
    sb.append("select p from DasPortlet p order by p.displayOrder asc");
    return (Collection<DasPortlet>) super.getQueryResult(sb.toString());
  }

  /**
   * The join through member rows keeps only the portlets this user placed on this portal.
   */
  public Collection<DasPortlet> getPortlets(Integer portalId, Integer userId) {
    StringBuilder sb = new StringBuilder();
    sb.append("select p from DasPortlet p, DasPortletMember dpm").append(
        " where p.portletId = dpm.memberPK.portletId and dpm.memberPK.portalId = ?1").append(
        " and dpm.memberPK.userId = ?2 ").append(
        " order by p.displayOrder asc ");

    ArrayList<Object> parameters = new ArrayList<Object>();
    parameters.add(portalId);
    parameters.add(userId);

    return (Collection<DasPortlet>) super.getQueryResult(sb.toString(), parameters);
  }
  
  @SuppressWarnings("unchecked")
  public Map<Integer, Collection<DasPortlet>> getPortlets(Integer userId) {
    StringBuilder sb = new StringBuilder();
    sb.append("select p, dpm.memberPK.portalId from DasPortlet p, DasPortletMember dpm").append(
        " where p.portletId = dpm.memberPK.portletId and dpm.memberPK.userId = ?1").append(
        " order by p.displayOrder asc");

    ArrayList<Integer> parameters = new ArrayList<Integer>(1);
    parameters.add(userId);

    Collection<Object[]> col = (Collection<Object[]>)super.getQueryResult(sb.toString(), parameters);
    HashMap<Integer, Collection<DasPortlet>> map = new HashMap<Integer, Collection<DasPortlet>>();
    if(!CollectionUtil.isEmpty(col)){
      for(Object[] objs : col){
        DasPortlet dp = (DasPortlet)objs[0];
        Integer portalId = (Integer)objs[1];
        if(map.containsKey(portalId)){
          Collection<DasPortlet> portletList = map.get(portalId);
          portletList.add(dp);
        }else{
          Collection<DasPortlet> portletList = new ArrayList<DasPortlet>();
          portletList.add(dp);
          map.put(portalId, portletList);
        }
      }
    }
    return map;
  }
  
  /**
   * Bulk JPQL delete of the rows matching all three key parts; no entity is loaded first.
   */
  public void deletePortletMember(Integer portalId, Integer portletId, Integer userId){
    StringBuilder sb = new StringBuilder();
    sb.append("delete from DasPortletMember dpm").append(
      " where dpm.memberPK.portalId = ?1 and dpm.memberPK.portletId = ?2").append(
      " and dpm.memberPK.userId = ?3 ");
    
    ArrayList<Integer> parameters = new ArrayList<Integer>();
    parameters.add(portalId);
    parameters.add(portletId);
    parameters.add(userId);
    super.executeUpdate(sb.toString(), parameters);
  }

  @SuppressWarnings("unchecked")
  public Collection<DasPortletMember> getPortletMembers(Integer portalId, Integer userId){
    StringBuilder sb = new StringBuilder();
    sb.append("select dpm from DasPortletMember dpm").append(
      " where dpm.memberPK.portalId = ?1 and dpm.memberPK.userId = ?2");
    
    ArrayList<Object> parameters = new ArrayList<Object>();
    parameters.add(portalId);
    parameters.add(userId);
    return (Collection<DasPortletMember>) super.getQueryResult(sb.toString(), parameters);
  }

  /**
   * Primary-key lookup of a portal; genPortal treats a null return as no portal.
   */
  public DasPortal find(Object primaryKey){
    return super.find(DasPortal.class, primaryKey);
  }
}
