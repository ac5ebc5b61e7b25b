/*
 * Checks the system settings action for the basic catalog: what a save does to the stored timeout,
 * the rendered form and the timeout of sessions made afterwards, and how a user without the save
 * permission is shown a read-only form and refused. New sessions are simulated by handing a mock
 * session to the session listener and reading back its timeout.
 */
package org.welviro.cynthia.sysmanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.servlet.http.HttpSessionEvent;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;
import org.welviro.cynthia.WebTestCase;
import org.welviro.cynthia.init.SysSettingUtil;
import org.welviro.cynthia.init.web.SessionListener;
import org.welviro.cynthia.sysmanage.action.SysSettingAction;
import org.welviro.cynthia.sysmanage.dao.SysSettingDao;

public class SysSettingTest extends WebTestCase<SysSettingAction> {

	/**
	 * The request parameter name that binds the form's timeout field into the action's
	 * basicSettings map.
	 */
	private static final String TIMEOUT = "basicSettings['sessiontimeout'].settingValue";

	private int newSessionTimeout() {
		MockHttpSession session = new MockHttpSession(servletContext);
		new SessionListener().sessionCreated(new HttpSessionEvent(session));
		// The listener sets the interval when the session is created, so this reflects the timeout
		// any session started now would get.
		return session.getMaxInactiveInterval();
	}

	@Test
	public void savingTheTimeoutChangesTheStoredValueAndTheNextSession() throws Exception {
		login("admin", "admin");
		assertEquals("1800", applicationContext.getBean("sysSettingDao", SysSettingDao.class).getSetting("basic", "sessiontimeout").getSettingValue());
		String page = execute("/sysSetting!showInfo.action", "settingCatalog", "basic");
		assertTrue(page.contains("name=\"" + TIMEOUT + "\" value=\"1800\" id="));
		try {
			// An unknown key is sent alongside the timeout so that the form below can be checked
			// not to list it.
			execute("/sysSetting!save.action", "settingCatalog", "basic", TIMEOUT, "600", "basicSettings['unknown'].settingValue", "1");
			assertEquals(600, newSessionTimeout());
			assertTrue(execute("/sysSetting!showInfo.action", "settingCatalog", "basic").contains("value=\"600\""));
			assertFalse(execute("/sysSetting!showInfo.action", "settingCatalog", "basic").contains("unknown"));
		} finally {
			// the cache outlives the database reload of the next test
			execute("/sysSetting!save.action", "settingCatalog", "basic", TIMEOUT, "1800");
		}
		// The restoring save has reached the cached value.
		assertEquals(1800, SysSettingUtil.getSessionTimeout());
	}

	@Test
	public void withoutTheSavePermissionTheFormIsReadOnlyAndSavingIsRefused() throws Exception {
		// The refusal below shows that ann's role grants viewing the settings but not saving them.
		addUserInRole(2, "ann", 2, "Viewers", "RT03", 36);
		assertEquals(0, login("ann", "ann"));
		String page = execute("/sysSetting!showInfo.action", "settingCatalog", "basic");
		assertTrue(page.contains("value=\"1800\" readonly=\"readonly\""));
		assertTrue(page.contains("<button type=\"submit\" name=\"common.button.save\" disabled=\"disabled\""));
		assertTrue(execute("/sysSetting!save.action", "settingCatalog", "basic", TIMEOUT, "5")
				.contains("You are not allowed to use this function."));
		// The refused save did not reach the timeout given to new sessions.
		assertEquals(1800, newSessionTimeout());
	}
}
