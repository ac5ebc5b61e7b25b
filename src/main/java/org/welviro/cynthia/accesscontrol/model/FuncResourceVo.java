/*
 * Carries one menu or operation node of a tree. It joins menu fields (id, key, parent, level, URI,
 * order) with function-operation fields and extra values such as role, check state and icon. Each
 * node holds its own children list, so a whole menu tree can be kept from its roots down and
 * serialized, with the parent id written out as "_parentId". The menu id alone is the key and the
 * hash source, while equals also needs the operation id to match.
 */
package org.welviro.cynthia.accesscontrol.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.struts2.json.annotations.JSON;
import org.welviro.cynthia.core.dao.jdbc.Extendable;
import org.welviro.cynthia.core.web.model.CrudModel;

public class FuncResourceVo extends CrudModel implements Serializable {
	private static final long serialVersionUID = 8972526632741247132L;
	/**
	 * Node kind codes run 0 to 2 and overlap the check-state codes below in value, so a stored 0
	 * means nothing until you know which field holds it.
	 */
	public final static int MENU_NODE_NU_LEAF=0;//根节点
	public final static int MENU_NODE_LEAF=1;//叶子节点
	public final static int MENU_NODE_OPERATION=2;//菜单下按扭
	public final static int MENU_NODE_UN_CHECKED=0;//未被选中
	public final static int MENU_NODE_CHECKED=1;//已被选中
	/**
	 * Kept as a String; it is both the key returned by getPK and the only input to hashCode.
	 */
	private String menuId ;
	private String menuKey;
	private String parentMenuId;
	private String levelNo;
	private String uri;
	private Integer displayOrder;

	private Integer funcOperId;
	private Integer funcId;
	private String funcOperKey;
	
	@Extendable
	private Integer isLeaf;
	@Extendable
	private String actionName;
	@Extendable
	private String methodName;
	@Extendable
	private String CanAddDataRes;
	@Extendable
	private String CanAddFieldRes;
	@Extendable
	private Integer roleId;
	@Extendable
	private String resourceType;
	@Extendable
	private Integer isChecked;
	
	@Extendable
	private String state;
	@Extendable
	private String iconCls;
	@Extendable
	private List<FuncResourceVo> children=new ArrayList<FuncResourceVo>();
	@Extendable
	private String[] actionNames;
	@Extendable
	private String[] methodNames;
	
	@Override
	public Serializable getPK() {
		return this.menuId;
	}
	/**
	 * Hashes on menuId only, which agrees with equals because equal objects share a menu id. With
	 * no menuId it falls back to the inherited hash.
	 */
	public int hashCode() {
		if (this.getMenuId() != null)
			return getMenuId().hashCode();
		return super.hashCode();
	}
	/**
	 * Equal only when both menuId and funcOperId match, and this object must have both set since
	 * equals is called on them. Example: two nodes with menuId "10" and funcOperId 3 and 4 share a
	 * hash and a key but are unequal, so a set keeps both.
	 */
	public boolean equals(Object obj) {
		if (obj instanceof FuncResourceVo) {
			FuncResourceVo fr = (FuncResourceVo) obj;
			return this.getMenuId().equals(fr.getMenuId())
					&& this.getFuncOperId().equals(fr.getFuncOperId());
		}
		return false;
	}
	public String getMenuId() {
		return menuId;
	}
	public void setMenuId(String menuId) {
		this.menuId = menuId;
	}
	public String getMenuKey() {
		return menuKey;
	}
	public void setMenuKey(String menuKey) {
		this.menuKey = menuKey;
	}
	 /**
	  * The Struts2 JSON plugin writes this property under the name "_parentId" instead of
	  * "parentMenuId"; only the getter carries the rename.
	  */
	 @JSON(name = "_parentId") 
	public String getParentMenuId() {
		return parentMenuId;
	}
	public void setParentMenuId(String parentMenuId) {
		this.parentMenuId = parentMenuId;
	}
	public String getLevelNo() {
		return levelNo;
	}
	public void setLevelNo(String levelNo) {
		this.levelNo = levelNo;
	}
	public String getUri() {
		return uri;
	}
	public void setUri(String uri) {
		this.uri = uri;
	}
	public Integer getDisplayOrder() {
		return displayOrder;
	}
	public void setDisplayOrder(Integer displayOrder) {
		this.displayOrder = displayOrder;
	}
	public Integer getFuncOperId() {
		return funcOperId;
	}
	public void setFuncOperId(Integer funcOperId) {
		this.funcOperId = funcOperId;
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
	public Integer getIsLeaf() {
		return isLeaf;
	}
	public void setIsLeaf(Integer isLeaf) {
		this.isLeaf = isLeaf;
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
	public String getResourceType() {
		return resourceType;
	}
	public void setResourceType(String resourceType) {
		this.resourceType = resourceType;
	}
	public Integer getIsChecked() {
		return isChecked;
	}
	public void setIsChecked(Integer isChecked) {
		this.isChecked = isChecked;
	}
	public Integer getRoleId() {
		return roleId;
	}
	public void setRoleId(Integer roleId) {
		this.roleId = roleId;
	}
	/**
	 * Returns the list this node holds, so changes made through it change this node's subtree.
	 */
	public List<FuncResourceVo> getChildren() {
		return children;
	}
	public void setChildren(List<FuncResourceVo> children) {
		this.children = children;
	}

	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String[] getActionNames() {
		return actionNames;
	}
	public void setActionNames(String[] actionNames) {
		this.actionNames = actionNames;
	}
	public String[] getMethodNames() {
		return methodNames;
	}
	public void setMethodNames(String[] methodNames) {
		this.methodNames = methodNames;
	}
	public String getIconCls() {
		return iconCls;
	}
	public void setIconCls(String iconCls) {
		this.iconCls = iconCls;
	}
	

}
