package org.welviro.cynthia;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.persistence.EntityManagerFactory;

import org.apache.struts2.StrutsSpringJUnit4TestCase;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.core.io.support.EncodedResource;
import org.springframework.jdbc.datasource.init.ScriptUtils;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockPageContext;
import org.springframework.mock.web.MockServletContext;
import org.springframework.orm.jpa.EntityManagerFactoryUtils;
import org.springframework.orm.jpa.EntityManagerHolder;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.transaction.support.TransactionSynchronizationManager;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletWebRequest;
import org.springframework.web.context.support.StaticWebApplicationContext;
import org.welviro.cynthia.accesscontrol.model.User;
import org.welviro.cynthia.accesscontrol.service.LoginService;
import org.welviro.cynthia.init.InitializationUtil;
import org.welviro.cynthia.util.SecurityUtil;

/**
 * Runs actions through Struts and Spring as web.xml joins them, on a freshly loaded test database:
 * the request is bound as GdisRequestContextListener binds it and one entity manager spans each
 * request as with OpenEntityManagerInViewFilter.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:applicationContext.xml")
public abstract class WebTestCase<T> extends StrutsSpringJUnit4TestCase<T> {

	@Before
	public void loadDatabase() throws Exception {
		// jdbc.url must end in /database. The text up to the last slash is the server URL, so
		// host/db gives server host/ and database db.
		String url = System.getProperty("jdbc.url");
		String database = url.substring(url.lastIndexOf('/') + 1);
		try (Connection c = DriverManager.getConnection(url.substring(0, url.lastIndexOf('/') + 1), "root", "");
				Statement s = c.createStatement()) {
			// Dropped and recreated before every test, so each test sees only schema.sql and
			// data.sql.
			s.execute("DROP DATABASE IF EXISTS " + database);
			s.execute("CREATE DATABASE " + database + " CHARACTER SET utf8mb4");
		}
		try (Connection c = DriverManager.getConnection(url, "root", "")) {
			// Schema must load before data. The data script is read explicitly as UTF-8 into the
			// utf8mb4 database.
			ScriptUtils.executeSqlScript(c, new ClassPathResource("db/schema.sql"));
			ScriptUtils.executeSqlScript(c, new EncodedResource(new ClassPathResource("db/data.sql"), "UTF-8"));
		}
	}

	@Override
	protected void initServletMockObjects() {
		super.initServletMockObjects();
		// Rooted at src/main/webapp so pages render from the real web files. The request and
		// pageContext are rebuilt on this context.
		servletContext = new MockServletContext("src/main/webapp", new FileSystemResourceLoader());
		request = new MockHttpServletRequest(servletContext);
		pageContext = new MockPageContext(servletContext, request, response);
	}

	@Override
	protected void setupBeforeInitDispatcher() throws Exception {
		// Child of the test application context and registered as the root web context, so the web
		// layer finds the same beans as when deployed.
		StaticWebApplicationContext root = new StaticWebApplicationContext();
		root.setParent(applicationContext);
		root.setServletContext(servletContext);
		root.refresh();
		servletContext.setAttribute(WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE, root);
		InitializationUtil.init(servletContext);
	}

	@After
	public void unbindRequest() {
		// Clears the thread's bound request so it does not carry into the next test.
		RequestContextHolder.resetRequestAttributes();
	}

	/**
	 * A new request in the same session, with the given name/value parameter pairs.
	 */
	protected void newRequest(String... params) {
		// The session is taken before the request is replaced, so a login persists across
		// requests.
		MockHttpSession session = (MockHttpSession) request.getSession(true);
		request = new MockHttpServletRequest(servletContext);
		request.setSession(session);
		response = new MockHttpServletResponse();
		// params are name/value pairs; an odd count throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < params.length; i += 2) {
			request.addParameter(params[i], params[i + 1]);
		}
		RequestContextHolder.setRequestAttributes(new ServletWebRequest(request, response));
	}

	/**
	 * Runs the action of the uri in a new request and returns the rendered page or JSON.
	 */
	protected String execute(String uri, String... params) throws Exception {
		newRequest(params);
		EntityManagerFactory emf = applicationContext.getBean(EntityManagerFactory.class);
		// One entity manager spans the whole action, rendering included. finally unbinds and
		// closes it even when the action throws.
		TransactionSynchronizationManager.bindResource(emf, new EntityManagerHolder(emf.createEntityManager()));
		try {
			return executeAction(uri);
		} finally {
			EntityManagerHolder holder = (EntityManagerHolder) TransactionSynchronizationManager.unbindResource(emf);
			EntityManagerFactoryUtils.closeEntityManager(holder.getEntityManager());
		}
	}

	/**
	 * Logs in through the login service, as the login page does; returns its result code.
	 */
	protected int login(String account, String password) {
		newRequest();
		User user = new User();
		user.setJ_username(account);
		user.setJ_password(password);
		// Same flag the admin login form sends.
		user.setRequest_adminLogin(true);
		return applicationContext.getBean("loginService", LoginService.class).login(user);
	}

	/**
	 * Runs one SQL statement on the test database, for setting up what no page of the test makes.
	 */
	protected static void sql(String statement) throws Exception {
		// A new connection per call. Under JDBC's default autocommit, the change is visible to the
		// application at once.
		try (Connection c = DriverManager.getConnection(System.getProperty("jdbc.url"), "root", "");
				Statement s = c.createStatement()) {
			s.execute(statement);
		}
	}

	/**
	 * User userId whose account is also its password, in a new active role granted the function
	 * operations, for the requests of a user who is not the administrator.
	 */
	protected static void addUserInRole(int userId, String account, int roleId, String roleName, String roleType,
			int... funcOperIds) throws Exception {
		// Values are concatenated into SQL, so they must contain no single quotes. The password
		// hash is of the account itself.
		sql("INSERT INTO sys_user (userId, account, password, userName, status, userType) VALUES (" + userId + ", '"
				+ account + "', '" + SecurityUtil.hashPassword(account) + "', '" + account + "', 'US01', 'UT01')");
		sql("INSERT INTO sys_role (roleId, roleName, roleType, status) VALUES (" + roleId + ", '" + roleName + "', '"
				+ roleType + "', 'RS01')");
		sql("INSERT INTO sys_role_member (roleId, memberType, memberId) VALUES (" + roleId + ", 'MT01', " + userId + ")");
		for (int funcOperId : funcOperIds) {
			sql("INSERT INTO sys_role_permission (resourceId, resourceType, roleId) VALUES (" + funcOperId + ", 'RT01', "
					+ roleId + ")");
		}
	}

	/**
	 * The first column of every row the select gives, joined by ";", for checking what a request
	 * stored.
	 */
	protected static String query(String select) throws Exception {
		StringBuilder sb = new StringBuilder();
		try (Connection c = DriverManager.getConnection(System.getProperty("jdbc.url"), "root", "");
				Statement s = c.createStatement(); ResultSet r = s.executeQuery(select)) {
			while (r.next()) {
				// Separator only between rows; no rows gives "".
				sb.append(sb.length() > 0 ? ";" : "").append(r.getString(1));
			}
		}
		return sb.toString();
	}
}
