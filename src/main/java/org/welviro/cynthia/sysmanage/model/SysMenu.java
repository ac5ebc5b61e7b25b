/*
 * Maps a sys_menu row in a menu tree linked by parentMenuId, with the key drawn from the sysMenuId
 * counter. levelNo records the node's position in the hierarchy as a string, and displayOrder and
 * uri go with it. Two transient fields, a key tip and the original parent id, are kept only in
 * memory for forms.
 */
package org.welviro.cynthia.sysmanage.model;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.TableGenerator;
import javax.persistence.Transient;

import org.welviro.cynthia.core.web.model.CrudModel;

/**
 * 菜单，levelNo每级三位数字，根菜单1的上级为0
 */
@Entity
@Table(name = "sys_menu")
public class SysMenu extends CrudModel {
	private static final long serialVersionUID = 1L;

	/**
	 * With allocationSize 1, each new menu advances the sysMenuId counter row by exactly one.
	 */
	@Id
	@TableGenerator(name = "sysMenuGenerator", table = "sys_id_counter", pkColumnName = "IdName", valueColumnName = "Counter", pkColumnValue = "sysMenuId", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "sysMenuGenerator")
	private Integer menuId;

	private Integer parentMenuId;

	private String menuKey;

	/**
	 * Held as a String, so its three-digit segments keep any leading zeros.
	 */
	private String levelNo;

	private Integer displayOrder;

	private String uri;

	@Transient
	private String menuKeyTips;

	/**
	 * Holds a parent id next to parentMenuId on the same object, as an in-memory value that is
	 * never loaded from the table.
	 */
	@Transient
	private Integer origParentMenuId;

	/**
	 * Returns the generated menuId, which is null before the first save.
	 */
	@Override
	public Serializable getPK() {
		return menuId;
	}

	public Integer getMenuId() {
		return menuId;
	}

	public void setMenuId(Integer menuId) {
		this.menuId = menuId;
	}

	public Integer getParentMenuId() {
		return parentMenuId;
	}

	public void setParentMenuId(Integer parentMenuId) {
		this.parentMenuId = parentMenuId;
	}

	public String getMenuKey() {
		return menuKey;
	}

	public void setMenuKey(String menuKey) {
		this.menuKey = menuKey;
	}

	public String getLevelNo() {
		return levelNo;
	}

	public void setLevelNo(String levelNo) {
		this.levelNo = levelNo;
	}

	public Integer getDisplayOrder() {
		return displayOrder;
	}

	public void setDisplayOrder(Integer displayOrder) {
		this.displayOrder = displayOrder;
	}

	public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	public String getMenuKeyTips() {
		return menuKeyTips;
	}

	public void setMenuKeyTips(String menuKeyTips) {
		this.menuKeyTips = menuKeyTips;
	}

	public Integer getOrigParentMenuId() {
		return origParentMenuId;
	}

	public void setOrigParentMenuId(Integer origParentMenuId) {
		this.origParentMenuId = origParentMenuId;
	}
}
