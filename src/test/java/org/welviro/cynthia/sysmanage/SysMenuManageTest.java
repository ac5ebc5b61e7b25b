/*
 * Drives the menu management action through its web requests against a reloaded database, then
 * checks the JSON list and tree, the generated main menu script, the stored rows and the messages
 * shown. Before each test the admin logs in and the action's two static caches are cleared by
 * reflection, so a list or tree built in one test cannot carry into the next. Saves go through
 * save, which keeps only the page's messages, and later checks read the saved model from getAction
 * or the stored entity through crudService.
 */
package org.welviro.cynthia.sysmanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.List;

import org.apache.struts2.json.JSONUtil;
import org.junit.Before;
import org.junit.Test;
import org.welviro.cynthia.WebTestCase;
import org.welviro.cynthia.accesscontrol.model.SysFuncOperation;
import org.welviro.cynthia.accesscontrol.model.SysFuncResource;
import org.welviro.cynthia.core.web.service.CrudService;
import org.welviro.cynthia.sysmanage.action.SysMenuManageAction;
import org.welviro.cynthia.sysmanage.model.SysMenu;

public class SysMenuManageTest extends WebTestCase<SysMenuManageAction> {

	@Before
	public void loginAndForgetTheCaches() throws Exception {
		login("admin", "admin");
		// the caches are static while the database is reloaded before every test
		for (String name : new String[] { "MENU_LIST_DATA", "MENU_COMBO_TREE_LIST" }) {
			// getDeclaredField throws if either cache field is renamed, so every test fails in
			// setup rather than running against stale caches; the null target in set is accepted
			// because the fields are static.
			Field field = SysMenuManageAction.class.getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, null);
		}
	}

	private CrudService crud() {
		return applicationContext.getBean("crudService", CrudService.class);
	}

	/** saves the menu and returns the page's messages and errors */
	private String save(String... params) throws Exception {
		String page = execute("/sysMenuManage!save.action", params);
		// The messages sit between the heading and the form; if the page has no h1 tag, indexOf
		// gives -1 and substring throws, so a page of another shape fails the test loudly.
		return page.substring(page.indexOf("<h1>"), page.indexOf("<form"));
	}

	@Test
	public void theListTranslatesEachKeyAndTheTreeHangsUnderTheRoot() throws Exception {
		String list = execute("/sysMenuManage!getListData.action");
		// The seeded data holds 20 menus.
		assertTrue(list.startsWith("{\"total\":20,"));
		assertTrue(list.contains("\"menuKey\":\"menu.title.manage\",\"menuKeyTips\":\"Titles\""));
		String tree = execute("/sysMenuManage!getMenuTreeList.action");
		assertTrue(tree.startsWith("[{\"children\":[{"));
		assertTrue(tree.endsWith("\"id\":1,\"pid\":0,\"text\":\"cynthia\"}]"));
		assertTrue(tree.contains("{\"children\":[],\"id\":17,\"pid\":7,\"text\":\"System settings\"}"));
	}

	@Test
	public void aSecondTopMenuWithoutSubMenusLeavesTheTreeWhole() throws Exception {
		sql("INSERT INTO sys_menu (menuId, parentMenuId, menuKey, levelNo, displayOrder) VALUES (90, 0, 'menu.other', '002', 2)");
		String tree = execute("/sysMenuManage!getMenuTreeList.action");
		// A second top-level node makes the deserialized tree a list of two, and the new menu,
		// having no children, ends the list with an empty children array.
		assertEquals(2, ((List<?>) JSONUtil.deserialize(tree)).size());
		assertTrue(tree.endsWith("\"id\":1,\"pid\":0,\"text\":\"cynthia\"},{\"children\":[],\"id\":90,\"pid\":0,\"text\":\"menu.other\"}]"));
	}

	@Test
	public void anAddedMenuGetsItsLevelCodeAndResourceAndShowsInTheListAndTheMainMenu() throws Exception {
		// Building the list before the save means the later list check also covers a list that
		// existed before the menu was added.
		execute("/sysMenuManage!getListData.action");
		assertTrue(save("parentMenuId", "7", "menuKey", "menu.audit", "uri", "audit!showList.action").contains("Saved."));
		SysMenu menu = getAction().getModel();
		// Neither the level code nor the display order was sent, so both are computed by the save.
		assertEquals("001002001003003", menu.getLevelNo());
		assertEquals(Integer.valueOf(3), menu.getDisplayOrder());
		// The resource row is looked up by the menu's id, so the save creates one with the same
		// key.
		assertNotNull(crud().findEntity(SysFuncResource.class, menu.getMenuId()));
		assertTrue(execute("/sysMenuManage!getListData.action").contains("\"menuKey\":\"menu.audit\""));
		assertTrue(execute("/sysMenuManage!genMenu.action").contains("audit!showList.action"));

		// key and uri reach the main menu's script as text, not as markup or quotes of their own
		assertTrue(save("parentMenuId", "7", "menuKey", "<b>Bold</b>", "uri", "a.action?x='1'").contains("Saved."));
		String script = (String) JSONUtil.deserialize(execute("/sysMenuManage!genMenu.action"));
		// The angle brackets arrive as entities, and the quoted uri never appears in its raw form.
		assertTrue(script.contains("&lt;b&gt;Bold") && !script.contains("<b>") && !script.contains("x='1'"));
	}

	@Test
	public void anAddIsRefusedWithoutKeyOrParentTwiceUnderOneParentAndBeyondTheMaximumLevel() throws Exception {
		String errors = save("parentMenuId", "", "menuKey", "");
		assertTrue(errors.contains("Please choose the parent menu.") && errors.contains("The menu key must not be empty."));
		// Editing an existing menu still requires a parent.
		assertTrue(save("menuId", "16", "parentMenuId", "", "menuKey", "menu.menu.manage").contains("Please choose the parent menu."));
		assertTrue(save("parentMenuId", "7", "menuKey", "menu.menu.manage").contains("The menu Menus already exists under this parent."));
		// menu 16 is on level 3 below the administration branch; levels 4 and 5 may follow
		save("parentMenuId", "16", "menuKey", "menu.l4");
		Integer l4 = getAction().getModel().getMenuId();
		save("parentMenuId", l4.toString(), "menuKey", "menu.l5");
		Integer l5 = getAction().getModel().getMenuId();
		assertTrue(save("parentMenuId", l5.toString(), "menuKey", "menu.l6")
				.contains("The new menu would be on level 6; at most 5 levels are allowed."));
	}

	@Test
	public void aMoveRewritesTheLevelCodesBelowUnlessItGoesTooDeep() throws Exception {
		save("parentMenuId", "16", "menuKey", "menu.a");
		SysMenu a = getAction().getModel();
		save("parentMenuId", a.getMenuId().toString(), "menuKey", "menu.b");
		Integer b = getAction().getModel().getMenuId();
		// The old level code is sent so the save can find the menus below a; the display order 9
		// does not show up in the new code, which ends in 004.
		assertTrue(save("menuId", a.getMenuId().toString(), "parentMenuId", "6", "menuKey", "menu.a", "levelNo", a.getLevelNo(),
				"displayOrder", "9").contains("Saved."));
		assertEquals("001002001002004", crud().findEntity(SysMenu.class, a.getMenuId()).getLevelNo());
		// b's code is a's new code plus one three-digit group, so the whole subtree was rewritten.
		assertEquals("001002001002004001", crud().findEntity(SysMenu.class, b).getLevelNo());
		assertTrue(execute("/sysMenuManage!getMenuTreeList.action").contains("\"id\":" + b + ",\"pid\":" + a.getMenuId()));
		// x is on level 4: under it a would be on level 5 and its child on level 6
		save("parentMenuId", "16", "menuKey", "menu.x");
		String x = getAction().getModel().getMenuId().toString();
		assertTrue(save("menuId", a.getMenuId().toString(), "parentMenuId", x, "menuKey", "menu.a", "levelNo", "001002001002004")
				.contains("After the move the menus would reach level 6; at most 5 levels are allowed."));
		// The refused move left a under parent 6.
		assertEquals(Integer.valueOf(6), crud().findEntity(SysMenu.class, a.getMenuId()).getParentMenuId());
		// a level code that matches no menu moves the menu alone
		assertTrue(save("menuId", b.toString(), "parentMenuId", "16", "menuKey", "menu.b", "levelNo", "001'").contains("Saved."));
		// Moving b alone left a's code as it was.
		assertEquals("001002001002004", crud().findEntity(SysMenu.class, a.getMenuId()).getLevelNo());
	}

	@Test
	public void deleteRefusesTheRootAndParentsAndRemovesResourcesAndOperations() throws Exception {
		assertTrue(execute("/sysMenuManage!delete.action", "ids", "1").contains("The root menu cannot be deleted."));
		assertTrue(execute("/sysMenuManage!delete.action", "ids", "16,7").contains("A menu that still has sub-menus cannot be deleted."));
		// An ids value that is not a plain list of numbers is refused as a whole.
		assertTrue(execute("/sysMenuManage!delete.action", "ids", "16 or 1=1").contains("Please select valid menus."));
		// Building the tree before deleting makes the later tree check cover a tree that was
		// cached beforehand.
		execute("/sysMenuManage!getMenuTreeList.action");
		// Deleting child 15 and parent 16 together succeeds where 16 alone with 7 did not.
		assertEquals("{\"success\":\"true\"}", execute("/sysMenuManage!delete.action", "ids", "15,16"));
		assertNull(crud().findEntity(SysMenu.class, 16));
		assertNull(crud().findEntity(SysFuncResource.class, 15));
		// Removing the menus also removes their function operations, here operation 33.
		assertNull(crud().findEntity(SysFuncOperation.class, 33));
		assertFalse(execute("/sysMenuManage!getMenuTreeList.action").contains("\"id\":16,"));
		assertFalse(execute("/sysMenuManage!genMenu.action").contains("sysTitleManage!showList.action"));
	}
}
