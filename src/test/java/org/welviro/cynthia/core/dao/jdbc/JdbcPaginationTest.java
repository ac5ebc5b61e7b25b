/*
 * Tests JdbcPaginationSupport and the paging SQL builders against named statements. Before each
 * test, SQLLoader is re-initialised with the test statements from jdbc-test added, and the context
 * class loader is restored afterwards. The tests cover one page plus its total, queries and
 * single-value getters with bound values, updates, errors that must surface as exceptions, date
 * mapping, count SQL built from a select, and the page SQL of the MySQL, Oracle and SQL Server
 * builders.
 */
package org.welviro.cynthia.core.dao.jdbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.net.URL;
import java.net.URLClassLoader;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.junit.Before;
import org.junit.Test;
import org.springframework.core.io.ClassPathResource;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.RowMapper;
import org.welviro.cynthia.WebTestCase;
import org.welviro.cynthia.accesscontrol.model.FuncResourceVo;
import org.welviro.cynthia.core.NonBusinessException;
import org.welviro.cynthia.core.dao.Page;
import org.welviro.cynthia.core.dao.PageInfo;
import org.welviro.cynthia.core.web.dao.CrudDao;

public class JdbcPaginationTest extends WebTestCase<Object> {

	private JdbcPaginationSupport jdbc;

	/**
	 * SQLLoader reads the test statements of jdbc-test/jdbc/mysql as it reads the program's: its
	 * "classpath:jdbc" is looked up through the context class loader, which finds them first.
	 */
	@Before
	public void loadTestStatements() throws Exception {
		jdbc = applicationContext.getBean("jdbcBaseTemplate", JdbcPaginationSupport.class);
		Thread thread = Thread.currentThread();
		ClassLoader loader = thread.getContextClassLoader();
		// Unlike the default parent-first lookup, getResource tries this loader's own jdbc-test
		// URL before the parent.
		thread.setContextClassLoader(new URLClassLoader(new URL[] { new ClassPathResource("jdbc-test/").getURL() }, loader) {
			@Override
			public URL getResource(String name) {
				URL url = findResource(name);
				return url != null ? url : super.getResource(name);
			}
		});
		try {
			SQLLoader.init();
		} finally {
			// Restored in finally so later code on this thread uses the usual loader even if init
			// fails.
			thread.setContextClassLoader(loader);
		}
	}

	/**
	 * Page numbers start at 1: page 3 with 10 rows starts at offset 20, as the dialect checks
	 * below show.
	 */
	private static PageInfo pageInfo(int page, int rows, String order) {
		PageInfo pageInfo = new PageInfo();
		pageInfo.setPageNumber(page);
		pageInfo.setPageSize(rows);
		pageInfo.setOrderByRule(order);
		return pageInfo;
	}

	@Test
	public void queryToSheetGivesOnePageAndTheTotal() throws Exception {
		// The total is counted directly so the page's total can be checked against it.
		int total = jdbc.getJdbcTemplate4Spring().queryForObject(
				"SELECT COUNT(*) FROM sys_menu m LEFT JOIN sys_funcoperation fo ON fo.funcId = m.menuId", Integer.class);
		// With no count statement named, the total comes from the statement itself; page 2 at 5
		// rows covers rows 6 to 10.
		Page<FuncResourceVo> page = jdbc.queryToSheet(new DefaultGdisRowMapper<FuncResourceVo>(FuncResourceVo.class),
				"sys_funcoperation_query_4_function_operation_tree", null, pageInfo(2, 5, ""));
		assertEquals(total, page.getTotalCount());
		assertEquals(5, page.size());
		Object sixth = jdbc.queryToList("sys_funcoperation_query_4_function_operation_tree", null).get(5).get("menuId");
		// The first element of page 2 has the menuId of the sixth row (index 5) of the full list.
		assertEquals(String.valueOf(sixth), page.getPageElements().iterator().next().getMenuId());

		Page<String> codes = jdbc.queryToSheet(new RowMapper<String>() {
			public String mapRow(ResultSet rs, int rowNum) throws SQLException {
				return rs.getString("code");
			}
		}, "test_codes", "test_code_count", new Object[] { "RT" }, pageInfo(2, 2, "code desc"));
		assertEquals(3, codes.getTotalCount());
		assertEquals(Arrays.asList("RT01"), Arrays.asList(codes.toArray()));
	}

	@Test
	public void namedStatementsRunWithTheirValues() {
		List<Map<String, Object>> codes = jdbc.queryToList("test_codes", new Object[] { "SE" });
		assertEquals("syscode.se02", codes.get(1).get("name"));
		assertEquals("syscode.se01", jdbc.queryToMap("test_code_name", new Object[] { "SE01" }).get("name"));
		assertEquals(3, jdbc.getSingleInt("test_code_count", new Object[] { "RT" }));
		assertEquals(3L, jdbc.getSingleLong("test_code_count", new Object[] { "RT" }));
		assertEquals(3.0, jdbc.getSingleDouble("test_code_count", new Object[] { "RT" }), 0);
		// The apostrophe in "it's" goes through as a bound value, and two rows match.
		assertEquals(2, jdbc.update("test_code_rename", new Object[] { "it's", "SE" }));
		assertEquals("it's", jdbc.getSingleString("test_code_name", new Object[] { "SE02" }));
		jdbc.execute("test_code_clear");
		// After test_code_clear, no MT code is counted.
		assertEquals(0, jdbc.getSingleInt("test_code_count", new Object[] { "MT" }));
		try {
			// test_codes has one placeholder, so two values raise a NonBusinessException with the
			// message checked below.
			jdbc.queryToList("test_codes", new Object[] { "SE", "UT" });
			fail("two values for one ? must be refused");
		} catch (NonBusinessException e) {
			assertEquals("参数错误:args的长度与sql中?个数不相符.", e.getMessage());
		}
	}

	@Test
	public void aFailingStatementIsThrownNotTakenForNoRows() {
		try {
			// test_code_clear is used as the count statement; since it cannot serve as a count,
			// the call must throw instead of returning an empty page.
			jdbc.queryToSheet(new DefaultGdisRowMapper<FuncResourceVo>(FuncResourceVo.class), "test_codes", "test_code_clear", null,
					pageInfo(1, 10, ""));
			fail("a count that cannot run must not give an empty page");
		} catch (DataAccessException e) {
		}
		try {
			// 256 characters exceed the column, so the update must throw rather than report zero
			// rows.
			jdbc.update("test_code_rename", new Object[] { StringUtils.repeat("x", 256), "SE" });
			fail("a name longer than its column must not be taken for no row updated");
		} catch (DataAccessException e) {
		}
		try {
			// test_code_rename run with no values is refused by the database, and the error must
			// reach the caller.
			jdbc.execute("test_code_rename");
			fail("a statement the database refuses must not pass");
		} catch (DataAccessException e) {
		}
	}

	/** A row of one date-time column, for the row mapper. */
	public static class Day {
		private Date day;

		public void setDay(Date day) {
			this.day = day;
		}
	}

	@Test
	public void aDateFieldKeepsItsTimeOfDay() {
		// The row mapper fills Day through setDay from the column named day.
		Day day = jdbc.query(new DefaultGdisRowMapper<Day>(Day.class), "SELECT TIMESTAMP('2024-01-02 15:04:05') AS day").get(0);
		// Comparing milliseconds shows that the time of day survives, not just the date.
		assertEquals(Timestamp.valueOf("2024-01-02 15:04:05").getTime(), day.day.getTime());
	}

	@Test
	public void aSelectedNameStartingWithFromIsCounted() {
		// The alias fromName contains "from", but the count SQL is cut at the real FROM.
		assertEquals("SELECT COUNT(*) FROM sys_code", JdbcPaginationUtil.getSqlCount("SELECT name AS fromName FROM sys_code"));
		CrudDao crudDao = applicationContext.getBean("crudDao", CrudDao.class);
		// The same holds for a query run through crudDao, whose total counts the single user row.
		assertEquals(1, crudDao.getObjectList("select u.account as fromAccount from User u", pageInfo(1, 10, "")).getTotalCount());
	}

	@Test
	public void eachDialectBuildsItsPageSql() {
		// The expected text carries 'SE' in place, as the builders render test_codes with its
		// value.
		String sql = "SELECT code, name FROM sys_code WHERE codeCatalog = 'SE'";
		Object[] args = { "SE" };
		// Page 3 with 10 rows gives LIMIT 20, 10: offset (3 - 1) * 10.
		assertEquals(sql + " ORDER BY code desc LIMIT 20, 10",
				new MySQLPaginationSqlConstructor().constructPaginationSql("test_codes", args, pageInfo(3, 10, "code desc")));
		// rows are numbered after they are ordered
		assertEquals("select * from(select rownum as rn,oraops.* from (select * from (" + sql
				+ ")oraops  order by oraops.code desc)oraops) where rn >=21 and rn <= 30",
				new OraclePaginationSqlConstructor().constructPaginationSql("test_codes", args, pageInfo(3, 10, "code desc")));
		JdbcPaginationSqlConstructor sqlServer = new SqlServerPaginationSqlConstructor();
		// The same page on SQL Server numbers the rows by the order rule and keeps rows 21 to 30.
		assertEquals("SELECT * FROM (SELECT ROW_NUMBER() OVER (ORDER BY code desc) AS rn, sqlsvrops.* FROM (" + sql
				+ ") sqlsvrops) sqlsvrpage WHERE rn BETWEEN 21 AND 30 ORDER BY rn",
				sqlServer.constructPaginationSql("test_codes", args, pageInfo(3, 10, "code desc")));
		// With no order rule, ROW_NUMBER still needs an ORDER BY, so (SELECT 0) is used; page 1
		// with 20 rows keeps rows 1 to 20.
		assertEquals("SELECT * FROM (SELECT ROW_NUMBER() OVER (ORDER BY (SELECT 0)) AS rn, sqlsvrops.* FROM (" + sql
				+ ") sqlsvrops) sqlsvrpage WHERE rn BETWEEN 1 AND 20 ORDER BY rn",
				sqlServer.constructPaginationSql("test_codes", args, pageInfo(1, 20, "")));
		// Without page info the statement is returned unchanged.
		assertEquals(sql, sqlServer.constructPaginationSql("test_codes", args, null));
		// A page size of 0 means no paging: only the ORDER BY is added.
		assertEquals(sql + " ORDER BY code", sqlServer.constructPaginationSql("test_codes", args, pageInfo(1, 0, "code")));
		assertEquals("SELECT COUNT(*) FROM sys_code WHERE codeCatalog = 'SE'", sqlServer.constructPaginationTotalSql("test_codes", args));
	}
}
