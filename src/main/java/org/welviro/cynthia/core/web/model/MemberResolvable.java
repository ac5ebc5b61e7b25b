/*
 * Pairs a serializable identifier with a display name for a selectable item.
 */
package org.welviro.cynthia.core.web.model;

import java.io.Serializable;

/**
 * 用于兼容Select2下拉列表所需要绑定的模型,该接口为唯一标识与对应的名称
 * 
 */
public interface MemberResolvable {

	public Serializable getId();
	
	public String getName();
}
