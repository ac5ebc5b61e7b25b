package org.welviro.cynthia.core.dao.jdbc;

import org.welviro.cynthia.core.dao.PageInfo;

/**
 * 为不同的JDBC提供方式提供SQL分页片段
 * 
 */
public interface JdbcPaginationSqlConstructor {
	/**
	 * 得到数据库相关的分页sql
	 * 
	 * @param sqlKey
	 *            主sql
	 * @param pageInfo
	 *            分页数据
	 * @return 分页sql
	 */
	public String constructPaginationSql(String sqlKey, PageInfo pageInfo);

	/**
	 * 得到数据库相关的分页sql
	 * 
	 * @param sqlKey
	 *            主sql
	 * @param args
	 *            参数
	 * @param pageInfo
	 *            分页数据
	 * @return 分页sql
	 */
	public String constructPaginationSql(String sqlKey, Object[] args, PageInfo pageInfo);

	/**
	 * 获取查询总数的SQL
	 * 
	 * @param sqlKey
	 * @return
	 */
	public String constructPaginationTotalSql(String sqlKey);

	/**
	 * 获取查询总数的SQL
	 * 
	 * @param sqlKey
	 * @param args
	 * @return
	 */
	public String constructPaginationTotalSql(String sqlKey, Object[] args);
}
