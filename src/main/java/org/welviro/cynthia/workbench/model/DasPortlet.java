/*
 * JPA entity for the das_portlet table. It holds a portlet's name key, height, resize, drag and
 * close flags, URL, ajaxExtractor and display order, plus a transient display name. It overrides
 * neither equals nor hashCode, so instances compare by identity.
 */
package org.welviro.cynthia.workbench.model;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.TableGenerator;
import javax.persistence.Transient;

@Entity
@Table(name="das_portlet")
public class DasPortlet implements Serializable {
  private static final long serialVersionUID = 4264810205172606008L;
  
  /**
   * Ids come from the sys_id_counter row keyed dasPortletId, which advances by one per new
   * portlet; DasPortal uses the same table but its own row.
   */
  @Id 
  @TableGenerator(   
      name="dasPortletGenerator",   
      table="sys_id_counter",   
      pkColumnName="IdName",   
      valueColumnName="Counter",   
      pkColumnValue="dasPortletId",   
      allocationSize=1)   
   @GeneratedValue(strategy=GenerationType.TABLE, generator="dasPortletGenerator")  
  private Integer portletId;
  private String portletNameKey;
  private Integer height;
  private Boolean resizable;
  private Boolean draggable;
  private Boolean closable;
  private String url;
  private String ajaxExtractor;
  /**
   * Every portlet query in DasPortalDaoImpl sorts by this field in ascending order.
   */
  private Integer displayOrder;
  
  /**
   * Not persisted; genPortal fills it with the localized text of portletNameKey, so it is null on
   * entities just read from the database.
   */
  @Transient
  private String portletName;
  
  public Integer getPortletId() {
    return portletId;
  }
  public void setPortletId(Integer portletId) {
    this.portletId = portletId;
  }
  public String getPortletNameKey() {
    return portletNameKey;
  }
  public void setPortletNameKey(String portletNameKey) {
    this.portletNameKey = portletNameKey;
  }
  public Integer getHeight() {
    return height;
  }
  public void setHeight(Integer height) {
    this.height = height;
  }
  public Boolean getResizable() {
    return resizable;
  }
  public void setResizable(Boolean resizable) {
    this.resizable = resizable;
  }
  public Boolean getDraggable() {
    return draggable;
  }
  public void setDraggable(Boolean draggable) {
    this.draggable = draggable;
  }
  public Boolean getClosable() {
    return closable;
  }
  public void setClosable(Boolean closable) {
    this.closable = closable;
  }
  public String getUrl() {
    return url;
  }
  public void setUrl(String url) {
    this.url = url;
  }
  public String getAjaxExtractor() {
    return ajaxExtractor;
  }
  public void setAjaxExtractor(String ajaxExtractor) {
    this.ajaxExtractor = ajaxExtractor;
  }
  public Integer getDisplayOrder() {
    return displayOrder;
  }
  public void setDisplayOrder(Integer displayOrder) {
    this.displayOrder = displayOrder;
  }
  public String getPortletName() {
    return portletName;
  }
  public void setPortletName(String portletName) {
    this.portletName = portletName;
  }
}
