/*
 * JdbcTemplate-backed implementation of JdbcPaginationSupport. Each keyed method first has the
 * constructor from JdbcPaginationUtil.getInstance() build the final SQL from the key, the
 * arguments and, for paged queries, the PageInfo. JdbcTemplate then receives only that finished
 * string, never separate arguments. Paged queries run a count first and skip the select when it
 * returns zero. Most methods print a DataAccessException and rethrow it unchanged. A data source
 * must be injected before any query.
 */
package org.welviro.cynthia.core.dao.jdbc;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.apache.log4j.Logger;
import org.welviro.cynthia.core.NonBusinessException;
import org.welviro.cynthia.core.dao.Page;
import org.welviro.cynthia.core.dao.PageInfo;
import org.welviro.cynthia.util.Assert;
import org.welviro.cynthia.util.StringUtil;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.support.JdbcDaoSupport;

/**
 * 使用Spring的JdbcTemplate实现JdbcPaginationSupport
 * 
 */
public class JdbcPaginationSupportJdbcTemplate extends JdbcDaoSupport implements JdbcPaginationSupport {
	protected static final Logger logger = Logger.getLogger(JdbcPaginationSupportJdbcTemplate.class);

	public JdbcPaginationSupportJdbcTemplate() {
		if (logger.isDebugEnabled()) {
			logger.debug(this.getClass().getName() + "初始化");
		}
	}

	/**
	 * Template method for query to page.
	 * 
	 * @return the Page object.
	 */
	public <T> Page<T> queryToSheet(RowMapper<T> rowMapper, String sqlKey, Object[] args, PageInfo pageInfo) {
		// A null count key makes the five-argument version build the count SQL from the select
		// key.
		return queryToSheet(rowMapper, sqlKey, null, args, pageInfo);
	}

	@Override
	public <T> Page<T> queryToSheet(RowMapper<T> rowMapper, String selectSqlKey, String countSqlKey, Object[] args,
			PageInfo pageInfo) {
		// pageInfo is required here, while the other query methods pass null for it.
		Assert.notNull(pageInfo);

		JdbcPaginationSqlConstructor sqlConstructor = JdbcPaginationUtil.getInstance();

		String sql = sqlConstructor.constructPaginationSql(selectSqlKey, args, pageInfo);

		String sqlCount = null;
		// A non-empty count key is loaded and filled separately through getTotalSql; otherwise the
		// constructor builds the count SQL from the select key and the same args.
		if (StringUtil.isNotEmpty(countSqlKey)) {
			sqlCount = this.getTotalSql(countSqlKey, args);
		} else {
			sqlCount = sqlConstructor.constructPaginationTotalSql(selectSqlKey, args);
		}

		List<T> list = null;
		// The count runs first. When it is 0, the select is skipped and the Page gets an immutable
		// empty list, so size is 0 and isEmpty is true.
		int rowCount = this.getSingleInt(sqlCount);
		if (rowCount == 0) {
			list = Collections.emptyList();
		} else {
			list = this.query(rowMapper, sql);
		}

		// The total comes from the count query, not from the list size, so it covers all pages.
		return new Page<T>(list, pageInfo, rowCount);
	}
	/**
	 * Loads the named query, turns it into count SQL, checks StringUtil.charCount of that SQL
	 * against args.length, then fills in the arguments. For example, a count of 2 with three args
	 * raises NonBusinessException. Null args skip both the check and the fill.
	 */
	private String getTotalSql(String sqlKey,Object[] args){
		String sql = SQLLoader.getNamingQuery(sqlKey);
		String sqlCount = JdbcPaginationUtil.getSqlCount(sql);
		if (args != null) {
			int count = StringUtil.charCount(sqlCount);
			if (count != args.length) {
				throw new NonBusinessException("参数错误:args的长度与sql中?个数不相符.");
			}
			sqlCount = StringUtil.fillSql(sqlCount, args);
		}
		if (logger.isDebugEnabled()) {
			logger.debug("count sql: " + sqlCount);
		}
		return sqlCount;
	}
	public List<Map<String, Object>> queryToList(String sqlKey, Object[] args){
		JdbcPaginationSqlConstructor sqlConstructor = JdbcPaginationUtil.getInstance();
		String sql = sqlConstructor.constructPaginationSql(sqlKey, args, null);
		// queryForList returns one map per row, and an empty result gives an empty list.
		return this.getJdbcTemplate().queryForList(sql);
	}
	@Override
	public Map<String, Object> queryToMap(String sqlKey, Object[] args) {
		JdbcPaginationSqlConstructor sqlConstructor = JdbcPaginationUtil.getInstance();
		String sql = sqlConstructor.constructPaginationSql(sqlKey, args, null);
		// queryForMap expects exactly one row; zero or several rows make Spring throw
		// IncorrectResultSizeDataAccessException.
		return this.getJdbcTemplate().queryForMap(sql);
	}
	/**
	 * 执行查询SQL，并返回其中第一行第一列对应的整型值
	 * 
	 * @param sqlKey
	 *            SQL
	 * @param args
	 * @return int
	 */
	public int getSingleInt(String sqlKey, Object[] args) {
		JdbcPaginationSqlConstructor sqlConstructor = JdbcPaginationUtil.getInstance();
		String sql = sqlConstructor.constructPaginationSql(sqlKey, args, null);
		try {
			if (logger.isDebugEnabled()) {
				logger.debug("get int sql:" + sql);
			}
			// queryForInt needs a single-row, single-column result, and a SQL NULL value yields 0.
			return this.getJdbcTemplate().queryForInt(sql);
		} catch (DataAccessException e) {
			e.printStackTrace();
			throw e;
		}
	}
	/**
	 * Unlike the public overload, this runs SQL that is already complete and logs nothing; only
	 * queryToSheet calls it, for the count query.
	 */
	private int getSingleInt(String sql) {
		try {
			return this.getJdbcTemplate().queryForInt(sql);
		} catch (DataAccessException e) {
			e.printStackTrace();
			throw e;
		}
	}
	/**
	 * 执行查询SQL，并返回其中第一行第一列对应的长整型值
	 * 
	 * @param sqlKey
	 *            SQL
	 * @param args
	 * @return long
	 */
	public long getSingleLong(String sqlKey, Object[] args) {
		JdbcPaginationSqlConstructor sqlConstructor = JdbcPaginationUtil.getInstance();
		String sql = sqlConstructor.constructPaginationSql(sqlKey, args, null);
		try {
			if (logger.isDebugEnabled()) {
				logger.debug("get long sql:" + sql);
			}
			return this.getJdbcTemplate().queryForLong(sql);
		} catch (DataAccessException e) {
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * 执行查询SQL，并返回其中第一行第一列对应的双精度值
	 * 
	 * @param sqlKey
	 *            SQL
	 * @param args
	 * @return double
	 */
	public double getSingleDouble(String sqlKey, Object[] args) {
		JdbcPaginationSqlConstructor sqlConstructor = JdbcPaginationUtil.getInstance();
		String sql = sqlConstructor.constructPaginationSql(sqlKey, args, null);
		try {
			if (logger.isDebugEnabled()) {
				logger.debug("get double sql:" + sql);
			}
			Double d = this.getJdbcTemplate().queryForObject(sql, Double.class);
			// queryForObject gives null for a SQL NULL, which becomes 0 here; a result with no
			// rows still throws.
			if (d == null) {
				return 0;
			}
			return d.doubleValue();
		} catch (DataAccessException e) {
			e.printStackTrace();
			throw e;
		}
	}
	
	/**
	 * 执行查询SQL，并返回其中第一行第一列对应的字符串值
	 * 
	 * @param sqlKey
	 *            SQL
	 * @param args
	 * @return String
	 */
	public String getSingleString(String sqlKey, Object[] args) {
		JdbcPaginationSqlConstructor sqlConstructor = JdbcPaginationUtil.getInstance();
		String sql = sqlConstructor.constructPaginationSql(sqlKey, args, null);
		try {
			if (logger.isDebugEnabled()) {
				logger.debug("get String sql:" + sql);
			}
			String data = this.getJdbcTemplate().queryForObject(sql, String.class);
			// When StringUtil.isEmpty accepts the value, an empty string is returned in its place.
			if (StringUtil.isEmpty(data)) {
				return "";
			}
			return data;
		} catch (DataAccessException e) {
			e.printStackTrace();
			throw e;
		}
	}

	@Override
	public <T> List<T> query(RowMapper<T> rowMapper, String sql) {
		if (logger.isDebugEnabled()) {
			logger.debug("query sql:" + sql);
		}
		return this.getJdbcTemplate().query(sql, rowMapper);
	}

	/**
	 * 将调用JdbcDaoSupport的setDataSource(...)方法，以便在Spring容器中将此属性正确注入
	 * 
	 * @param dataSource
	 *            DataSource
	 */
	public void setDataS(DataSource dataSource) {
		// JdbcDaoSupport.setDataSource creates the JdbcTemplate that every query method here uses.
		setDataSource(dataSource);
		if (logger.isDebugEnabled()) {
			logger.debug("在" + this.getClass().getName() + "初始化时,dataSource被注入");
		}
	}

	public JdbcTemplate getJdbcTemplate4Spring() {
		// Returns the same template as getJdbcTemplate(), exposed through the interface for direct
		// Spring access.
		return super.getJdbcTemplate();
	}

	@Override
	public int update(String sqlKey, Object[] args) {
		JdbcPaginationSqlConstructor sqlConstructor = JdbcPaginationUtil.getInstance();
		String sql = sqlConstructor.constructPaginationSql(sqlKey, args, null);
		try {
			if (logger.isDebugEnabled()) {
				logger.debug("Executing SQL update [" + sql + "]");
			}
			return this.getJdbcTemplate().update(sql);
		} catch (DataAccessException e) {
			e.printStackTrace();
			throw e;
		}
	}

	@Override
	public void execute(String sqlKey) {
		JdbcPaginationSqlConstructor sqlConstructor = JdbcPaginationUtil.getInstance();
		// With no arguments and no paging, the key's SQL is built and run through execute, which
		// returns nothing.
		String sql = sqlConstructor.constructPaginationSql(sqlKey, null, null);
		try {
			if (logger.isDebugEnabled()) {
				logger.debug("Executing SQL statement [" + sql + "]");
			}
			this.getJdbcTemplate().execute(sql);
		} catch (DataAccessException e) {
			e.printStackTrace();
			throw e;
		}
	}
}
