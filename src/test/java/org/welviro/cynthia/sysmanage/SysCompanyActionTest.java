/*
 * Drives SysCompanyAction through the dispatcher on a seeded tree. Company 1 is the root, shown as
 * "All companies", with North and South below it and Depot below North. The tests cover the list
 * and tree JSON, the parent picker and name suggestions, saving with a leader and deputies, the
 * sibling-name rule, and refusing to delete a company with members. They also cover moving users
 * into a company and what a view-only user may do. seed() rebuilds the same data and logs in as
 * admin before each test.
 */
package org.welviro.cynthia.sysmanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;

import org.apache.struts2.json.JSONUtil;
import org.junit.Before;
import org.junit.Test;
import org.welviro.cynthia.WebTestCase;
import org.welviro.cynthia.sysmanage.action.SysCompanyAction;

public class SysCompanyActionTest extends WebTestCase<SysCompanyAction> {

	/** users u2-u5; companies North (2) and South (4) under the root, Depot (3) under North, North led by u2 */
	@Before
	public void seed() throws Exception {
		// Users 2 to 5 get accounts u2 to u5 and names "User 2" to "User 5", which the answers are
		// matched against.
		for (int id = 2; id <= 5; id++) {
			sql("INSERT INTO sys_user (userId, account, userName, status, userType) VALUES (" + id + ", 'u" + id + "', 'User " + id + "', 'US01', 'UT01')");
		}
		sql("INSERT INTO sys_company (companyId, companyName, parentCompanyId) VALUES (2, 'North', 1), (3, 'Depot', 2), (4, 'South', 1)");
		sql("INSERT INTO sys_company_member (companyId, memberType, userId) VALUES (2, 'MT01', 2)");
		login("admin", "admin");
	}

	@Test
	@SuppressWarnings("unchecked")
	public void theListTheTreeAndTheNameSuggestionsShowTheCompanies() throws Exception {
		assertTrue(execute("/sysCompany!showList.action").contains("sysCompany!getListData.action"));
		String list = execute("/sysCompany!getListData.action");
		// The total counts all four companies, the root included.
		assertTrue(list.contains("\"total\":4"));
		// The regexes stay inside one JSON object by allowing no closing brace between the fields.
		assertTrue(list.matches(".*\"companyLeaderName\":\"User 2\",[^}]*\"companyName\":\"North\",[^}]*\"parentCompanyName\":\"All companies\".*"));
		assertTrue(list.matches(".*\"companyName\":\"Depot\",[^}]*\"parentCompanyName\":\"North\".*"));

		// the root holds South and North, North holds Depot
		List<Map<String, Object>> tree = (List<Map<String, Object>>) JSONUtil.deserialize(execute("/sysCompany!getDataList.action"));
		assertEquals(1, tree.size());
		assertEquals("All companies", tree.get(0).get("text"));
		List<Map<String, Object>> top = (List<Map<String, Object>>) tree.get(0).get("children");
		assertEquals(2, top.size());
		// The root's children are not checked for order, so North is picked by its text.
		Map<String, Object> north = "North".equals(top.get(0).get("text")) ? top.get(0) : top.get(1);
		assertEquals("Depot", ((List<Map<String, Object>>) north.get("children")).get(0).get("text"));

		String select = execute("/sysCompany!toSyscompanyTreeSelect.action", "callback", "pick");
		// The picker page hands the chosen node's id and text to the opener's function named by
		// callback.
		assertTrue(select.contains("sysCompany!getDataList.action") && select.contains("window.opener[callback](n.id, n.text)"));

		// The term No matches only North, and the value comes back as the string "2".
		assertEquals("[{\"label\":\"North\",\"value\":\"2\"}]", execute("/sysCompany!getListLikeName.action", "term", "No"));
	}

	@Test
	public void addUnderAParentWithLeaderAndDeputiesThenEditKeepingTheName() throws Exception {
		// Given only parentCompanyId, showInfo opens an add form that already names the parent.
		String page = execute("/sysCompany!showInfo.action", "parentCompanyId", "2");
		assertTrue(page.contains("North") && page.contains("sysCompany!toSyscompanyTreeSelect.action"));
		page = execute("/sysCompany!save.action", "companyName", "East", "parentCompanyId", "2", "companyLeader", "3", "subCompanyLeader", "4,5");
		assertTrue(page.contains("Saved."));
		// The first new company gets id 100 and records creator 1.
		assertEquals("100", query("SELECT companyId FROM sys_company WHERE companyName = 'East' AND parentCompanyId = 2 AND creatorId = 1"));
		// Leader 3 is stored as an MT01 row, and each deputy of the comma list 4,5 as an MT02 row.
		assertEquals("MT01:3;MT02:4;MT02:5", query("SELECT CONCAT(memberType, ':', userId) FROM sys_company_member WHERE companyId = 100 ORDER BY 1"));

		// the edit keeps the name: the company itself is no sibling of the same name
		page = execute("/sysCompany!save.action", "companyId", "100", "companyName", "East", "parentCompanyId", "2",
				"companyLeader", "5", "oldCompanyLeader", "3", "subCompanyLeader", "2");
		assertTrue(page, page.contains("Saved."));
		// Leader 3 is swapped for 5 and the deputies are replaced by 2, while the creator stays 1.
		assertEquals("MT01:5;MT02:2", query("SELECT CONCAT(memberType, ':', userId) FROM sys_company_member WHERE companyId = 100 ORDER BY 1"));
		assertEquals("1", query("SELECT creatorId FROM sys_company WHERE companyId = 100"));

		page = execute("/sysCompany!showInfo.action", "companyId", "100");
		assertTrue(page.contains("value=\"East\"") && page.contains("User 5") && page.contains("User 2") && page.contains("North"));

		// an empty deputy field removes the deputies
		page = execute("/sysCompany!save.action", "companyId", "100", "companyName", "East", "parentCompanyId", "2",
				"companyLeader", "5", "oldCompanyLeader", "5", "subCompanyLeader", "");
		assertTrue(page, page.contains("Saved."));
		assertEquals("MT01:5", query("SELECT CONCAT(memberType, ':', userId) FROM sys_company_member WHERE companyId = 100 ORDER BY 1"));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void aChildlessTopCompanyBeforeADeeperBranchLeavesTheBranchInPlace() throws Exception {
		// Solo has parent 0; Far hangs under South and Farther under Far.
		sql("INSERT INTO sys_company (companyId, companyName, parentCompanyId) VALUES (5, 'Solo', 0), (6, 'Far', 4), (7, 'Farther', 6)");
		List<Map<String, Object>> tree = (List<Map<String, Object>>) JSONUtil.deserialize(execute("/sysCompany!getDataList.action"));
		// Only two roots: Solo is one, and Far and Farther, whose ids follow Solo's, stay in
		// South's branch rather than turning into roots.
		assertEquals(2, tree.size());
		assertEquals("Solo", tree.get(1).get("text"));
	}

	@Test
	public void saveRefusesAnEmptyNameAndASiblingsName() throws Exception {
		assertTrue(execute("/sysCompany!save.action", "companyName", "", "parentCompanyId", "1").contains("Company name must not be empty."));
		// North already sits under the root, so a second North there is refused.
		assertTrue(execute("/sysCompany!save.action", "companyName", "North", "parentCompanyId", "1").contains("A company named North already exists"));
		// renaming South to North is refused as well; the same name under another parent is not
		assertTrue(execute("/sysCompany!save.action", "companyId", "4", "companyName", "North", "parentCompanyId", "1").contains("already exists"));
		// The same name under South is accepted, leaving Norths under parents 1 and 4.
		assertTrue(execute("/sysCompany!save.action", "companyName", "North", "parentCompanyId", "4").contains("Saved."));
		assertEquals("1;4", query("SELECT parentCompanyId FROM sys_company WHERE companyName = 'North' ORDER BY 1"));
	}

	@Test
	public void deleteIsRefusedWhileTheCompanyHasMembers() throws Exception {
		sql("INSERT INTO sys_company_member (companyId, memberType, userId) VALUES (3, 'MT03', 3)");
		// Depot now has a member, so its delete answers with success false and a message.
		String answer = execute("/sysCompany!delete.action", "ids", "3");
		assertTrue(answer.contains("\"success\":\"false\"") && answer.contains("The company still has members"));
		// South has no members and goes; Depot and the others remain.
		assertEquals("{\"success\":\"true\"}", execute("/sysCompany!delete.action", "ids", "4"));
		assertEquals("1;2;3", query("SELECT companyId FROM sys_company ORDER BY 1"));
	}

	@Test
	public void membersAreListedAddedAndRemoved() throws Exception {
		assertTrue(execute("/sysCompany!toMemberManage.action", "companyId", "3").contains("sysCompany!getListFromCompanyId.action"));
		// saveMultiUser answers "true" and also sets companyId on each user's sys_user row.
		assertEquals("true", execute("/sysCompany!saveMultiUser.action", "companyId", "3", "ids", "3,4,5"));
		assertEquals("3;3;3", query("SELECT companyId FROM sys_user WHERE userId IN (3, 4, 5)"));
		// Page 2 with two rows per page holds only the third member, u5.
		String list = execute("/sysCompany!getListFromCompanyId.action", "companyId", "3", "rows", "2", "page", "2");
		assertTrue(list, list.contains("\"total\":3") && list.contains("\"account\":\"u5\"") && !list.contains("\"account\":\"u3\""));

		// a member of any company is refused, and nothing of the request is saved
		String answer = execute("/sysCompany!saveMultiUser.action", "companyId", "4", "ids", "2,4");
		// u2 leads North and u4 now belongs to Depot; the answer names User 4, and South gets no
		// member row at all.
		assertTrue(answer, answer.contains("\"success\":\"false\"") && answer.contains("User 4"));
		assertEquals("", query("SELECT userId FROM sys_company_member WHERE companyId = 4"));

		// The repeated id does no harm: users 3 and 5 leave Depot in both the member table and
		// sys_user, and only user 4 stays.
		assertEquals("{\"success\":\"true\"}", execute("/sysCompany!deleteMember.action", "ids", "3,3,5"));
		assertEquals("4", query("SELECT userId FROM sys_company_member WHERE companyId = 3 AND memberType = 'MT03'"));
		assertEquals("4", query("SELECT userId FROM sys_user WHERE companyId = 3"));
	}

	@Test
	public void aUserWithTheViewOperationListsAndPicksButMayNotSaveOrDelete() throws Exception {
		addUserInRole(6, "viewer", 2, "Viewers", "RT03", 50);
		assertEquals(0, login("viewer", "viewer"));
		String page = execute("/sysCompany!showList.action");
		// The add button renders inactive for this user, and the info form opens read-only.
		assertTrue(page.contains("class=\"disabled\" aria-disabled=\"true\" id=\"common_button_add\""));
		assertTrue(execute("/sysCompany!getListData.action").contains("North"));
		assertTrue(execute("/sysCompany!showInfo.action", "companyId", "2").contains("readonly"));
		assertTrue(execute("/sysCompany!getDataList.action").contains("Depot"));
		// Save and delete both answer with the not-allowed message.
		assertTrue(execute("/sysCompany!save.action", "companyId", "2", "companyName", "X", "parentCompanyId", "1").contains("You are not allowed"));
		assertTrue(execute("/sysCompany!delete.action", "ids", "4").contains("You are not allowed"));
	}
}
