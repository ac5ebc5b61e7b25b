/*
 * Tests the user management actions: the filtered, paged list; adding and editing users with
 * validation; the administrator's own record; the rich-client save path; picture attachments and
 * image upload; deletion together with memberships; password changes; the profile page; and the
 * user select pages. Most tests call seed to add two companies and three users, sign in, call an
 * action by URL and then check the HTML or JSON and the rows in sys_user and the membership
 * tables. Stored passwords are compared against SecurityUtil.hashPassword of the plain word, and a
 * login result of 0 is what the tests expect for a successful sign-in.
 */
package org.welviro.cynthia.accesscontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.welviro.cynthia.WebTestCase;
import org.welviro.cynthia.accesscontrol.action.UserManageAction;
import org.welviro.cynthia.init.SysPropertyUtil;
import org.welviro.cynthia.util.SecurityUtil;

import com.opensymphony.xwork2.ActionProxy;

public class UserManageTest extends WebTestCase<UserManageAction> {

	/**
	 * Parameter name and value pairs for a new user in company 2 (Acme); the last value, attId, is
	 * left empty here and replaced by the picture test.
	 */
	private static final String[] ALICE = { "userId", "", "account", "alice", "userName", "Alice", "password", "secret",
			"status", "US01", "userType", "UT01", "companyId", "2", "attId", "" };

	/**
	 * Only bob's password is stored as the hash of a known word ("bob"), which is what lets tests
	 * sign in as bob; carol and dave get the literal 'x'.
	 */
	private void seed() throws Exception {
		sql("INSERT INTO sys_company (companyId, companyName, parentCompanyId) VALUES (2, 'Acme', 1), (3, 'Beta', 1)");
		sql("INSERT INTO sys_user (userId, account, password, userName, sex, employeeId, companyId, status, userType, createTime) VALUES"
				+ " (2, 'bob', '" + SecurityUtil.hashPassword("bob") + "', 'Bob', 'SE01', 'E20', 2, 'US01', 'UT01', NOW()),"
				+ " (3, 'carol', 'x', 'Carol', 'SE02', 'E30', 3, 'US01', 'UT01', NOW()),"
				+ " (4, 'dave', 'x', 'Dave', 'SE01', 'E41', 3, 'US01', 'UT01', NOW())");
	}

	@Test
	public void theListFiltersBySexNameEmployeeIdAndCompanyPageByPage() throws Exception {
		seed();
		login("admin", "admin");
		assertTrue(execute("/userManage!showList.action").contains("<option value=\"\">Any</option><option value=\"SE01\">Male</option>"));
		// Empty sex and companyId apply no filter, so all four users count, admin included.
		String all = execute("/userManage!getListData.action", "page", "1", "rows", "2", "sex", "", "companyId", "");
		// Splitting on "PK" gives one more piece than there are rows, so 3 pieces means the page
		// of 2 rows is full.
		assertTrue(all.startsWith("{\"total\":4,") && all.split("\"PK\"").length == 3);
		assertFalse(all.contains("\"password\""));
		// Only dave matches every filter: SE01, "a" in Dave, "4" in E41 and company 3; Bob has no
		// "a" in his name.
		String found = execute("/userManage!getListData.action", "sex", "SE01", "userName", "a", "employeeId", "4", "companyId", "3");
		assertTrue(found.startsWith("{\"total\":1,") && found.contains("\"account\":\"dave\""));
		assertTrue(execute("/userManage!getListData.action", "companyId", "2").contains("\"total\":1,"));
	}

	@Test
	public void aUserTheAdministratorAddsSignsInAndEditingKeepsPasswordCreatorAndCompanyMembership() throws Exception {
		seed();
		login("admin", "admin");
		String page = execute("/userManage!showInfo.action");
		assertTrue(page.contains("name=\"password\"") && page.contains("Active") && page.contains("Staff"));
		page = execute("/userManage!save.action", ALICE);
		// The new user gets id 100, and the form comes back holding that id in the userId field.
		assertTrue(page.contains("Saved.") && page.contains("name=\"userId\" value=\"100\""));
		assertEquals(SecurityUtil.hashPassword("secret"), query("SELECT password FROM sys_user WHERE userId = 100"));
		// Saving the user also adds a company membership row of type MT03 for company 2.
		assertEquals("2/MT03", query("SELECT CONCAT(companyId, '/', memberType) FROM sys_company_member WHERE userId = 100"));
		// The creator and creation time are read here so the edit below can be shown not to change
		// them.
		String created = query("SELECT CONCAT(creatorId, createTime) FROM sys_user WHERE userId = 100");

		page = execute("/userManage!showInfo.action", "userId", "100");
		assertTrue(page.contains("value=\"Acme\"") && !page.contains("name=\"password\""));
		// A password is sent with the edit, and the company moves from 2 to 3 with supervisor 2
		// (Bob).
		page = execute("/userManage!save.action", "userId", "100", "account", "alice", "userName", "Alice B", "password", "other",
				"status", "US01", "userType", "UT01", "companyId", "3", "supervisor", "2");
		assertTrue(page.contains("Saved.") && page.contains("value=\"Bob\""));
		// The stored hash is still that of "secret", so an edit ignores the password field.
		assertEquals("Alice B" + SecurityUtil.hashPassword("secret") + created,
				query("SELECT CONCAT(userName, password, creatorId, createTime) FROM sys_user WHERE userId = 100"));
		// The membership moves to company 3 instead of a second row being added.
		assertEquals("3", query("SELECT GROUP_CONCAT(companyId) FROM sys_company_member WHERE userId = 100"));
		assertEquals(0, login("alice", "secret"));
	}

	@Test
	public void emptyFieldsTheRootCompanyAndATakenAccountAreRefusedOnTheForm() throws Exception {
		seed();
		login("admin", "admin");
		// One save reports every fault at once: the empty fields, company 1 as the root of the
		// tree, and the taken account bob.
		String page = execute("/userManage!save.action", "userId", "", "account", "bob", "companyId", "1");
		assertTrue(page.contains("Name,Password,Status,Type must not be empty."));
		assertTrue(page.contains("The root of the company tree holds no users"));
		assertTrue(page.contains("This account is already taken."));
		// Without a companyId the company is reported as empty.
		assertTrue(execute("/userManage!save.action", "userId", "", "account", "x").contains("Company must not be empty."));
		// Still four users, so none of the refused saves inserted a row.
		assertEquals("4", query("SELECT COUNT(*) FROM sys_user"));
	}

	@Test
	public void theAdministratorsRecordShowsAdminviewAndChangesOnlyAccountAndEmail() throws Exception {
		login("admin", "admin");
		assertTrue(execute("/userManage!showInfo.action", "userId", "1").contains("<h1>Administrator</h1>"));
		// The save also sends a new name and status for user 1, but the check below shows only
		// account and email change.
		String page = execute("/userManage!save.action", "userId", "1", "account", "root", "email", "r@x", "userName", "X",
				"status", "US02");
		assertTrue(page.contains("Saved.") && page.contains("<h1>Administrator</h1>"));
		assertEquals("root r@x Administrator US01", query("SELECT CONCAT_WS(' ', account, email, userName, status) FROM sys_user WHERE userId = 1"));
		// Saving user 1 creates no company membership.
		assertEquals("0", query("SELECT COUNT(*) FROM sys_company_member"));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void withTheRichClientASaveEndsOnSaveSuccessAndAnErrorOnTheForm() throws Exception {
		// SysPropertyUtil keeps its properties in a static map, read here by reflection so the
		// test can switch the rich client on at run time.
		Field field = SysPropertyUtil.class.getDeclaredField("map");
		field.setAccessible(true);
		Map<String, String> properties = (Map<String, String>) field.get(null);
		seed();
		login("admin", "admin");
		// Set only after the seed and sign-in, and reset in the finally block so later tests run
		// with the rich client off.
		properties.put("richClient.enable", "true");
		try {
			String page = execute("/userManage!save.action", ALICE);
			// With the rich client on, a successful save ends on a page that lists the message and
			// links to showInfo for the new id 100.
			assertTrue(page.contains("<li>Saved.</li>") && page.contains("showInfo.action?userId=100"));
			// The same account a second time is refused, and the error is shown on the form.
			assertTrue(execute("/userManage!save.action", ALICE).contains("This account is already taken."));
		} finally {
			properties.put("richClient.enable", "false");
		}
	}

	@Test
	public void aPictureSentWithTheUserBecomesItsAttachment() throws Exception {
		seed();
		// Temporary attachment 7 holds the content 'abc' for object type 'user'.
		sql("INSERT INTO sys_attachment_temp (AttachmentTempId, AttachmentName, FileSize, FileFormat, ObjType, Content) VALUES (7, 'me.png', 3, '.png', 'user', 'abc')");
		login("admin", "admin");
		// ALICE is cloned so the shared array keeps an empty attId for the other tests; its last
		// element is the attId value.
		String[] params = ALICE.clone();
		params[params.length - 1] = "7";
		assertTrue(execute("/userManage!save.action", params).contains("Saved."));
		String attachmentId = query("SELECT AttachmentId FROM sys_attachment WHERE ObjId = 100 AND ObjType = 'user'");
		// The content moves into sys_attach_content under the new attachment's id.
		assertEquals("abc", query("SELECT Content FROM sys_attach_content WHERE AttachmentId = " + attachmentId));
		assertTrue(execute("/userManage!showInfo.action", "userId", "100").contains("attachment!getFileContent.action?attachmentId=" + attachmentId));
	}

	@Test
	public void uploadImgStoresTheFileUnderTheWebRoot() throws Exception {
		login("admin", "admin");
		File file = File.createTempFile("img", ".jpg");
		File upload = new File(servletContext.getRealPath("/upload"));
		try {
			FileUtils.writeStringToFile(file, "jpeg");
			// The upload is set directly on the action, not sent as a request parameter, so the
			// proxy is made on a fresh request and the action is taken from it before it runs.
			newRequest();
			ActionProxy proxy = getActionProxy("/userManage!uploadImg.action");
			((UserManageAction) proxy.getAction()).setUploadify(file);
			// The action returns "none" as its result.
			assertEquals("none", proxy.execute());
			File[] days = new File(upload, "img").listFiles();
			// The file is stored one directory level below upload/img; only the first such
			// directory and its first file are read.
			assertEquals("jpeg", new String(Files.readAllBytes(days[0].listFiles()[0].toPath())));
		} finally {
			file.delete();
			// The upload directory is removed even when a check fails, so the next run starts
			// without stored files.
			FileUtils.deleteDirectory(upload);
		}
	}

	@Test
	public void deletingRefusesTheAdministratorAndTakesTheMembershipsAlong() throws Exception {
		seed();
		sql("INSERT INTO sys_role (roleId, roleName, roleType, status) VALUES (2, 'Staff', 'RT04', 'RS01')");
		// User 2 is a member of role 2 both as type MT01 and as memberId 2 of type MT03.
		sql("INSERT INTO sys_role_member (roleId, memberType, memberId) VALUES (2, 'MT01', 2), (2, 'MT01', 3), (2, 'MT01', 4), (2, 'MT03', 2)");
		sql("INSERT INTO sys_group (groupId, groupName) VALUES (1, 'G')");
		sql("INSERT INTO sys_group_member (groupId, memberType, userId) VALUES (1, 'MT01', 2), (1, 'MT03', 3), (1, 'MT03', 4)");
		sql("INSERT INTO sys_company_member (companyId, memberType, userId) VALUES (2, 'MT03', 2), (3, 'MT01', 3), (3, 'MT03', 4)");
		login("admin", "admin");
		// A list that contains the administrator (1) is refused as a whole; the count after it
		// shows that user 2, listed first, was kept as well.
		assertEquals("{\"success\":\"false\",\"errors\":[\"The administrator cannot be deleted.\"]}",
				execute("/userManage!delete.action", "ids", "2,1"));
		assertEquals("4", query("SELECT COUNT(*) FROM sys_user"));
		assertEquals("{\"success\":\"true\"}", execute("/userManage!delete.action", "ids", "2,3"));
		assertEquals("1,4", query("SELECT GROUP_CONCAT(userId ORDER BY userId) FROM sys_user"));
		// Deleting users 2 and 3 removes their company memberships, whatever the memberType.
		assertEquals("4", query("SELECT GROUP_CONCAT(userId) FROM sys_company_member"));
		// Ordered by memberType and memberId, "4,2" means the MT01 row of user 4 and the MT03 row
		// with memberId 2 remain, so only the MT01 rows of the deleted users are removed.
		assertEquals("4,2", query("SELECT GROUP_CONCAT(memberId ORDER BY memberType, memberId) FROM sys_role_member"));
		// Group membership rows of users 2 and 3 are removed whatever their memberType.
		assertEquals("4", query("SELECT GROUP_CONCAT(userId) FROM sys_group_member"));
	}

	@Test
	public void aUserChangesTheirOwnPasswordGivingTheOldOneAndTheAdministratorSetsAny() throws Exception {
		seed();
		assertEquals(0, login("bob", "bob"));
		// Without a userId the form is for the signed-in user (2) and asks for the old password.
		String page = execute("/userManage!resetPassword.action");
		assertTrue(page.contains("name=\"userId\" value=\"2\"") && page.contains("name=\"password\""));
		assertTrue(execute("/userManage!doResetPassword.action", "userId", "2", "password", "bad", "newPassword", "new")
				.contains("The old password is wrong."));
		assertTrue(execute("/userManage!doResetPassword.action", "userId", "2", "password", "bob", "newPassword", "bob")
				.contains("The new password must differ from the old one."));
		assertTrue(execute("/userManage!doResetPassword.action", "userId", "2", "password", "bob", "newPassword", "new")
				.contains("The password has been changed."));
		assertEquals(0, login("bob", "new"));

		login("admin", "admin");
		// When the administrator resets another user's password, the form has no old-password
		// field and the change below needs none.
		assertFalse(execute("/userManage!resetPassword.action", "userId", "2").contains("name=\"password\""));
		assertTrue(execute("/userManage!doResetPassword.action", "userId", "2", "newPassword", "set")
				.contains("The password has been changed."));
		assertEquals(0, login("bob", "set"));
	}

	@Test
	public void anySignedInUserSeesTheProfileAndTheSelectPagesHandTheChoiceBack() throws Exception {
		seed();
		login("bob", "bob");
		assertTrue(execute("/userManage!showProfile.action").contains("<label>Employee id</label>E20"));
		// The user list is refused to bob, though his own profile is shown.
		assertTrue(execute("/userManage!showList.action").contains("You are not allowed to use this function."));

		login("admin", "admin");
		String single = execute("/userManage!supervisorSelect.action", "callback", "setSupervisor");
		// The single-select page hands one chosen user's id and name to the opener's callback.
		assertTrue(single.contains("userManage!getListData.action") && single.contains("window.opener[callback](row.userId, row.userName)"));
		for (String method : new String[] { "multLeaderSelect", "multiUserSelect" }) {
			String multi = execute("/userManage!" + method + ".action", "callback", "setLeaders");
			// Both multi-select pages hand the selected ids and the userName values to the named
			// callback.
			assertTrue(multi.contains("userManage!getListData.action") && multi.contains("window.opener[callback](ids, grid.selectedValues('userName'))"));
		}
	}
}
