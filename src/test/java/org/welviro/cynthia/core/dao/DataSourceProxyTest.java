/*
 * Checks that the clientDataSource bean sends each request to a database chosen by client code:
 * the base database name from jdbc.url followed by "_" and the code. A request_client_code
 * parameter picks the database, a request without it uses the base database, and once a user has
 * signed in with a client code, that code wins over the parameter. The two client databases are
 * created first and dropped in a finally block.
 */
package org.welviro.cynthia.core.dao;

import static org.junit.Assert.assertEquals;

import javax.sql.DataSource;

import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.ContextConfiguration;
import org.welviro.cynthia.WebTestCase;
import org.welviro.cynthia.accesscontrol.model.User;
import org.welviro.cynthia.accesscontrol.service.LoginService;

@ContextConfiguration("classpath:client-datasources.xml")
public class DataSourceProxyTest extends WebTestCase<Object> {

	@Test
	public void eachRequestReadsFromTheDatabaseOfItsClientCode() throws Exception {
		String url = System.getProperty("jdbc.url");
		// The name is the text after the last '/', so for a URL ending in "/cyn" the client
		// databases are cyn_c1 and cyn_c2.
		String database = url.substring(url.lastIndexOf('/') + 1);
		sql("CREATE DATABASE IF NOT EXISTS " + database + "_c1");
		sql("CREATE DATABASE IF NOT EXISTS " + database + "_c2");
		try {
			// One JdbcTemplate is used for the whole test; which database it reaches follows the
			// current request.
			JdbcTemplate jdbc = new JdbcTemplate(applicationContext.getBean("clientDataSource", DataSource.class));
			newRequest("request_client_code", "c1");
			assertEquals(database + "_c1", jdbc.queryForObject("SELECT DATABASE()", String.class));
			// A request with no client code reads from the base database.
			newRequest();
			assertEquals(database, jdbc.queryForObject("SELECT DATABASE()", String.class));

			// a user who signed in with client code c2 reads from c2, even when a request names another client
			User user = new User();
			user.setJ_username("admin");
			user.setJ_password("admin");
			user.setRequest_client_code("c2");
			assertEquals(0, applicationContext.getBean("loginService", LoginService.class).login(user));
			newRequest();
			assertEquals(database + "_c2", jdbc.queryForObject("SELECT DATABASE()", String.class));
			newRequest("request_client_code", "c1");
			// The c1 parameter is ignored here because the signed-in user's code is c2.
			assertEquals(database + "_c2", jdbc.queryForObject("SELECT DATABASE()", String.class));
		} finally {
			// Dropped in finally so a failed check leaves no extra databases behind.
			sql("DROP DATABASE " + database + "_c1");
			sql("DROP DATABASE " + database + "_c2");
		}
	}
}
