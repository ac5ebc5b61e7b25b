/*
 * Maps a sys_func_resource row that links a function id to a menu id. The key has no generator, so
 * funcId must be set by the caller before saving.
 */
package org.welviro.cynthia.accesscontrol.model;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import org.welviro.cynthia.core.web.model.CrudModel;

/**
 * 菜单对应的功能资源，主键与菜单ID相同，由调用方赋值
 */
@Entity
@Table(name = "sys_func_resource")
public class SysFuncResource extends CrudModel {
	private static final long serialVersionUID = 1L;

	@Id
	private Integer funcId;

	private Integer menuId;

	@Override
	public Serializable getPK() {
		return funcId;
	}

	public Integer getFuncId() {
		return funcId;
	}

	public void setFuncId(Integer funcId) {
		this.funcId = funcId;
	}

	public Integer getMenuId() {
		return menuId;
	}

	public void setMenuId(Integer menuId) {
		this.menuId = menuId;
	}
}
