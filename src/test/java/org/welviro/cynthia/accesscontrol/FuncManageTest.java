/*
 * Runs the operation-management pages through real Struts requests as the administrator, against
 * the freshly loaded database. It covers the JSON tree of menus and operations, adding and editing
 * an operation with its action!method URLs, each validation refusal, deletion, and granting
 * operations to roles. Tree nodes and grant lists name an operation as funcId_funcOperId_RT01, and
 * grant lists start with the role id. After each request, query reads the tables to confirm what
 * was stored. The tests rely on seed data such as function 11 holding operations 10, 11, 13 and
 * 14, and function 12 holding 15 to 17.
 */
package org.welviro.cynthia.accesscontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.welviro.cynthia.accesscontrol.RoleManageTest.addManager;

import java.util.List;

import org.apache.struts2.json.JSONUtil;
import org.junit.Test;
import org.welviro.cynthia.WebTestCase;
import org.welviro.cynthia.accesscontrol.action.FuncManageAction;

public class FuncManageTest extends WebTestCase<FuncManageAction> {

	/**
	 * Gives an operation's URLs as action!method in seqId order, joined by ";"; an operation with
	 * no URLs gives "".
	 */
	private String urls(int funcOperId) throws Exception {
		return query("SELECT CONCAT(actionName, '!', methodName) FROM sys_funcoperation_url WHERE funcOperId = " + funcOperId + " ORDER BY seqId");
	}

	@Test
	public void theTreeHoldsTheMenusWithTheirOperations() throws Exception {
		login("admin", "admin");
		// The list page must point its grid at the data request tested next.
		assertTrue(execute("/funcManage!showList.action").contains("funcManage!getListData.action"));
		String json = execute("/funcManage!getListData.action");
		// Exactly one node is top-level: the first match is past position 0 and is also the last.
		assertTrue(json.indexOf("\"_parentId\":\"0\"") > 0);
		assertEquals(json.indexOf("\"_parentId\":\"0\""), json.lastIndexOf("\"_parentId\":\"0\""));
		// Menu 11's node holds its operations as children, starting with operation 10 of function
		// 11.
		assertTrue(json.contains("\"PK\":\"11\",\"actionName\":null,\"actionNames\":null,\"canAddDataRes\":null,\"canAddFieldRes\":null,\"children\":[{\"PK\":\"11_10_RT01\""));
		// Matches the exact serialized text, so adding or renaming a property of the node class
		// breaks this check; menuId is funcId_funcOperId_RT01 and _parentId is the function id.
		assertTrue(json.contains("\"funcId\":11,\"funcOperId\":14,\"funcOperKey\":\"role.oper.permission\",\"iconCls\":\"icon_modify\",\"ids\":null,\"isChecked\":null,\"isLeaf\":2,\"levelNo\":\"001002001001002\",\"mandatoryView\":false,\"menuId\":\"11_14_RT01\",\"menuKey\":\"Grant permissions to roles\",\"methodName\":null,\"methodNames\":null,\"page\":1,\"_parentId\":\"11\""));
	}

	@Test
	public void aSecondTopMenuWithoutOperationsLeavesTheTreeWhole() throws Exception {
		login("admin", "admin");
		String whole = execute("/funcManage!getListData.action");
		// Adds a second top-level menu, 90, that has no operations.
		sql("INSERT INTO sys_menu (menuId, parentMenuId, menuKey, levelNo, displayOrder) VALUES (90, 0, 'menu.other', '002', 2)");
		String json = execute("/funcManage!getListData.action");
		// The earlier tree must come back unchanged with the new menu appended: the old array
		// minus its closing ] followed by ,{.
		assertTrue(json.startsWith(whole.substring(0, whole.length() - 1) + ",{"));
		assertEquals(2, ((List<?>) JSONUtil.deserialize(json)).size());
	}

	@Test
	public void anOperationIsAddedWithItsUrlsAndEditedReplacingThem() throws Exception {
		login("admin", "admin");
		// isLeaf 1 asks for the add form, whose URL field starts empty.
		assertTrue(execute("/funcManage!showInfo.action", "isLeaf", "1", "funcId", "15").contains("name=\"actionNames\" value=\"\""));
		// An empty menuId with isLeaf 1 means add; the repeated actionNames/methodNames pairs
		// become two URLs in the order sent.
		String page = execute("/funcManage!save.action", "menuId", "", "funcId", "15", "isLeaf", "1", "funcOperKey", "title.oper.view",
				"actionNames", "sysTitleManage", "methodNames", "showList", "actionNames", "sysTitleManage", "methodNames", "getListData");
		assertTrue(page.contains("Saved."));
		// The first operation added gets id 100, which later tests treat as the lowest id a test
		// can create.
		assertEquals("100", query("SELECT funcOperId FROM sys_funcoperation WHERE funcId = 15 AND funcOperKey = 'title.oper.view'"));
		assertEquals("sysTitleManage!showList;sysTitleManage!getListData", urls(100));
		// isLeaf 2 loads operation 100 for editing, with menuId 1 and its stored methods filled
		// in.
		page = execute("/funcManage!showInfo.action", "isLeaf", "2", "funcId", "15", "funcOperId", "100");
		assertTrue(page.contains("name=\"menuId\" value=\"1\"") && page.contains("value=\"getListData\""));
		// Saving one URL pair replaces both earlier URLs instead of adding to them.
		page = execute("/funcManage!save.action", "menuId", "1", "funcOperId", "100", "funcId", "15", "isLeaf", "2", "funcOperKey", "title.oper.list",
				"actionNames", "sysTitleManage", "methodNames", "showInfo");
		assertTrue(page.contains("Saved.") && page.contains("value=\"showInfo\""));
		assertEquals("title.oper.list", query("SELECT funcOperKey FROM sys_funcoperation WHERE funcOperId = 100"));
		assertEquals("sysTitleManage!showInfo", urls(100));
	}

	@Test
	public void aSaveIsRefusedWithoutKeyActionOrMethodOrWithAKeyTheMenuHas() throws Exception {
		login("admin", "admin");
		// Shared prefix for adding an operation under function 11.
		String[] add = {"menuId", "", "funcId", "11", "isLeaf", "1"};
		assertTrue(execute("/funcManage!save.action", concat(add, "funcOperKey", "", "actionNames", "a", "methodNames", "b")).contains("The operation key must not be empty."));
		assertTrue(execute("/funcManage!save.action", concat(add, "funcOperKey", "k", "actionNames", "", "methodNames", "b")).contains("Every URL needs an action."));
		assertTrue(execute("/funcManage!save.action", concat(add, "funcOperKey", "k", "actionNames", "a", "methodNames", "")).contains("Every URL needs a method."));
		// Function 11 already has role.oper.view, which the message shows as View roles.
		assertTrue(execute("/funcManage!save.action", concat(add, "funcOperKey", "role.oper.view", "actionNames", "a", "methodNames", "b")).contains("The menu already has the operation View roles."));
		// Editing operation 11 to that key is refused too, because a different operation of the
		// menu holds it.
		assertTrue(execute("/funcManage!save.action", "menuId", "1", "funcOperId", "11", "funcId", "11", "isLeaf", "2", "funcOperKey", "role.oper.view",
				"actionNames", "a", "methodNames", "b").contains("The menu already has the operation View roles."));
		// The refused edit left operation 11's URL as it was.
		assertEquals("roleManage!save", urls(11));
		// None of the refused adds left a row at or above id 100.
		assertEquals("0", query("SELECT COUNT(*) FROM sys_funcoperation WHERE funcOperId >= 100"));
		// isLeaf 0 for function 5 is refused with the rule that operations go under a menu without
		// sub menus.
		assertTrue(execute("/funcManage!showInfo.action", "isLeaf", "0", "funcId", "5").contains("Operations can only be added under a menu without sub menus, or edited."));
	}

	/**
	 * Returns a new array with a's items followed by b's, so the shared prefix stays unchanged
	 * between calls.
	 */
	private static String[] concat(String[] a, String... b) {
		String[] r = new String[a.length + b.length];
		System.arraycopy(a, 0, r, 0, a.length);
		System.arraycopy(b, 0, r, a.length, b.length);
		return r;
	}

	@Test
	public void severalOperationsAreDeletedWithTheirUrls() throws Exception {
		login("admin", "admin");
		// An empty id list is refused before anything is deleted.
		assertTrue(execute("/funcManage!delete.action", "ids", "").contains("Please select the operations first."));
		// Deletes operations 15 and 17 of function 12 in one request; 16 is left.
		assertEquals("{\"success\":\"true\"}", execute("/funcManage!delete.action", "ids", "12_15_RT01,12_17_RT01"));
		assertEquals("16", query("SELECT funcOperId FROM sys_funcoperation WHERE funcId = 12"));
		// Both URL lists must be gone; two empty results join to "".
		assertEquals("", urls(15) + urls(17));
		assertEquals("funcManage!save", urls(16));
	}

	@Test
	public void theGrantsOfARoleAreShownCheckedAndReplaced() throws Exception {
		login("admin", "admin");
		// Inserted directly so that role 51 exists before the permission page opens.
		sql("INSERT INTO sys_role (roleId, roleName, roleType, status) VALUES (51, 'Clerks', 'RT03', 'RS01')");
		// The permission page puts the role id into a script variable.
		assertTrue(execute("/roleManage!toPermissionManage.action", "roleId", "51").contains("var roleId = '51';"));
		// The first item is the role id; the rest mixes a bare menu id with operation ids.
		assertEquals("{\"success\":\"true\"}", execute("/funcManage!saveMember.action", "ids", "51,11,11_10_RT01,12_15_RT01"));
		// A second save replaces the grants: 10 and 13 stay and 15 is gone.
		assertEquals("{\"success\":\"true\"}", execute("/funcManage!saveMember.action", "ids", "51,11_10_RT01,11_13_RT01"));
		assertEquals("10;13", query("SELECT resourceId FROM sys_role_permission WHERE roleId = 51 AND resourceType = 'RT01' ORDER BY resourceId"));
		String json = execute("/funcManage!getRolePermissionData.action", "roleId", "51");
		// A granted operation comes back with isChecked 1.
		assertTrue(json.contains("\"isChecked\":1,\"isLeaf\":2,\"levelNo\":\"001002001001002\",\"mandatoryView\":false,\"menuId\":\"11_13_RT01\""));
		// An operation that is no longer granted comes back with isChecked 0.
		assertTrue(json.contains("\"isChecked\":0,\"isLeaf\":2,\"levelNo\":\"001002001001003\",\"mandatoryView\":false,\"menuId\":\"12_15_RT01\""));
	}

	@Test
	public void aGrantIsRefusedForAMissingRoleAndAcrossTheBranches() throws Exception {
		// Role 51 has type RT04 and role 52 has type RT03.
		sql("INSERT INTO sys_role (roleId, roleName, roleType, status) VALUES (51, 'Clerks', 'RT04', 'RS01'), (52, 'Chiefs', 'RT03', 'RS01')");
		// Operation 29 is added under function 18, which serves as the workbench function in the
		// refusals below.
		sql("INSERT INTO sys_funcoperation (funcOperId, funcId, funcOperKey) VALUES (29, 18, 'profile')");
		login("admin", "admin");
		// Role 99 does not exist, so the grant is refused.
		assertTrue(execute("/funcManage!saveMember.action", "ids", "99,11_10_RT01").contains("The role to grant to does not exist."));
		// Mixing operation 29 with administration operation 10 is refused for role 51.
		assertTrue(execute("/funcManage!saveMember.action", "ids", "51,18_29_RT01,11_10_RT01").contains("A general user role cannot be granted administration functions."));
		// The same mix is refused for role 52, this time on the workbench side.
		assertTrue(execute("/funcManage!saveMember.action", "ids", "52,11_10_RT01,18_29_RT01").contains("An administration role cannot be granted workbench functions."));
		// Role 51 accepts operation 29 on its own.
		assertEquals("{\"success\":\"true\"}", execute("/funcManage!saveMember.action", "ids", "51,18_29_RT01"));
		addManager();
		login("ann", "ann");
		// Once logged in as ann after addManager, granting to administration role 52 is refused.
		assertTrue(execute("/funcManage!saveMember.action", "ids", "52,11_10_RT01").contains("Only the administrator may grant to administration roles."));
		// Only the one accepted grant was stored: operation 29 for role 51, nothing for 52.
		assertEquals("29", query("SELECT resourceId FROM sys_role_permission WHERE roleId IN (51, 52)"));
	}
}
