/*
 * Renders tags.vm through the tagPage action and checks the HTML of each #c* tag. It checks the
 * values and attributes taken from the action's getters, escaping, read-only rendering when the
 * page is not editable, and buttons and links that follow the logged-in user's operation
 * permissions. The three tests pass the same page through an admin, the readOnly parameter, and a
 * user granted only the page's own operation.
 */
package org.welviro.cynthia.core.web.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.welviro.cynthia.WebTestCase;

/**
 * The #c* tags on the test page tags.vm (action tagPage in struts-tags-test.xml).
 */
public class TagsTest extends WebTestCase<TagPageAction> {

	/**
	 * The escaped form of TagPageAction.getNote(), as every field bound to note shows it in its
	 * value attribute.
	 */
	private static final String NOTE = "value=\"O'Neil &amp; &lt;Co&gt;\"";

	@Override
	protected String getConfigPath() {
		// Adds struts-tags-test.xml, where the tagPage action is declared, to the Struts
		// configuration the other tests load.
		return "struts-plugin.xml,struts.xml,struts-tags-test.xml";
	}

	/**
	 * Fails on the first part missing from the page and puts the whole page in the message.
	 */
	private static void assertContains(String page, String... parts) {
		for (String part : parts) {
			assertTrue(part + " in " + page, page.contains(part));
		}
	}

	/**
	 * One timestamp splits into date, time and date-time fields, and 12.5 shows as 12.50. The sex
	 * select and radios mark the second SE code from getSex(), and the checkbox is checked from
	 * isFlag(). Buttons get ids with underscores in place of the dots of their message keys.
	 */
	@Test
	public void eachTagRendersItsFieldWithItsValueAndAttributes() throws Exception {
		login("admin", "admin");
		String page = execute("/tagPage!show.action");
		assertContains(page,
				"<input type=\"text\" name=\"note\" " + NOTE + " maxlength=\"20\" id=\"note\" class=\"c1\" onchange=\"go()\" data-x=\"1\"/>",
				"value=\"2024-01-02\" id=\"date\"", "value=\"15:04:05\" id=\"time\"", "value=\"2024-01-02 15:04:05\" id=\"datetime\"",
				"value=\"2024-01-02 15:04:05\" id=\"isoDatetime\"", "value=\"2024-01-02\" id=\"isoDate\"",
				"value=\"12.50\" id=\"amount\"",
				"<input type=\"text\" name=\"note\" " + NOTE + " readonly=\"readonly\" id=\"fixed\"/>",
				"<input type=\"password\" name=\"note\" " + NOTE + " id=\"p1\"/>",
				"<textarea name=\"note\" rows=\"3\" id=\"t1\">O'Neil &amp; &lt;Co&gt;</textarea>",
				"<select name=\"sex\" id=\"sex\"><option value=\"\"></option><option value=\"SE01\">Male</option>"
						+ "<option value=\"SE02\" selected=\"selected\">Female</option></select>",
				"<select name=\"sex\" id=\"s2\"><option value=\"SE01\">A</option><option value=\"SE02\" selected=\"selected\">B</option></select>",
				"<label><input type=\"radio\" name=\"sex\" value=\"SE01\" id=\"r\"/>Male</label>"
						+ "<label><input type=\"radio\" name=\"sex\" value=\"SE02\" checked=\"checked\" id=\"r\"/>Female</label>",
				// choices are escaped once, and the chosen one is still found
				"<option value=\"A&amp;B\" selected=\"selected\">A&amp;B</option><option value=\"C&lt;D\">C&lt;D</option>",
				"<label><input type=\"radio\" name=\"sex\" value=\"R\" id=\"r2\"/>Red &lt;1&gt;</label>",
				"<input type=\"checkbox\" name=\"flag\" value=\"true\" checked=\"checked\" id=\"flag\"/>",
				"<button type=\"submit\" name=\"common.button.save\" id=\"common_button_save\">Save</button>",
				"<button type=\"button\" name=\"common.button.search\" id=\"common_button_search\" onclick=\"grid.load(1)\">Search</button>",
				"<a href=\"tagPage!show.action\" id=\"common_button_edit\">Edit</a>",
				"<a href=\"x.action\" id=\"common_button_delete\">Delete</a>");
	}

	/**
	 * The readOnly parameter makes show() pass false to putEditablePermission. Text fields then
	 * turn readonly, selects, radios and checkboxes turn disabled, and the edit link loses its
	 * href.
	 */
	@Test
	public void aReadOnlyPageRendersFieldsReadOnlyAndLinksInactive() throws Exception {
		login("admin", "admin");
		String page = execute("/tagPage!show.action", "readOnly", "true");
		assertContains(page, "maxlength=\"20\" readonly=\"readonly\" id=\"note\"", "value=\"2024-01-02\" readonly=\"readonly\"",
				NOTE + " readonly=\"readonly\" id=\"p1\"", "rows=\"3\" readonly=\"readonly\"",
				"<select name=\"sex\" disabled=\"disabled\" id=\"sex\">", "value=\"SE01\" disabled=\"disabled\" id=\"r\"",
				"checked=\"checked\" disabled=\"disabled\" id=\"flag\"",
				"<a class=\"disabled\" aria-disabled=\"true\" id=\"common_button_edit\">Edit</a>",
				// a button naming a permission follows the permission, not the page
				"<button type=\"submit\" name=\"common.button.save\" id=\"common_button_save\">");
	}

	/**
	 * Operation 900 is mapped to tagPage!show. The user can therefore open the page and keep the
	 * edit link to that same URL, while the save button is disabled and the delete link to
	 * x.action turns inactive.
	 */
	@Test
	public void buttonsAndLinksAreInactiveForAUserWithoutTheirPermission() throws Exception {
		sql("INSERT INTO sys_funcoperation (funcOperId, funcId, funcOperKey) VALUES (900, 1, 'tags')");
		sql("INSERT INTO sys_funcoperation_url (seqId, actionName, funcOperId, methodName) VALUES (900, 'tagPage', 900, 'show')");
		addUserInRole(2, "alice", 2, "tags", "RT04", 900);
		assertEquals(0, login("alice", "alice"));
		String page = execute("/tagPage!show.action");
		assertContains(page, "<button type=\"submit\" name=\"common.button.save\" disabled=\"disabled\" id=\"common_button_save\">",
				"<button type=\"button\" name=\"common.button.search\" id=\"common_button_search\" onclick=",
				"<a href=\"tagPage!show.action\" id=\"common_button_edit\">Edit</a>",
				"<a class=\"disabled\" aria-disabled=\"true\" id=\"common_button_delete\">Delete</a>");
	}
}
