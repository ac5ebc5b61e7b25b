/*
 * Holds one resource granted through a function operation: its id and type, plus the menu,
 * function, action and method it belongs to. Identity rests on the resource id, and equals also
 * checks the resource type by substring.
 */
package org.welviro.cynthia.accesscontrol.model;

import java.io.Serializable;

public class ResourceVo implements Serializable{
	
	private static final long serialVersionUID = 1833225142764668933L;
	
	private Integer resourceId;
	private Integer funcOperId;
	private String  resourceType;
	private Integer menuId;
	private Integer funcId;
	private String funcOperKey;
	private String actionName;
	private String methodName;
	private String CanAddDataRes;
	private String CanAddFieldRes;
	
	/**
	 * Hashes on resourceId only, falling back to the inherited hash when it is null; this agrees
	 * with equals, which needs equal ids.
	 */
	public int hashCode() {
		if (this.getResourceId() != null)
			return getResourceId().hashCode();
		return super.hashCode();
	}

	/**
	 * Equal when the ids match and this object's resourceType contains the other's as a substring.
	 * Example: "RT01,RT02" compared with "RT02" is equal, but with the two swapped it is not,
	 * since "RT02" does not contain "RT01,RT02". This object must have both resourceId and
	 * resourceType set.
	 */
	public boolean equals(Object obj) {
		if (obj instanceof ResourceVo) {
			ResourceVo vto = (ResourceVo) obj;
			return this.getResourceId().equals(vto.getResourceId())
					&& this.getResourceType().contains(vto.getResourceType());
		}
		return false;
	}
	
	public Integer getResourceId() {
		return resourceId;
	}
	public void setResourceId(Integer resourceId) {
		this.resourceId = resourceId;
	}
	public Integer getFuncOperId() {
		return funcOperId;
	}
	public void setFuncOperId(Integer funcOperId) {
		this.funcOperId = funcOperId;
	}
	public String getResourceType() {
		return resourceType;
	}
	public void setResourceType(String resourceType) {
		this.resourceType = resourceType;
	}
	public Integer getMenuId() {
		return menuId;
	}
	public void setMenuId(Integer menuId) {
		this.menuId = menuId;
	}
	public Integer getFuncId() {
		return funcId;
	}
	public void setFuncId(Integer funcId) {
		this.funcId = funcId;
	}
	public String getFuncOperKey() {
		return funcOperKey;
	}
	public void setFuncOperKey(String funcOperKey) {
		this.funcOperKey = funcOperKey;
	}
	public String getActionName() {
		return actionName;
	}
	public void setActionName(String actionName) {
		this.actionName = actionName;
	}
	public String getMethodName() {
		return methodName;
	}
	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}
	public String getCanAddDataRes() {
		return CanAddDataRes;
	}
	public void setCanAddDataRes(String canAddDataRes) {
		CanAddDataRes = canAddDataRes;
	}
	public String getCanAddFieldRes() {
		return CanAddFieldRes;
	}
	public void setCanAddFieldRes(String canAddFieldRes) {
		CanAddFieldRes = canAddFieldRes;
	}

}
