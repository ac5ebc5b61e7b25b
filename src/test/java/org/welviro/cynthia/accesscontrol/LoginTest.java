/*
 * Drives sign-in, sign-out and the first pages a user sees through real requests on the test
 * database. It covers the administrator's login and menu, a service login on a request with no
 * session, each refusal message, the authorization-failure page for a user without grants, an
 * unknown action method, and closing a portlet. Users are inserted with their account as their
 * password, so each test can log in as them by name.
 */
package org.welviro.cynthia.accesscontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletWebRequest;
import org.welviro.cynthia.WebTestCase;
import org.welviro.cynthia.accesscontrol.action.LoginAction;
import org.welviro.cynthia.accesscontrol.model.User;
import org.welviro.cynthia.accesscontrol.service.LoginService;
import org.welviro.cynthia.core.security.auth.SecurityContextHolder;
import org.welviro.cynthia.util.SecurityUtil;

public class LoginTest extends WebTestCase<LoginAction> {

	private void addUser(int id, String account, String status, String userType) throws Exception {
		// The password is hashed from the account, so login(account, account) succeeds for an
		// allowed user.
		sql("INSERT INTO sys_user (userId, account, password, userName, status, userType) VALUES (" + id + ", '" + account
				+ "', '" + SecurityUtil.hashPassword(account) + "', '" + account + "', '" + status + "', '" + userType + "')");
	}

	@Test
	public void adminLogsInToTheMainPageWithTheAdminMenuAndLogsOut() throws Exception {
		// Logs in through the login page with the admin flag; the page returned is the main frame
		// that loads the menu.
		String page = execute("/login!login.action", "j_username", "admin", "j_password", "admin", "request_adminLogin", "true");
		assertTrue(page.contains("sysMenuManage!genMenu.action"));
		// The admin flag sent with the login reaches the security context.
		assertTrue(SecurityContextHolder.getContext().isAdminLogin());
		String menu = execute("/sysMenuManage!genMenu.action");
		assertTrue(menu.contains("userManage!showList.action"));
		// The administrator's menu has user management but not the profile page.
		assertFalse(menu.contains("userManage!showProfile.action"));

		// Kept before logout so this same session object can be checked once logout invalidates
		// it.
		MockHttpSession session = (MockHttpSession) request.getSession();
		page = execute("/login!logout.action");
		// After logout the login form is shown again.
		assertTrue(page.contains("j_password"));
		assertTrue(session.isInvalid());
	}

	@Test
	public void aLoginOnARequestWithoutASessionStartsOne() {
		// Bound by hand instead of through newRequest, which would create a session.
		request = new MockHttpServletRequest(servletContext);
		RequestContextHolder.setRequestAttributes(new ServletWebRequest(request, response));
		User user = new User();
		user.setJ_username("admin");
		user.setJ_password("admin");
		// 0 is the code expected for a successful login.
		assertEquals(0, applicationContext.getBean("loginService", LoginService.class).login(user));
		assertEquals("admin", SecurityContextHolder.getContext().getUser().getAccount());
	}

	@Test
	public void eachRefusalComesBackToTheLoginPageWithItsMessage() throws Exception {
		// The US02 user is expected to get the suspended message and the UT02 user the not-allowed
		// message.
		addUser(2, "susp", "US02", "UT01");
		addUser(3, "extern", "US01", "UT02");
		// A missing password gets the same message as a wrong one.
		assertTrue(execute("/login!login.action", "j_username", "admin").contains("Wrong user name or password."));
		assertTrue(execute("/login!login.action", "j_username", "admin", "j_password", "x").contains("Wrong user name or password."));
		assertTrue(execute("/login!login.action", "j_username", "susp", "j_password", "susp").contains("This user is suspended."));
		assertTrue(execute("/login!login.action", "j_username", "extern", "j_password", "extern").contains("This user may not sign in."));
		// No refused login left a security context behind.
		assertNull(SecurityContextHolder.getContext());
	}

	@Test
	public void aUserWithoutTheFunctionGetsTheAuthorizationFailurePage() throws Exception {
		addUser(2, "alice", "US01", "UT01");
		// alice is active but belongs to no role.
		assertEquals(0, login("alice", "alice"));
		assertTrue(execute("/login!open.action").contains("sysMenuManage!genMenu.action"));
		// Her menu is an empty list; removing quotes accepts [] whether or not it is quoted.
		assertEquals("[]", execute("/sysMenuManage!genMenu.action").replace("\"", ""));
		// The portal setting page shows the authorization-failure message.
		assertTrue(execute("/portal!showPortalSetting.action", "portalId", "1").contains("You are not allowed to use this function."));
	}

	@Test
	public void aMethodTheActionLacksIsRefused() throws Exception {
		login("admin", "admin");
		// GdisInterceptor stops the request before any result is rendered (404 in the container)
		assertEquals("", execute("/login!noSuchMethod.action"));
		// A later request still renders after the refused one.
		assertTrue(execute("/login!open.action").length() > 0);
	}

	@Test
	public void thePortalShowsTheUsersPortletsAndClosesOne() throws Exception {
		login("admin", "admin");
		String portal = execute("/portal!genPortal.action");
		// The portal JSON lists portlets by name.
		assertTrue(portal.contains("\"portletName\":\"My profile\""));
		// Closing portlet 1 on portal 1 answers "true".
		assertEquals("true", execute("/portal!closePortlet.action", "portalId", "1", "portletId", "1"));
		portal = execute("/portal!genPortal.action");
		assertFalse(portal.contains("My profile"));
		// Only the closed portlet disappears; the others stay.
		assertTrue(portal.contains("Change password"));
	}
}
