/*
 * Contract for running SQL referred to by a sqlKey. It covers list, map and single-value queries,
 * paged queries that return a Page with its total count, updates and plain statements, and gives
 * access to the underlying Spring JdbcTemplate.
 */
package org.welviro.cynthia.core.dao.jdbc;

import java.util.List;
import java.util.Map;

import org.welviro.cynthia.core.dao.Page;
import org.welviro.cynthia.core.dao.PageInfo;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;

/**
 * sql 为xml配置
 * 
 */
public interface JdbcPaginationSupport {
	public List<Map<String, Object>> queryToList(String sqlKey, Object[] args);

	public Map<String, Object> queryToMap(String sqlKey, Object[] args);

	public int getSingleInt(String sqlKey, Object[] args);

	public long getSingleLong(String sqlKey, Object[] args);

	public double getSingleDouble(String sqlKey, Object[] args);
	
	public String getSingleString(String sqlKey, Object[] args);

	public <T> Page<T> queryToSheet(RowMapper<T> rowMapper, String sqlKey, Object[] args, PageInfo pageInfo);

	/**
	 * Variant that takes a separate count query key; the implementation builds the count from the
	 * select key when this key is empty.
	 */
	public <T> Page<T> queryToSheet(RowMapper<T> rowMapper, String selectSqlKey, String countSqlKey, Object[] args,
			PageInfo pageInfo);

	public <T> List<T> query(RowMapper<T> rowMapper, String sql);

	public JdbcTemplate getJdbcTemplate4Spring();

	public int update(String sqlKey, Object[] args);
	/**
	 * org.springframework.jdbc.core.JdbcTemplate. execute(String sql)
	 * @param sqlKey
	 */
	public void execute(String sqlKey);
}
