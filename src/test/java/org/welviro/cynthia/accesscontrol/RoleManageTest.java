/*
 * Exercises the role management pages through WebTestCase: each test signs in, seeds sys_role and
 * its member and permission tables with raw SQL, calls a roleManage action by URL with request
 * parameters, and then checks the returned HTML or JSON and the rows left in the tables.
 * addManager adds a second, non-administrator user in an administration role, so a test can sign
 * in as "ann" after the administrator and check the refusals and read-only views that apply only
 * to other users. The query helper returns the selected rows joined by ";", which is why several
 * expected values look like "1;53;54".
 */
package org.welviro.cynthia.accesscontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.welviro.cynthia.WebTestCase;
import org.welviro.cynthia.accesscontrol.action.RoleManageAction;

public class RoleManageTest extends WebTestCase<RoleManageAction> {

	/**
	 * The member page renders the delete button with this exact markup when the member list is
	 * read-only, so the tests tell an editable list from a read-only one by looking for this
	 * string.
	 */
	static final String DISABLED_DELETE = "<a class=\"disabled\" aria-disabled=\"true\" id=\"common_button_delete\">";

	/** user 2 "ann", without a company, in role 50 (RT03) that may use every method of the Roles page */
	static void addManager() throws Exception {
		// The role is created with roleId 50, which is why 50 shows up among the ids left after
		// the refusals further down.
		addUserInRole(2, "ann", 50, "Managers", "RT03", 10, 11, 12, 13, 14);
	}

	@Test
	public void theListFiltersByNameAndStatusAndPages() throws Exception {
		login("admin", "admin");
		// Two of the three roles contain "Sales" and have status RS01; 'Sales east' has RS02, the
		// status the list page labels Disabled.
		sql("INSERT INTO sys_role (roleId, roleName, roleType, status, lastUpdateTime) VALUES (51, 'Sales', 'RT04', 'RS01', '2020-01-02'), (52, 'Sales east', 'RT04', 'RS02', '2020-01-01'), (53, 'Sales west', 'RT04', 'RS01', '2020-01-01')");
		String page = execute("/roleManage!showList.action");
		assertTrue(page.contains("<option value=\"RS02\">Disabled</option>"));
		// Name and status together match only 'Sales' and 'Sales west', so the total is 2.
		String json = execute("/roleManage!getListData.action", "roleName", "Sales", "status", "RS01", "page", "1", "rows", "20");
		assertTrue(json.startsWith("{\"total\":2,"));
		assertTrue(json.indexOf("\"Sales\"") < json.indexOf("\"Sales west\""));
		// "ales" with no status matches all three roles, total 3; page 2 at 2 rows a page holds
		// only the third row, which the check below shows to be 'Sales east'.
		json = execute("/roleManage!getListData.action", "roleName", "ales", "page", "2", "rows", "2");
		assertTrue(json.startsWith("{\"total\":3,"));
		assertTrue(json.contains("\"Sales east\"") && !json.contains("\"Sales west\""));
	}

	@Test
	public void aRoleIsAddedAndEditedKeepingItsCreation() throws Exception {
		login("admin", "admin");
		// An empty roleId makes the save insert a new role; the check below expects it to get id
		// 100.
		String page = execute("/roleManage!save.action", "roleId", "", "roleName", "Clerks", "roleType", "RT04", "status", "RS01");
		assertTrue(page.contains("Saved."));
		assertEquals("100", query("SELECT roleId FROM sys_role WHERE roleName = 'Clerks'"));
		// createTime is set to a known value so the later edit can be shown to leave it untouched.
		sql("UPDATE sys_role SET createTime = '2020-01-01 00:00:00' WHERE roleId = 100");
		page = execute("/roleManage!showInfo.action", "roleId", "100");
		assertTrue(page.contains("value=\"Clerks\"") && page.contains("<option value=\"RT04\" selected=\"selected\">"));
		page = execute("/roleManage!save.action", "roleId", "100", "roleName", "Clerks 2", "roleType", "RT03", "status", "RS02");
		assertTrue(page.contains("Saved."));
		// Name, type and status all take the new values while createTime keeps the value set
		// above.
		assertEquals("Clerks 2 RT03 RS02 2020-01-01 00:00:00",
				query("SELECT CONCAT_WS(' ', roleName, roleType, status, createTime) FROM sys_role WHERE roleId = 100"));
	}

	@Test
	public void aSaveIsRefusedForEachRuleOfTheRole() throws Exception {
		login("admin", "admin");
		sql("INSERT INTO sys_role (roleId, roleName, roleType, status) VALUES (51, 'Sales', 'RT04', 'RS01'), (52, 'Buyers', 'RT04', 'RS01')");
		// Only Buyers (52) gets a permission, so changing its type is refused while the same
		// change on Sales (51) is saved.
		sql("INSERT INTO sys_role_permission (resourceId, roleId, resourceType) VALUES (10, 52, 'RT01')");
		assertTrue(execute("/roleManage!save.action", "roleName", "", "roleType", "RT04", "status", "RS01").contains("The role name must not be empty."));
		assertTrue(execute("/roleManage!save.action", "roleName", "Sales", "roleType", "RT04", "status", "RS01").contains("A role named Sales already exists."));
		// The duplicate name check also applies when an existing role (52) is renamed to another
		// role's name.
		assertTrue(execute("/roleManage!save.action", "roleId", "52", "roleName", "Sales", "roleType", "RT04", "status", "RS01").contains("A role named Sales already exists."));
		assertTrue(execute("/roleManage!save.action", "roleName", "Root", "roleType", "RT01", "status", "RS01").contains("No new administrator role may be made."));
		assertTrue(execute("/roleManage!save.action", "roleId", "52", "roleName", "Buyers", "roleType", "RT03", "status", "RS01").contains("The type of a role that has permissions cannot change."));
		assertTrue(execute("/roleManage!save.action", "roleId", "51", "roleName", "Sales", "roleType", "RT03", "status", "RS01").contains("Saved."));
		addManager();
		login("ann", "ann");
		// ann is not the administrator, so making an RT03 role is refused even though her role may
		// use every method of the page.
		assertTrue(execute("/roleManage!save.action", "roleName", "Chiefs", "roleType", "RT03", "status", "RS01").contains("Only the administrator may make, change or delete administration roles."));
		// roleId > 1 leaves out role 1; no Root or Chiefs row was stored, and Managers comes from
		// addManager.
		assertEquals("Buyers;Managers;Sales", query("SELECT roleName FROM sys_role WHERE roleId > 1 ORDER BY roleName"));
	}

	@Test
	public void severalRolesAreDeletedAndEachRefusalKeepsThem() throws Exception {
		login("admin", "admin");
		sql("INSERT INTO sys_role (roleId, roleName, roleType, status) VALUES (51, 'A', 'RT04', 'RS01'), (52, 'B', 'RT04', 'RS01'), (53, 'C', 'RT04', 'RS01'), (54, 'D', 'RT03', 'RS01')");
		sql("INSERT INTO sys_role_member (roleId, memberId, memberType) VALUES (53, 1, 'MT01')");
		// An empty id list is answered with a JSON error instead of a page.
		assertTrue(execute("/roleManage!delete.action", "ids", "").contains("\"errors\":[\"Please select the records first.\"]"));
		// Role 1 is the administrator role, so a list that includes it is refused.
		assertTrue(execute("/roleManage!delete.action", "ids", "51,1").contains("The administrator role cannot be deleted."));
		// Role 53 has a member row for user 1, so the list 51,53 is refused.
		assertTrue(execute("/roleManage!delete.action", "ids", "51,53").contains("A role that still has members cannot be deleted."));
		assertEquals("{\"success\":\"true\"}", execute("/roleManage!delete.action", "ids", "51,52"));
		// The refusals above left 51 in place for this successful delete of 51 and 52, so only
		// roles 1, 53 and 54 remain.
		assertEquals("1;53;54", query("SELECT roleId FROM sys_role ORDER BY roleId"));
		addManager();
		login("ann", "ann");
		// Role 54 is RT03, an administration role, so ann may not delete it.
		assertTrue(execute("/roleManage!delete.action", "ids", "54").contains("Only the administrator may make, change or delete administration roles."));
		assertEquals("1;50;53;54", query("SELECT roleId FROM sys_role ORDER BY roleId"));
	}

	@Test
	public void usersGroupsAndCompaniesAreAddedListedAndRemoved() throws Exception {
		login("admin", "admin");
		sql("INSERT INTO sys_role (roleId, roleName, roleType, status) VALUES (51, 'Sales', 'RT04', 'RS01')");
		sql("INSERT INTO sys_user (userId, account, userName, status, userType) VALUES (2, 'bob', 'Bob', 'US01', 'UT01'), (3, 'cy', 'Cy', 'US01', 'UT01')");
		sql("INSERT INTO sys_group (groupId, groupName) VALUES (7, 'Team')");
		sql("INSERT INTO sys_company (companyId, companyName, parentCompanyId) VALUES (8, 'Acme', 1)");
		String page = execute("/roleManage!toMemberManage.action", "roleId", "51");
		// For an RT04 role the member page links to the multi-user select page, and its delete
		// button is enabled.
		assertTrue(page.contains("userManage!multiUserSelect.action") && !page.contains(DISABLED_DELETE));
		assertTrue(execute("/roleManage!toMultGroupSelect.action").contains("sysGroupManage!getListData.action"));
		assertTrue(execute("/roleManage!toMultCompanySelect.action").contains("sysCompany!getDataList.action"));
		execute("/roleManage!saveMember.action", "roleId", "51", "memberType", "MT01", "ids", "2,3");
		// User 2 is added a second time; the total of 4 below (users 2 and 3, group 7, company 8)
		// shows that it is not stored twice.
		execute("/roleManage!saveMember.action", "roleId", "51", "memberType", "MT01", "ids", "2");
		execute("/roleManage!saveMember.action", "roleId", "51", "memberType", "MT02", "ids", "7");
		execute("/roleManage!saveMember.action", "roleId", "51", "memberType", "MT03", "ids", "8");
		// With 3 rows a page the company member Acme is not on page 1 and comes on page 2, after
		// the users and the group.
		String json = execute("/roleManage!getRoleMemberList.action", "roleId", "51", "page", "1", "rows", "3");
		assertTrue(json.startsWith("{\"total\":4,"));
		// A member's PK is its memberId and memberType joined by "_", the form deleteMember takes.
		assertTrue(json.contains("{\"PK\":\"7_MT02\",\"memberId\":7,\"memberName\":\"Team\",\"memberType\":\"MT02\",\"memberTypeTips\":\"Group\"}"));
		assertTrue(json.contains("\"memberName\":\"Bob\"") && json.contains("\"memberTypeTips\":\"User\""));
		assertFalse(json.contains("Acme"));
		assertTrue(execute("/roleManage!getRoleMemberList.action", "roleId", "51", "page", "2", "rows", "3").contains("\"memberName\":\"Acme\",\"memberType\":\"MT03\",\"memberTypeTips\":\"Company\""));
		// The first id is the role (51) and the rest are member PKs, so user 2 and company 8 are
		// removed from role 51.
		assertEquals("{\"success\":\"true\"}", execute("/roleManage!deleteMember.action", "ids", "51,2_MT01,8_MT03"));
		assertEquals("3_MT01;7_MT02", query("SELECT CONCAT(memberId, '_', memberType) FROM sys_role_member ORDER BY memberType"));
	}

	@Test
	public void adminRolesAndForNonAdministratorsAdministrationRolesShowTheirMembersReadOnly() throws Exception {
		addManager();
		sql("INSERT INTO sys_role (roleId, roleName, roleType, status) VALUES (51, 'Sales', 'RT04', 'RS01')");
		login("admin", "admin");
		// Role 1 shows its members read-only even to the administrator.
		assertTrue(execute("/roleManage!toMemberManage.action", "roleId", "1").contains(DISABLED_DELETE));
		// The administrator may edit the members of the administration role 50.
		assertFalse(execute("/roleManage!toMemberManage.action", "roleId", "50").contains(DISABLED_DELETE));
		login("ann", "ann");
		// For ann the same administration role 50 is read-only.
		assertTrue(execute("/roleManage!toMemberManage.action", "roleId", "50").contains(DISABLED_DELETE));
		// An RT04 role such as 51 stays editable for ann.
		assertFalse(execute("/roleManage!toMemberManage.action", "roleId", "51").contains(DISABLED_DELETE));
	}
}
