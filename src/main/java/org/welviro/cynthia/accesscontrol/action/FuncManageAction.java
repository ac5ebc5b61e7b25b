/*
 * Serves the admin screens that manage function operations and role permissions. Add, update and
 * delete go through FuncService once validateSave has checked the operation key and URL pairs, and
 * a duplicate key stops add or update with an action error. getListData and getRolePermissionData
 * both turn query rows into flat menu and operation nodes with getFuncResourceTreeList, then nest
 * them with getFuncResourceTreeData, leaving the result in funcList or permissionList. saveMember
 * replaces a role's permissions with those named in the ids string, after validateSaveMember has
 * checked the role and menu kinds. All handlers share the one funcResourceTreeVo model.
 */
package org.welviro.cynthia.accesscontrol.action;

import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.interceptor.annotations.InputConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.commons.beanutils.BeanUtils;
import org.welviro.cynthia.accesscontrol.model.FuncResourceVo;
import org.welviro.cynthia.accesscontrol.model.Role;
import org.welviro.cynthia.accesscontrol.model.RolePermission;
import org.welviro.cynthia.accesscontrol.model.RolePermissionPK;
import org.welviro.cynthia.accesscontrol.model.SysFuncOperation;
import org.welviro.cynthia.accesscontrol.model.SysFuncOperationUrl;
import org.welviro.cynthia.accesscontrol.service.FuncService;
import org.welviro.cynthia.core.Constants;
import org.welviro.cynthia.core.dao.jdbc.SQLLoader;
import org.welviro.cynthia.core.web.action.CrudAction;
import org.welviro.cynthia.sysmanage.model.SysMenu;

public class FuncManageAction extends CrudAction<FuncResourceVo> {

	private static final long serialVersionUID = 7316383560252767754L;
	/**
	 * Single model object returned by getModel; every handler reads its request values here, and
	 * postShowInfo copies loaded data back into it.
	 */
	private FuncResourceVo funcResourceTreeVo = new FuncResourceVo();
	private FuncService funcService;
	/**
	 * Nested function tree set by getListData and read back through getFuncList for the funcTree
	 * result.
	 */
	List<FuncResourceVo> funcList = new ArrayList<FuncResourceVo>();
	/**
	 * Nested tree with checked flags, set by getRolePermissionData for the permissionTree result.
	 */
	List<FuncResourceVo> permissionList = new ArrayList<FuncResourceVo>();

	/**
	 * @return the funcService
	 */
	public FuncService getFuncService() {
		return funcService;
	}

	/**
	 * @param funcService
	 *            the funcService to set
	 */
	public void setFuncService(FuncService funcService) {
		this.funcService = funcService;
	}

	/**
	 * @return the funcList
	 */
	public List<FuncResourceVo> getFuncList() {
		return funcList;
	}

	/**
	 * @param funcList
	 *            the funcList to set
	 */
	public void setFuncList(List<FuncResourceVo> funcList) {
		this.funcList = funcList;
	}

	/**
	 * @return the permissionList
	 */
	public List<FuncResourceVo> getPermissionList() {
		return permissionList;
	}

	/**
	 * @param permissionList
	 *            the permissionList to set
	 */
	public void setPermissionList(List<FuncResourceVo> permissionList) {
		this.permissionList = permissionList;
	}

	@Override
	public void validateSave() throws Exception {
		// 校验功能操作键，以及URL的action/method 配置
		if (isEmpty(funcResourceTreeVo.getFuncOperKey())) {
			addFieldError("funcOperKey", getText("func.error.funcOperKey"));
		}

		// Action and method names are parallel arrays: index i of each forms one URL pair, so
		// their counts must match.
		String[] actionNames = funcResourceTreeVo.getActionNames();
		String[] methodNames = funcResourceTreeVo.getMethodNames();

		if (actionNames == null || actionNames.length < 1) {
			addFieldError("actionNames", getText("func.error.actionName"));
		}

		if (methodNames == null || methodNames.length < 1) {
			addFieldError("methodNames", getText("func.error.methodName"));
		}

		// Null arrays were reported above; returning here keeps the length checks below from
		// dereferencing them.
		if (actionNames == null || methodNames == null) {
			return;
		}

		if (actionNames.length != methodNames.length) {
			addFieldError("url", getText("func.error.url.format"));
		}

		// Only indexes present in both arrays are checked, and the first blank name adds one error
		// and stops. E.g. 3 actions and 2 methods: the format error is added and indexes 0 and 1
		// are still checked.
		for (int i = 0; i < Math.min(actionNames.length, methodNames.length); i++) {
			if (isEmpty(actionNames[i])) {
				addFieldError("actionNames", getText("func.error.actionName"));
				break;
			}

			if (isEmpty(methodNames[i])) {
				addFieldError("methodNames", getText("func.error.methodName"));
				break;
			}
		}
	}

	@Override
	protected void doAdd() throws Exception {
		// 检查funcOperation 数据是否重复，不重复则保存

		SysFuncOperation data = new SysFuncOperation();
		// BeanUtils takes the destination first, so matching properties of the request model are
		// copied into the new entity.
		BeanUtils.copyProperties(data, funcResourceTreeVo);
		// Keeps the copied entity, since data is reused for the lookup result; doAdd passes true
		// and doUpdate passes false.
		SysFuncOperation entity = data;
		data = funcService.findSysFuncOperation4Save(data, true);

		// A non-null result is the stored record with the same key, and its translated key goes
		// into the message; null lets the entity be saved.
		if (data != null) {
			// funcOper 数据重复
			addActionError(getText("func.error.funcOperKey.existed",
					new String[] { getText(data.getFuncOperKey()) }));
		} else {
			// Clears the id so an id posted with the form is not carried onto the new operation.
			entity.setFuncOperId(null);
			funcService.saveSysFuncOperation(entity);
		}
	}

	@Override
	protected void doUpdate() throws Exception {
		// 检查funcOperation 数据是否重复，不重复则保存

		SysFuncOperation data = new SysFuncOperation();
		BeanUtils.copyProperties(data, funcResourceTreeVo);
		SysFuncOperation entity = data;
		data = funcService.findSysFuncOperation4Save(data, false);

		if (data != null) {
			// funcOper 数据重复
			addActionError(getText("func.error.funcOperKey.existed",
					new String[] { getText(data.getFuncOperKey()) }));
		} else {
			// Unlike doAdd, the copied id is kept, so the save targets the existing operation.
			funcService.saveSysFuncOperation(entity);
		}
	}

	@Override
	protected void doDelete() throws Exception {
		// 1、先删除Url
		// 2、删除operation

		String strIds = funcResourceTreeVo.getIds();
		if(isEmpty(strIds)){
			addActionError(getText("func.error.ids"));
		}else{
			StringBuilder operIds = new StringBuilder();
			// ids is a comma list of tree node ids whose second underscore part is the operation
			// id, e.g. "12_7_RT01,12_9_RT01" becomes "7,9". An entry with no underscore or a
			// non-numeric part throws before anything is deleted.
			String[] ids = strIds.split(",");
			for(int i=0;i<ids.length;i++){
				String id = ids[i];
				String[] operId = id.split("_");
				// 只接受数字ID，避免拼接到查询语句中的内容被篡改
				operIds.append(Integer.parseInt(operId[1].trim()));
				// Commas go only between ids, none trailing, so the text fits inside IN(...).
				if(i<ids.length-1){
					operIds.append(",");
				}
			}

			// URL rows go first because they hold the funcOperId of the operations deleted next.
			funcService.deleteEntity(
					"DELETE FROM SysFuncOperationUrl t WHERE t.funcOperId IN("
							+ operIds.toString() + ")");
			funcService.deleteEntity(operIds.toString(),
					SysFuncOperation.class);
		}
	}

	@Override
	protected void prepareShowInfoPermission() throws Exception {
		// For the info view of a record flagged mandatory-view, editing is turned off before the
		// inherited preparation runs.
		if (isInfoAction()) {
			if (getModel().isMandatoryView()) {
				putEditablePermission(false);
			}
		}
		super.prepareShowInfoPermission();
	}

	@Override
	protected void postShowInfo() throws Exception {
		// 区分叶子节点是func 还是functionOperation
		if (funcResourceTreeVo.getFuncOperId() == null) {
			// 当前节点为功能节点
			if (!funcResourceTreeVo.getIsLeaf().equals(FuncResourceVo.MENU_NODE_LEAF)) {
				addActionError(getText("func.error.nufunc.node.operate"));
			}
			// A function node gets one blank URL entry, so the page has a single empty
			// action/method row to fill in.
			List<SysFuncOperationUrl> urlList = new ArrayList<SysFuncOperationUrl>();
			SysFuncOperationUrl u = new SysFuncOperationUrl();
			urlList.add(u);
			ActionContext.getContext().put("funcOperationUrlList",
					urlList);
		} else {
			// 当前节点为功能操作节点
			if (funcResourceTreeVo.getIsLeaf().equals(FuncResourceVo.MENU_NODE_OPERATION)) {
				// Operation node: the stored entity overwrites the request fields, and its URLs
				// are loaded in seqId order for the page.
				SysFuncOperation fo = funcService
						.findEntity(SysFuncOperation.class,
								funcResourceTreeVo.getFuncOperId());
				BeanUtils.copyProperties(funcResourceTreeVo, fo);
				funcResourceTreeVo.setMenuId("1");

				List<SysFuncOperationUrl> foUrlList = (List) funcService
						.getObjectList("SELECT t FROM SysFuncOperationUrl t WHERE t.funcOperId="
								+ funcResourceTreeVo.getFuncOperId()
								+ " ORDER BY t.seqId");
				ActionContext.getContext().put("funcOperationUrlList",
						foUrlList);

			} else {
				addActionError(getText("func.error.nufunc.node.operate"));
			}
		}
	}

	// 显示功能树的父节点和子节点
	@Override
	public String getListData() throws Exception {
		List<FuncResourceVo> list = getFuncResourceTreeList();

		funcList = getFuncResourceTreeData(list);

		return "funcTree";
	}

	/**
	 * Builds the flat node list in two passes. Rows with a null or 0 operation id are menus: each
	 * is a leaf unless some row names it as parent, and moves from list into dataList. Each
	 * remaining row is an operation; the first one per menu id adds a copy of itself as a leaf
	 * menu node with funcOperId 0, then it and later operations of that menu become children. E.g.
	 * operations 7 and 9 of menu 12 give node "12", then "12_7_RT01" and "12_9_RT01" with parent
	 * "12".
	 */
	private List<FuncResourceVo> getFuncResourceTreeList() throws Exception {
		// 返回菜单列表数据（树节点）
		String sql = SQLLoader
				.getNamingQuery("sys_funcoperation_query_4_function_operation_tree");

		List<FuncResourceVo> list = funcService.queryFuncResource4Tree(sql);

		List<FuncResourceVo> dataList = new ArrayList<FuncResourceVo>();

		// 转换list->树节点数据
		Iterator<FuncResourceVo> iterator = list.iterator();

		while (iterator.hasNext()) {
			FuncResourceVo frt = iterator.next();
			if (frt.getFuncOperId() == null || frt.getFuncOperId() == 0) {
				// sf counts rows passed before a child is found; it reaches list.size() only when
				// no row has this menu as parent.
				int sf = 0;
				for (FuncResourceVo vto : list) {
					if (frt.getMenuId().equals(vto.getParentMenuId())) {
						break;
					}
					sf++;
				}
				if (sf == list.size()) {// 叶子节点
					frt.setIsLeaf(FuncResourceVo.MENU_NODE_LEAF);
				} else {// 非叶子节点
					frt.setIsLeaf(FuncResourceVo.MENU_NODE_NU_LEAF);
				}

				frt.setMenuKey(getText(frt.getMenuKey()));
				frt.setResourceType("RT01");
				dataList.add(frt);

				// 重要：这里之所以要采用以下方式来删除，是因为使用增强型foreach循环时，在循环体中调用remove操作时，会抛出ConcurrentModificationException异常
				iterator.remove();// 删除针对当前list的当前元素的引用
			}
		}

		CopyOnWriteArrayList<FuncResourceVo> frtChildren = new CopyOnWriteArrayList<FuncResourceVo>(
				list);
		for (int i = 0; i < frtChildren.size(); i++) {// 重要：采用CopyOnWriteArrayList类实现（随机）迭代删除，不会引起ConcurrentModificationException异常
			FuncResourceVo frtChild = frtChildren.get(i);

			FuncResourceVo frt = new FuncResourceVo();
			BeanUtils.copyProperties(frt, frtChild);
			frt.setMenuKey(getText(frt.getMenuKey()));// 加入国际化处理
			frt.setIsLeaf(FuncResourceVo.MENU_NODE_LEAF);
			// funcOperId 0 marks this copy as a menu-level node, so getRolePermissionTreeList
			// never checks it.
			frt.setFuncOperId(0);
			frt.setResourceType("RT01");

			dataList.add(frt);

			StringBuilder menuId = new StringBuilder();
			menuId.append(frt.getMenuId()).append("_")
					.append(frtChild.getFuncOperId()).append("_")
					.append(frt.getResourceType());
			frtChild.setMenuId(menuId.toString());
			// The operation is labelled with its translated operation key and hangs under the menu
			// id kept on the copy.
			frtChild.setMenuKey(getText(frt.getFuncOperKey()));
			frtChild.setParentMenuId(frt.getMenuId());
			frtChild.setIsLeaf(FuncResourceVo.MENU_NODE_OPERATION);
			frtChild.setResourceType("RT01");
			dataList.add(frtChild);
			frtChildren.remove(i);// 采用CopyOnWriteArrayList类实现（随机）循环删除（删除针对当前list的元素的引用，而不是list本身）
			i--;// 删除操作会把后面的索引提前一位，所以这里需要减一

			// 同一菜单下的其余功能操作也挂到该菜单节点下
			for (int j = i + 1; j < frtChildren.size(); j++) {
				FuncResourceVo frtChild2 = frtChildren.get(j);
				if (frt.getMenuId().equals(frtChild2.getMenuId())) {
					menuId = new StringBuilder();
					menuId.append(frt.getMenuId()).append("_")
							.append(frtChild2.getFuncOperId()).append("_")
							.append(frt.getResourceType());
					frtChild2.setMenuId(menuId.toString());
					frtChild2.setMenuKey(getText(frtChild2.getFuncOperKey()));
					frtChild2.setParentMenuId(frt.getMenuId());
					frtChild2.setIsLeaf(FuncResourceVo.MENU_NODE_OPERATION);
					frtChild2.setResourceType("RT01");
					dataList.add(frtChild2);
					frtChildren.remove(j);// 采用CopyOnWriteArrayList类实现（随机）循环删除（删除针对当前list的元素的引用，而不是list本身）
					j--;// 删除操作会把后面的索引提前一位，所以这里需要j减一
				}
			}
		}

		return dataList;
	}

	/**
	 * Nests flat nodes by peeling leaves; dataList holds the same node objects as origList. Each
	 * round takes the nodes no other node names as parent, adds to each node whose menuId equals a
	 * leaf's parentMenuId every node with the leaf's menuId, then drops the leaves. E.g. A (parent
	 * "0"), B under A, C under B: round one puts C under B, round two B under A, round three
	 * removes A only from origList, leaving [A] as the root. origList ends up empty.
	 */
	private List<FuncResourceVo> getFuncResourceTreeData(
			List<FuncResourceVo> origList) {
		List<FuncResourceVo> dataList = new ArrayList<FuncResourceVo>();
		for (FuncResourceVo vto : origList) {
			if (vto.getIsLeaf().intValue() == FuncResourceVo.MENU_NODE_OPERATION) {
				vto.setIconCls("icon_modify");
			}
			dataList.add(vto);
		}
		List<FuncResourceVo> leafList = new ArrayList<FuncResourceVo>();
		String leafIndexs = null;
		while (origList.size() > 0) {
			leafList.clear();
			StringBuilder tmpIndexs = new StringBuilder();
			for (int i = 0; i < origList.size(); i++) {
				int sf = 0;
				for (int j = 0; j < origList.size(); j++) {
					if (origList.get(i).getMenuId()
							.equals(origList.get(j).getParentMenuId())) {
						break;
					}
					sf++;
				}
				if (sf == origList.size()) {
					leafList.add(origList.get(i));
					tmpIndexs.append(i).append(",");
				}
			}

			for (FuncResourceVo ct2 : leafList) {
				for (int j = 0; j < dataList.size(); j++) {
					if (ct2.getParentMenuId().equals(
							dataList.get(j).getMenuId())) {
						for (FuncResourceVo ct3 : dataList) {
							if (ct2.getMenuId().equals(ct3.getMenuId())) {
								dataList.get(j).getChildren().add(ct3);
							}
						}
					}
				}
			}

			leafIndexs = tmpIndexs.toString();
			if (!"".equals(leafIndexs)) {
				String[] s = leafIndexs.split(",");
				// Indexes were recorded in ascending order; removing from the highest down keeps
				// the lower ones valid.
				for (int j = s.length - 1; j >= 0; j--) {
					int index = Integer.parseInt(s[j]);
					FuncResourceVo leaf = origList.remove(index);
					// The leaf itself is removed from dataList, whose positions differ from
					// origList once a root stays; rows whose parent is "0" stay in dataList as the
					// tree roots.
					if (!"0".equals(leaf.getParentMenuId())) {
						dataList.remove(leaf);
					}
				}
			} else {
				// No leaf in a non-empty list means the parent links form a loop; clearing ends
				// the while loop.
				origList.clear();
			}
		}

		return dataList;
	}

	// 读取角色权限树数据，已有权限标记为选中
	public String getRolePermissionData() throws Exception {
		List<FuncResourceVo> list = getRolePermissionTreeList();
		permissionList = getFuncResourceTreeData(list);

		return "permissionTree";
	}

	/**
	 * Same flat list as the function tree, with an operation node checked when the role holds a
	 * permission whose resourceId equals its funcOperId; resource type is not compared. Menu rows
	 * and the funcOperId 0 copies stay unchecked.
	 */
	private List<FuncResourceVo> getRolePermissionTreeList() throws Exception {
		List<FuncResourceVo> dataList = getFuncResourceTreeList();

		// 获取已有权限
		RolePermissionPK pk = new RolePermissionPK(null, funcResourceTreeVo.getRoleId(), null);
		// Only the role id is set in the key; this record is the criterion passed to
		// queryRolePermission.
		RolePermission rp = new RolePermission();
		rp.setPermisionPK(pk);
		List<RolePermission> rpList = funcService.queryRolePermission(rp);

		// 标记已有权限
		for (FuncResourceVo vto : dataList) {
			vto.setIsChecked(FuncResourceVo.MENU_NODE_UN_CHECKED);
			if (vto.getFuncOperId() != null && vto.getFuncOperId() > 0) {
				for (RolePermission tmpRP : rpList) {
					if (vto.getFuncOperId().equals(
							tmpRP.getPermisionPK().getResourceId())) {
						vto.setIsChecked(FuncResourceVo.MENU_NODE_CHECKED);
					}
				}
			}
		}

		return dataList;
	}

	/**
	 * Runs before saveMember by the validate<Method> naming rule. ids holds the role id, then node
	 * ids; only three-part ids are checked, their first part looked up as a menu. A
	 * non-administrator may not grant to an RT03 role; an RT04 role may not get menus whose
	 * levelNo starts with the backstage prefix, and an RT03 role may not get foreground ones. The
	 * first missing or forbidden menu adds an error and stops the scan.
	 */
	public void validateSaveMember() throws Exception {
		String ids[] = funcResourceTreeVo.getIds().split(",");
		Integer roleId = Integer.parseInt(ids[0]);

		Role role = funcService.findEntity(Role.class, roleId);
		if (role == null) {
			// 角色为空，错误，不能继续授权了
			addActionError(getText("role.error.authorization.failure"));
		} else {
			// 当前角色是管理员角色，则判断是否为admin
			if (!getContext().isAdministrator()
					&& "RT03".equals(role.getRoleType())) {
				// 当前角色是管理员，当前登陆用户是普通管理员，则错误
				addActionError(getText("role.error.admin.normal.authorization.forbid"));
			} else if ("RT04".equals(role.getRoleType())) {
				// 为普通用户授机
				for (int i = 1; i < ids.length; i++) {
					String id = ids[i];
					String[] tmp = id.split("_");
					if (tmp.length == 3) {
						Integer funcId = Integer.parseInt(tmp[0]);
						SysMenu menu = funcService.findEntity(
								SysMenu.class, funcId);
						if (menu == null) {
							addActionError(getText("role.error.authorization.failure"));
							break;
						} else if (menu.getLevelNo().startsWith(Constants.MENU_LEVEL_NO_4_BACKSTAGE)) {
							addActionError(getText("role.error.user.normal.authorization.forbid"));
							break;
						}
					}
				}
			} else if ("RT03".equals(role.getRoleType())) {
				for (int i = 1; i < ids.length; i++) {
					String id = ids[i];
					String[] tmp = id.split("_");
					if (tmp.length == 3) {
						Integer funcId = Integer.parseInt(tmp[0]);
						SysMenu menu = funcService.findEntity(
								SysMenu.class, funcId);
						if (menu == null) {
							addActionError(getText("role.error.authorization.failure"));
							break;
						} else if (menu.getLevelNo().startsWith(Constants.MENU_LEVEL_NO_4_FOREGROUND)) {
							addActionError(getText("role.error.user.admin.normal.authorization.forbid"));
							break;
						}
					}
				}
			}
		}

	}

	/**
	 * When validation leaves errors, Struts calls constructJsonDeleteMap for the result instead of
	 * this method.
	 */
	@InputConfig(methodName = "constructJsonDeleteMap")
	public String saveMember() throws Exception {
		// 保存功能权限：用页面选择的数据替换角色已有的权限
		String[] ids = funcResourceTreeVo.getIds().split(",");
		Integer roleId = Integer.parseInt(ids[0]);

		RolePermissionPK pk = new RolePermissionPK(null, roleId, null);
		RolePermission srp = new RolePermission();
		srp.setPermisionPK(pk);
		List<RolePermission> oldEntities = funcService.queryRolePermission(srp);

		List<RolePermission> newEntities = new ArrayList<RolePermission>();
		// Entries without exactly three parts, such as plain menu ids, are skipped. E.g.
		// "5,12,12_7_RT01" gives role 5 and one permission: resource 7, role 5, type RT01.
		for (int i = 1; i < ids.length; i++) {
			String id = ids[i];
			String[] tmp = id.split("_");
			if (tmp.length == 3) {
				String resourceId = tmp[1];
				String resourceType = tmp[2];
				pk = new RolePermissionPK(Integer.parseInt(resourceId), roleId,
						resourceType);
				srp = new RolePermission();
				srp.setPermisionPK(pk);
				newEntities.add(srp);
			}
		}
		// 使用子程序保存业务数据
		funcService.saveSubEntity(oldEntities, newEntities);

		return constructJsonDeleteMap();
	}

	@Override
	public FuncResourceVo getModel() {
		return funcResourceTreeVo;
	}
}
