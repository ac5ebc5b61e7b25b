/*
 * Checks that a role's grants reach a user through each kind of membership and reach nobody else.
 * The administrator creates the role Viewers, grants it operation 10 of function 11, and attaches
 * user dan directly, group 7 holding eve, and company 8 holding fay. Each of the three may then
 * list roles, but deleting a role and managing functions are refused. gus belongs to none of these
 * and is refused even the role list.
 */
package org.welviro.cynthia.accesscontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.welviro.cynthia.WebTestCase;
import org.welviro.cynthia.accesscontrol.action.RoleManageAction;
import org.welviro.cynthia.util.SecurityUtil;

public class RoleAccessTest extends WebTestCase<RoleManageAction> {

	/**
	 * Text of the page that refuses a function the user was not granted.
	 */
	private static final String REFUSED = "You are not allowed to use this function.";

	private void addUser(int id, String account, String companyId) throws Exception {
		// companyId goes into the SQL as is, so passing "NULL" leaves the user without a company.
		sql("INSERT INTO sys_user (userId, account, password, userName, status, userType, companyId) VALUES (" + id + ", '"
				+ account + "', '" + SecurityUtil.hashPassword(account) + "', '" + account + "', 'US01', 'UT01', " + companyId + ")");
	}

	@Test
	public void aMemberDirectlyThroughAGroupOrThroughTheCompanyReachesExactlyWhatTheRoleGrants() throws Exception {
		addUser(2, "dan", "NULL");
		addUser(3, "eve", "NULL");
		addUser(4, "fay", "8");
		addUser(5, "gus", "NULL");
		// Group 7 holds eve.
		sql("INSERT INTO sys_group (groupId, groupName) VALUES (7, 'Team')");
		sql("INSERT INTO sys_group_member (groupId, userId, memberType) VALUES (7, 3, 'MT03')");
		// Company 8 sits under company 1 and holds fay.
		sql("INSERT INTO sys_company (companyId, companyName, parentCompanyId) VALUES (8, 'Acme', 1)");
		sql("INSERT INTO sys_company_member (companyId, userId, memberType) VALUES (8, 4, 'MT03')");

		login("admin", "admin");
		// The new role gets id 100, the id used in the grant and member requests below.
		assertTrue(execute("/roleManage!save.action", "roleName", "Viewers", "roleType", "RT03", "status", "RS01").contains("Saved."));
		// Grants operation 10 of function 11 to role 100.
		assertEquals("{\"success\":\"true\"}", execute("/funcManage!saveMember.action", "ids", "100,11_10_RT01"));
		// The ids take their meaning from memberType: MT01 takes user 2, MT02 group 7, MT03
		// company 8.
		execute("/roleManage!saveMember.action", "roleId", "100", "memberType", "MT01", "ids", "2");
		execute("/roleManage!saveMember.action", "roleId", "100", "memberType", "MT02", "ids", "7");
		execute("/roleManage!saveMember.action", "roleId", "100", "memberType", "MT03", "ids", "8");

		for (String account : new String[] {"dan", "eve", "fay"}) {
			assertEquals(0, login(account, account));
			String menu = execute("/sysMenuManage!genMenu.action");
			// The account is the failure message, so a failed check names the user whose
			// membership failed.
			assertTrue(account, menu.contains("roleManage!showList.action"));
			// Nothing beyond the granted function shows up in the menu.
			assertFalse(menu.contains("funcManage!showList.action") || menu.contains("userManage!showList.action"));
			assertTrue(execute("/roleManage!showList.action").contains("<title>Roles</title>"));
			assertTrue(execute("/roleManage!getListData.action").contains("\"roleName\":\"Viewers\""));
			// Deleting is not granted, even for the role that holds the grant.
			assertTrue(execute("/roleManage!delete.action", "ids", "100").contains(REFUSED));
			assertTrue(execute("/funcManage!showList.action").contains(REFUSED));
		}
		// a user without a company gets no company's roles
		assertEquals(0, login("gus", "gus"));
		// gus's menu is an empty list; removing quotes accepts [] whether or not it is quoted.
		assertEquals("[]", execute("/sysMenuManage!genMenu.action").replace("\"", ""));
		// The role list itself is refused for gus.
		assertTrue(execute("/roleManage!showList.action").contains(REFUSED));
	}
}
