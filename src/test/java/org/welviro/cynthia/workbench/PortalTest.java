/*
 * Tests the portal settings action, which lets a user choose which portlets appear on their
 * portal. The settings page shows the user's current portlets as checked boxes, a save replaces
 * the user's rows in das_portlet_member with exactly the checked ids, and genPortal renders only
 * those portlets. The second test confirms that a save by another user touches only that user's
 * rows.
 */
package org.welviro.cynthia.workbench;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.welviro.cynthia.WebTestCase;
import org.welviro.cynthia.workbench.action.PortalAction;

public class PortalTest extends WebTestCase<PortalAction> {

	private int members(int userId) throws Exception {
		// Counts the user's portlet choices directly in the table, across all portals.
		return Integer.parseInt(query("SELECT COUNT(*) FROM das_portlet_member WHERE userId = " + userId));
	}

	@Test
	public void theSettingsPageChecksThePortalsPortletsAndSavingSetsExactlyTheCheckedOnes() throws Exception {
		login("admin", "admin");
		String page = execute("/portal!showPortalSetting.action", "portalId", "1");
		assertTrue(page.contains("name=\"portletIds\" value=\"1\" checked> My profile"));
		assertTrue(page.contains("name=\"portletIds\" value=\"2\" checked> Change password"));

		// Sending only portlet 2 unchecks portlet 1 rather than keeping it.
		assertTrue(execute("/portal!savePortalSetting.action", "portalId", "1", "portletIds", "2").contains("Saved."));
		page = execute("/portal!showPortalSetting.action", "portalId", "1");
		assertTrue(page.contains("name=\"portletIds\" value=\"1\"> My profile"));
		assertTrue(page.contains("name=\"portletIds\" value=\"2\" checked>"));
		String portal = execute("/portal!genPortal.action", "portalId", "1");
		assertTrue(portal.contains("Change password"));
		assertFalse(portal.contains("My profile"));

		// Repeating the portletIds parameter sends both ids as one array.
		execute("/portal!savePortalSetting.action", "portalId", "1", "portletIds", "1", "portletIds", "2");
		assertTrue(execute("/portal!genPortal.action").contains("My profile"));
		// Saving with no ids at all leaves the admin with no portlet rows.
		execute("/portal!savePortalSetting.action", "portalId", "1");
		assertEquals(0, members(1));
	}

	@Test
	public void aUserWithTheFunctionSavesOnlyTheirOwnPortlets() throws Exception {
		// bob's role is given the portal function, so he may save his own settings.
		addUserInRole(2, "bob", 2, "portal", "RT04", 70, 71);
		sql("INSERT INTO das_portlet_member (portalId, portletId, userId) VALUES (1, 1, 2)");
		assertEquals(0, login("bob", "bob"));
		assertTrue(execute("/portal!showPortalSetting.action", "portalId", "1").contains("value=\"1\" checked> My profile"));
		execute("/portal!savePortalSetting.action", "portalId", "1", "portletIds", "2");
		assertTrue(execute("/portal!genPortal.action").contains("Change password"));
		// bob's single seeded row was replaced, not added to, and the admin's two rows are
		// untouched.
		assertEquals(1, members(2));
		assertEquals(2, members(1));
	}
}
