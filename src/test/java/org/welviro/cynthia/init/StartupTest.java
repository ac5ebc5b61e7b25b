/*
 * Checks what startup prepares: the properties, the list of operations open without login, the
 * settings and the named SQL. It also drives AuthenticationFilter with mock requests to see which
 * paths reach the chain and which are redirected to the login page. Finally it checks what
 * SessionListener gives a new session.
 */
package org.welviro.cynthia.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpSessionEvent;

import org.junit.Test;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletWebRequest;
import org.welviro.cynthia.WebTestCase;
import org.welviro.cynthia.accesscontrol.action.LoginAction;
import org.welviro.cynthia.accesscontrol.model.ResourceVo;
import org.welviro.cynthia.core.dao.jdbc.SQLLoader;
import org.welviro.cynthia.init.web.AuthenticationFilter;
import org.welviro.cynthia.init.web.SessionListener;

public class StartupTest extends WebTestCase<LoginAction> {

	@Test
	public void startupLoadsPropertiesTheNoAuthListSettingsAndTheNamedSql() {
		assertEquals("MYSQL", SysPropertyUtil.getDatabaseType());
		boolean open = false;
		for (ResourceVo vo : SysFuncOperNoAuthUtil.getNoAuthList()) {
			// The login action's open method must be among the operations that need no
			// authorization.
			open |= "login".equals(vo.getActionName()) && "open".equals(vo.getMethodName());
		}
		assertTrue(open);
		assertEquals(1800, SysSettingUtil.getSessionTimeout());
		assertTrue(SQLLoader.getNamingQuery("sys_funcoperation_query_4_function_operation_tree").startsWith("SELECT"));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void aMissingDatabaseTypeStopsTheSqlLoading() throws Exception {
		// The properties live in a private static map, so the test removes db.type from it by
		// reflection.
		Field field = SysPropertyUtil.class.getDeclaredField("map");
		field.setAccessible(true);
		Map<String, String> map = (Map<String, String>) field.get(null);
		String type = map.remove("db.type");
		try {
			SQLLoader.init();
			fail("a missing db.type must fail");
		} catch (NullPointerException expected) {
		} finally {
			// Restores the entry whatever happens, since the map is shared with every later test
			// in the JVM.
			map.put("db.type", type);
		}
	}

	/**
	 * Runs a fresh AuthenticationFilter on a GET to uri, with the request bound to the thread
	 * through RequestContextHolder first. Whether the chain's getRequest() is set afterwards tells
	 * whether the filter let the request through.
	 */
	private MockHttpServletResponse filter(String uri, MockFilterChain chain) throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest(servletContext, "GET", uri);
		MockHttpServletResponse response = new MockHttpServletResponse();
		RequestContextHolder.setRequestAttributes(new ServletWebRequest(request, response));
		new AuthenticationFilter().doFilter(request, response, chain);
		return response;
	}

	@Test
	public void onlyStaticFilesAndIgnoredUrisPassWithoutLogin() throws Exception {
		MockFilterChain chain = new MockFilterChain();
		// An action request without login is redirected and never reaches the chain.
		assertEquals("/login!showLogin.action", filter("/userManage!showList.action", chain).getRedirectedUrl());
		assertEquals(null, chain.getRequest());
		chain = new MockFilterChain();
		filter("/static/cynthia.js", chain);
		assertTrue(chain.getRequest() != null);
		chain = new MockFilterChain();
		filter("/login!login.action", chain);
		assertTrue(chain.getRequest() != null);
		// path parameters are no part of the path
		chain = new MockFilterChain();
		// With ";jsessionid=X1" dropped before matching, the ignored login page still passes.
		filter("/login!showLogin.action;jsessionid=X1", chain);
		assertTrue(chain.getRequest() != null);
		chain = new MockFilterChain();
		// A path parameter ending in .js does not make an action pass as a static file.
		assertEquals("/login!showLogin.action", filter("/userManage!showList.action;x.js", chain).getRedirectedUrl());
		assertEquals(null, chain.getRequest());
	}

	@Test
	public void aNewSessionTakesTheTimeoutSettingAndTheDefaultLocale() {
		MockHttpSession session = new MockHttpSession();
		new SessionListener().sessionCreated(new HttpSessionEvent(session));
		assertEquals(1800, session.getMaxInactiveInterval());
		// The locale is stored under the session key the Struts i18n interceptor reads.
		assertEquals(Locale.US, session.getAttribute("WW_TRANS_I18N_LOCALE"));
	}
}
