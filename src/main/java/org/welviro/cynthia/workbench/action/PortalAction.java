/*
 * Struts action behind a user's portal workbench. It loads portals with their portlets for
 * display, shows and saves which portlets the user has placed on a portal, and removes one portlet
 * from a portal. Each method reads its ids (portalId, portletId, portletIds) from the DasPortal
 * model that getModel returns. Reads and writes go through the injected service, except the
 * single-portal lookup, which uses the DAO directly. Every per-user call passes the id of the user
 * in the action context.
 */
package org.welviro.cynthia.workbench.action;

import com.opensymphony.xwork2.ActionContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.welviro.cynthia.core.web.action.BaseAction;
import org.welviro.cynthia.util.CollectionUtil;
import org.welviro.cynthia.workbench.dao.DasPortalDao;
import org.welviro.cynthia.workbench.model.DasPortal;
import org.welviro.cynthia.workbench.model.DasPortlet;
import org.welviro.cynthia.workbench.model.DasPortletMember;
import org.welviro.cynthia.workbench.service.DasPortalService;

public class PortalAction extends BaseAction<DasPortal> {
  private static final long serialVersionUID = -262571785805302535L;

  private static final String PORTLET_LIST = "portletList";
  private static final String PORTAL_DATA = "portalData";
  
  private DasPortal portal = new DasPortal();
  
  /**
   * Output of genPortal, one map per portal with keys portal and portlets; entries are only ever
   * appended.
   */
  private ArrayList<HashMap<String, Object>> portalData = new ArrayList<HashMap<String, Object>>(1);

  private DasPortalDao portalDao;
  private DasPortalService portalService;
  
  public void setPortalDao(DasPortalDao portalDao){
    this.portalDao = portalDao;
  }
  public DasPortalService getPortalService() {
    return portalService;
  }
  public void setPortalService(DasPortalService portalService) {
    this.portalService = portalService;
  }
  
  public ArrayList<HashMap<String, Object>> getPortalData() {
    return portalData;
  }
  
  @Override
  public DasPortal getModel() {
    return this.portal;
  }
  
  /**
   * Deletes the caller's placement of portletId on portalId; any exception is caught and reported
   * as a false value through the jboolean result.
   */
  public String closePortlet() throws Exception {
    this.booleanResult = true;
    try{
      this.portalService.deletePortletMember(this.portal.getPortalId(), 
        this.portal.getPortletId(), this.getContext().getUser().getUserId());
    }catch(Exception e){
      this.booleanResult = false;
    }
    return "jboolean";
  }
  
  /**
   * A null or zero portalId selects every portal of the user; any other value selects only that
   * portal.
   */
  private boolean isGenAllPortal(){
    return this.portal.getPortalId() == null || this.portal.getPortalId().intValue() == 0;
  }

  public String genPortal() throws Exception {
    Collection<DasPortal> portalList = null;
    // In single mode the portal is found by id, and the list stays empty when no portal has that
    // id.
    if(this.isGenAllPortal()){
      portalList = this.portalService.getUserPortals(this.getContext().getUser().getUserId());
    }else{
      portalList = new ArrayList<DasPortal>(1);
      DasPortal one = this.portalDao.find(this.portal.getPortalId());
      if(one != null){
        portalList.add(one);
      }
    }
    // In single mode a one-entry map is built, so the loop below looks up portlets by portal id
    // just as in all-portal mode.
    Map<Integer, Collection<DasPortlet>> portletMap = null;
    if(this.isGenAllPortal()){
      portletMap = this.portalService.getPortlets(
        this.getContext().getUser().getUserId());
    }else{
      portletMap = new HashMap<Integer, Collection<DasPortlet>>(1);
      Collection<DasPortlet> portlets = this.portalService.getPortlets(this.portal.getPortalId(), 
        this.getContext().getUser().getUserId());
      portletMap.put(this.portal.getPortalId(), portlets);
    }
    
    if(!CollectionUtil.isEmpty(portalList)){
      for(DasPortal portal : portalList){
        HashMap<String, Object> map = new HashMap<String, Object>(2);
        map.put("portal", portal);
        // A portal with no entry in the map gets null, and null is stored as its portlets value.
        Collection<DasPortlet> portlets = portletMap.get(portal.getPortalId());
        if(!CollectionUtil.isEmpty(portlets)){
          for(DasPortlet portlet : portlets){
            // Replaces each portlet's display name with the localized text for its name key.
            portlet.setPortletName(this.getText(portlet.getPortletNameKey()));
          }
        }
        map.put("portlets", portlets);
        this.portalData.add(map);
      }
    }
    return PORTAL_DATA;
  }
  
  /**
   * Puts every portlet and the user's portlets on this portal into the action context for the
   * view.
   */
  public String showPortalSetting() throws Exception {
    Collection<DasPortlet> portletList = this.portalService.getAllPortlets();
    Collection<DasPortlet> portalPortletList = this.portalService.getPortlets(this.portal.getPortalId(), 
      this.getContext().getUser().getUserId());
    ActionContext.getContext().put("portletList", portletList);
    ActionContext.getContext().put("portalPortletList", portalPortletList);
    return PORTLET_LIST;
  }
  
  /**
   * Boxing to Integer selects List.remove(Object), so the first element equal to Integer.MIN_VALUE
   * is removed, not the element at that index.
   */
  private void dropInvalidPortletIds(){
    if(this.portal.getPortletIds() != null){
      this.portal.getPortletIds().remove(Integer.valueOf(Integer.MIN_VALUE));
    }
  }
  public String savePortalSetting() throws Exception{
    this.dropInvalidPortletIds();
    // Each remaining id becomes one member keyed by portalId, portletId and user id, so a repeated
    // id yields a repeated member.
    this.portal.setPortletMembers(new ArrayList<DasPortletMember>(this.portal.getPortletIds() == null ? 0 : this.portal.getPortletIds().size()));
    if(!CollectionUtil.isEmpty(this.portal.getPortletIds())){
      for(Integer portletId : this.portal.getPortletIds()){
        DasPortletMember.DasPortletMemberPK pk = new DasPortletMember.DasPortletMemberPK(this.portal.getPortalId(), 
          portletId, this.getContext().getUser().getUserId());
        DasPortletMember member = new DasPortletMember(pk);
        this.portal.getPortletMembers().add(member);
      }
    }
    this.portalService.updatePortalSetting(this.portal, this.getContext().getUser().getUserId());
    return "saveSuccess";
  }
  
  public String getPortletContent() throws Exception {
    this.writeHtml("<div style=\"color:red\">abc</div>");
    return null;
  }
}
