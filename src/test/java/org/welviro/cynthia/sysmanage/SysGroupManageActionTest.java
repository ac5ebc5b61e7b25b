/*
 * Drives SysGroupManageAction through the dispatcher. The tests cover paging and filtering the
 * group list, saving a group with its name and leader list, the name and leader checks, deleting
 * groups with their member rows, and adding and removing plain members. Leaders are stored as MT01
 * rows and plain members as MT03 rows of sys_group_member, which members() prints for comparison.
 */
package org.welviro.cynthia.sysmanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.welviro.cynthia.WebTestCase;
import org.welviro.cynthia.sysmanage.action.SysGroupManageAction;

public class SysGroupManageActionTest extends WebTestCase<SysGroupManageAction> {

	/** users u2-u5; groups Alpha (2, led by u2 and u3, u4 a member) and Beta (3, led by u5) */
	@Before
	public void seed() throws Exception {
		for (int id = 2; id <= 5; id++) {
			sql("INSERT INTO sys_user (userId, account, userName, status, userType) VALUES (" + id + ", 'u" + id + "', 'User " + id + "', 'US01', 'UT01')");
		}
		sql("INSERT INTO sys_group (groupId, groupName, creatorId) VALUES (2, 'Alpha', 1), (3, 'Beta', 1)");
		sql("INSERT INTO sys_group_member (groupId, memberType, userId) VALUES (2, 'MT01', 2), (2, 'MT01', 3), (2, 'MT03', 4), (3, 'MT01', 5)");
		login("admin", "admin");
	}

	/**
	 * Gives a group's rows as memberType:userId, sorted and joined by semicolons, or an empty
	 * string when there are none, as query() returns them.
	 */
	private String members(int groupId) throws Exception {
		return query("SELECT CONCAT(memberType, ':', userId) FROM sys_group_member WHERE groupId = " + groupId + " ORDER BY 1");
	}

	@Test
	public void theListPagesFiltersByNameAndShowsTheLeaders() throws Exception {
		assertTrue(execute("/sysGroupManage!showList.action").contains("sysGroupManage!getListData.action"));
		// With one row per page, page 2 holds the second group, Beta, while total still counts
		// both.
		String list = execute("/sysGroupManage!getListData.action", "rows", "1", "page", "2");
		assertTrue(list, list.contains("\"total\":2") && list.contains("\"groupName\":\"Beta\"") && !list.contains("Alpha"));
		list = execute("/sysGroupManage!getListData.action", "groupName", "Al", "rows", "20", "page", "1");
		// The filter Al keeps only Alpha, whose leaderNames join the leaders' user names with
		// commas.
		assertTrue(list, list.contains("\"total\":1") && list.contains("\"leaderNames\":\"User 2,User 3\""));
	}

	@Test
	public void addAndEditWithNameAndLeaders() throws Exception {
		String page = execute("/sysGroupManage!save.action", "groupName", "Gamma", "leaderIds", "3,4");
		// The new group gets id 100, and the saved page shows the leader names.
		assertTrue(page.contains("Saved.") && page.contains("User 3,User 4"));
		assertEquals("MT01:3;MT01:4", members(100));

		// the edit swaps the leaders; a member who becomes a leader is no longer a plain member
		page = execute("/sysGroupManage!showInfo.action", "groupId", "2");
		// The form holds the leader ids as a comma list next to their names.
		assertTrue(page.contains("value=\"Alpha\"") && page.contains("value=\"2,3\"") && page.contains("User 2,User 3"));
		page = execute("/sysGroupManage!save.action", "groupId", "2", "groupName", "Alpha", "leaderIds", "3,4");
		assertTrue(page.contains("Saved."));
		// u2 is dropped, u4's MT03 row gives way to an MT01 row, and the name and creator stay as
		// they were.
		assertEquals("MT01:3;MT01:4", members(2));
		assertEquals("Alpha 1", query("SELECT CONCAT(groupName, ' ', creatorId) FROM sys_group WHERE groupId = 2"));
	}

	@Test
	public void saveRefusesAnEmptyNameNoLeaderAndADuplicateName() throws Exception {
		String page = execute("/sysGroupManage!save.action", "groupName", "", "leaderIds", "");
		// Both messages come back from one save, so both checks run before the refusal.
		assertTrue(page.contains("The group name must not be empty.") && page.contains("A group needs at least one leader."));
		assertTrue(execute("/sysGroupManage!save.action", "groupName", "Beta", "leaderIds", "2").contains("A group named Beta already exists."));
		// Renaming Alpha to Beta is refused as well, and neither group changes.
		assertTrue(execute("/sysGroupManage!save.action", "groupId", "2", "groupName", "Beta", "leaderIds", "2").contains("A group named Beta already exists."));
		assertEquals("Alpha;Beta", query("SELECT groupName FROM sys_group ORDER BY 1"));
	}

	@Test
	public void deleteRemovesSeveralGroupsWithTheirMembers() throws Exception {
		// One call takes a comma list of group ids and clears their member rows too.
		assertEquals("{\"success\":\"true\"}", execute("/sysGroupManage!delete.action", "ids", "2,3"));
		assertEquals("", query("SELECT groupId FROM sys_group"));
		assertEquals("", query("SELECT groupId FROM sys_group_member"));
	}

	@Test
	public void membersAreListedAddedAndRemoved() throws Exception {
		assertTrue(execute("/sysGroupManage!toMemberManage.action", "groupId", "2").contains("sysGroupManage!getMemberListByGroupId.action"));
		// a user already in the group, even as a leader, is not added again
		assertTrue(execute("/sysGroupManage!saveMember.action", "groupId", "2", "ids", "2,4,5").contains("value=\"Alpha\""));
		// Only u5 is added, as MT03; u2, a leader, and u4, already a member, keep their single
		// rows.
		assertEquals("MT01:2;MT01:3;MT03:4;MT03:5", members(2));
		String list = execute("/sysGroupManage!getMemberListByGroupId.action", "groupId", "2", "rows", "1", "page", "2");
		// The member list counts only the two plain members, so page 2 of size 1 holds u5 alone.
		assertTrue(list, list.contains("\"total\":2") && list.contains("\"account\":\"u5\"") && !list.contains("\"account\":\"u4\""));

		assertEquals("{\"success\":\"true\"}", execute("/sysGroupManage!deleteMember.action", "ids", "2,4,2"));
		// The leader u2 among the ids stays, the repeated id does no harm, and only u4 is removed.
		assertEquals("MT01:2;MT01:3;MT03:5", members(2));
	}
}
