/*
 * Exercises the job title management action: list paging, sorting and name filtering, adding and
 * editing with their validation, and refusing to delete titles still assigned to users. Each test
 * logs in as admin and seeds three titles, two of them sharing display order 1 and one carrying a
 * creation time, so the tests can check tie ordering and that an edit keeps the creator fields.
 * The names helper reads the title names out of a JSON answer in order.
 */
package org.welviro.cynthia.sysmanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.welviro.cynthia.WebTestCase;
import org.welviro.cynthia.sysmanage.action.SysTitleManageAction;

public class SysTitleManageTest extends WebTestCase<SysTitleManageAction> {

	@Before
	public void loginWithTitles() throws Exception {
		login("admin", "admin");
		// Clerk and Director share display order 1, so only their ids separate them; Manager alone
		// has a creation time and creator 7.
		sql("INSERT INTO sys_title (titleId, titleName, displayOrder, creatorId, createTime) VALUES"
				+ " (10, 'Manager', 2, 7, '2020-01-01 00:00:00'), (11, 'Clerk', 1, 7, NULL), (12, 'Director', 1, 7, NULL)");
	}

	/** the title names of a list answer, in order */
	private List<String> names(String json) {
		List<String> names = new ArrayList<String>();
		// The pattern stops at the first quote, so a name containing an escaped quote would be cut
		// short.
		Matcher m = Pattern.compile("\"titleName\":\"([^\"]*)\"").matcher(json);
		while (m.find()) {
			names.add(m.group(1));
		}
		return names;
	}

	@Test
	public void theListIsSortedByDisplayOrderThenIdPagedAndFilteredByName() throws Exception {
		String json = execute("/sysTitleManage!getListData.action", "page", "1", "rows", "20");
		// Clerk (order 1, id 11) comes before Director (order 1, id 12), and Manager (order 2)
		// comes last.
		assertEquals("[Clerk, Director, Manager]", names(json).toString());
		json = execute("/sysTitleManage!getListData.action", "page", "2", "rows", "2");
		// The total counts every matching title, not only the one on this page: page 2 with two
		// rows holds just the third.
		assertTrue(json.startsWith("{\"total\":3,"));
		assertEquals("[Manager]", names(json).toString());
		json = execute("/sysTitleManage!getListData.action", "page", "1", "rows", "20", "titleName", "ec");
		// The filter matches inside the name: only Director contains ec.
		assertEquals("[Director]", names(json).toString());
	}

	@Test
	public void addAndEditKeepTheCreatorAndCreationTime() throws Exception {
		assertTrue(execute("/sysTitleManage!save.action", "titleName", "").contains("Name must not be empty."));
		assertTrue(execute("/sysTitleManage!save.action", "titleName", "Engineer", "abbreviation", "ENG", "displayOrder", "3")
				.contains("Saved."));
		// The new title records the logged-in admin as its creator.
		assertEquals(Integer.valueOf(1), getAction().getModel().getCreatorId());
		String page = execute("/sysTitleManage!save.action", "titleId", "10", "titleName", "Senior manager", "abbreviation", "SM",
				"description", "leads", "displayOrder", "4");
		assertTrue(page.contains("Saved."));
		String json = execute("/sysTitleManage!getListData.action", "titleName", "Senior");
		// The edit sent neither creator nor creation time, yet the seeded creator 7 and time
		// remain, while lastUpdateUser becomes the admin.
		assertTrue(json.contains("\"abbreviation\":\"SM\",\"createTime\":\"2020-01-01T00:00:00\",\"creatorId\":7,\"description\":\"leads\""));
		assertTrue(json.contains("\"displayOrder\":4,") && json.contains("\"lastUpdateUser\":1,"));
		assertTrue(execute("/sysTitleManage!showInfo.action", "titleId", "10").contains("value=\"Senior manager\""));
	}

	@Test
	public void deleteRefusesTitlesThatUsersCarry() throws Exception {
		sql("INSERT INTO sys_user (userId, account, userName, titleId) VALUES (2, 'bob', 'Bob', 10)");
		// The refusal names the title in use.
		assertEquals("{\"success\":\"false\",\"errors\":[\"The title Manager is still in use.\"]}",
				execute("/sysTitleManage!delete.action", "ids", "10,11"));
		assertEquals("{\"success\":\"true\"}", execute("/sysTitleManage!delete.action", "ids", "11,12"));
		assertEquals("[Manager]", names(execute("/sysTitleManage!getListData.action")).toString());
	}
}
