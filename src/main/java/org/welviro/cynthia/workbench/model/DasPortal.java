/*
 * JPA entity for the das_portal table. It holds a portal's name key, column count, widths, sharing
 * flag and display order. It also has transient fields that carry request data from PortalAction
 * to the service. equals and hashCode depend only on portalId.
 */
package org.welviro.cynthia.workbench.model;

import com.opensymphony.xwork2.util.CreateIfNull;
import com.opensymphony.xwork2.util.Element;

import java.io.Serializable;
import java.util.List;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.TableGenerator;
import javax.persistence.Transient;

@Entity
@Table(name="das_portal")
public class DasPortal implements Serializable {
  private static final long serialVersionUID = -5057573499413049473L;
  
  /**
   * Ids come from the sys_id_counter row whose IdName is dasPortalId, and with allocationSize 1
   * each new portal advances that counter by one.
   */
  @Id 
  @TableGenerator(   
      name="dasPortalGenerator",   
      table="sys_id_counter",   
      pkColumnName="IdName",   
      valueColumnName="Counter",   
      pkColumnValue="dasPortalId",   
      allocationSize=1)   
   @GeneratedValue(strategy=GenerationType.TABLE, generator="dasPortalGenerator")  
  private Integer portalId;
  private String portalNameKey;
  private Integer columns;
  private String widths;
  private Boolean shared;
  private Integer displayOrder;
  /**
   * Not persisted; holds the single portlet id that closePortlet removes.
   */
  @Transient 
  private Integer portletId;

  /**
   * Not persisted; holds the submitted portlet ids. Element makes XWork convert each entry to
   * Integer, and CreateIfNull lets XWork create the list or missing entries while binding.
   */
  @Transient 
  @Element(Integer.class)
  @CreateIfNull(true)
  public List<Integer> portletIds;
  
  /**
   * Not persisted; savePortalSetting builds it from portletIds before calling the service update.
   */
  @Transient 
  private List<DasPortletMember> portletMembers;
  
  /**
   * The hash comes from portalId alone: id 5 gives 31*1+5 = 36, and a null id gives 31.
   */
  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + ((portalId == null) ? 0 : portalId.hashCode());
    return result;
  }
  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (getClass() != obj.getClass())
      return false;
    DasPortal other = (DasPortal) obj;
    // Two instances with null ids compare equal.
    if (portalId == null) {
      if (other.portalId != null)
        return false;
    } else if (!portalId.equals(other.portalId))
      return false;
    return true;
  }
  
  public Integer getPortalId() {
    return portalId;
  }
  public void setPortalId(Integer portalId) {
    this.portalId = portalId;
  }
  public String getPortalNameKey() {
    return portalNameKey;
  }
  public void setPortalNameKey(String portalNameKey) {
    this.portalNameKey = portalNameKey;
  }
  public Integer getColumns() {
    return columns;
  }
  public void setColumns(Integer columns) {
    this.columns = columns;
  }
  public String getWidths() {
    return widths;
  }
  public void setWidths(String widths) {
    this.widths = widths;
  }
  public Boolean getShared() {
    return shared;
  }
  public void setShared(Boolean shared) {
    this.shared = shared;
  }
  public Integer getDisplayOrder() {
    return displayOrder;
  }
  public void setDisplayOrder(Integer displayOrder) {
    this.displayOrder = displayOrder;
  }
  public Integer getPortletId() {
    return portletId;
  }
  public void setPortletId(Integer portletId) {
    this.portletId = portletId;
  }
  public List<Integer> getPortletIds() {
    return portletIds;
  }
  public void setPortletIds(List<Integer> portletIds) {
    this.portletIds = portletIds;
  }
  public List<DasPortletMember> getPortletMembers() {
    return portletMembers;
  }
  public void setPortletMembers(List<DasPortletMember> portletMembers) {
    this.portletMembers = portletMembers;
  }  
}
