/*
 * Builds MySQL statement text from a named query that SQLLoader has loaded. Any args are inlined
 * into the ? placeholders after their count is checked. An ORDER BY and then a LIMIT offset, size
 * clause are appended from PageInfo. The count variant first rewrites the stored query through
 * JdbcPaginationUtil.getSqlCount and then fills args in the same way.
 */
package org.welviro.cynthia.core.dao.jdbc;

import org.apache.log4j.Logger;
import org.welviro.cynthia.core.NonBusinessException;
import org.welviro.cynthia.core.dao.PageInfo;
import org.welviro.cynthia.util.StringUtil;

/**
 * 根据特殊的位置参数生成MySQL数据库分页sql语句.
 */
class MySQLPaginationSqlConstructor implements JdbcPaginationSqlConstructor {
    
    protected static final Logger logger = Logger.getLogger(MySQLPaginationSqlConstructor.class);
	
	public MySQLPaginationSqlConstructor() {
		super();
	}

	
	public String constructPaginationSql(String sqlKey, PageInfo pageInfo) {
	    return constructPaginationSql(sqlKey, null,pageInfo);
	}
	
	public String constructPaginationSql(String sqlKey, Object[] args, PageInfo pageInfo) {
	    String sql = SQLLoader.getNamingQuery(sqlKey);
        if (args != null) {
            // The placeholder count must equal args.length. A mismatch throws before any value is
            // inlined.
            int count = StringUtil.charCount(sql);
            if (count != args.length) {
                throw new NonBusinessException("参数错误:args的长度与sql中?个数不相符.");
            }
            sql = StringUtil.fillSql(sql, args);
        }
		StringBuilder tmpSql = new StringBuilder(sql);
		// Without PageInfo, the filled statement is returned with no sorting or paging.
		if (pageInfo != null) {
			String sortColumn = pageInfo.getOrderByRule();
			if (StringUtil.isNotEmpty(sortColumn)) {
				tmpSql.append(" ORDER BY ").append(sortColumn);
			}		    
			int pageNo = pageInfo.getPageNumber();
			int pageSize = pageInfo.getPageSize();

			// pageNo of -1 or below, or a pageSize of 0 or less, returns the sorted statement
			// without LIMIT, that is, every row.
			if (pageNo <= -1) {
			    return tmpSql.toString();
			}
			if (pageSize <= 0) {
			    return tmpSql.toString();
			}
			
			// The offset is zero-based. For pageNo 3 and pageSize 20, begin is 40, giving "LIMIT
			// 40, 20" (rows 41 to 60).
			int begin = (pageNo - 1) * pageSize;
			tmpSql.append(" LIMIT ").append(begin).append(", ")
			.append(pageSize);
		}
		if(logger.isDebugEnabled()){
			logger.debug("sql: " + tmpSql.toString());
		}
		return tmpSql.toString();
	}
	

	@Override
	public String constructPaginationTotalSql(String sqlKey) {
	    return constructPaginationTotalSql(sqlKey,null);
	}
	
	@Override
	public String constructPaginationTotalSql(String sqlKey, Object[] args) {
	    String sql = SQLLoader.getNamingQuery(sqlKey);		
		// The count text is derived before args are filled, so the placeholder check runs on the
		// count form. An unparseable query yields "", whose placeholder count is 0.
		String sqlCount = JdbcPaginationUtil.getSqlCount(sql);		
		if (args != null) {
			int count = StringUtil.charCount(sqlCount);
			if (count != args.length) {
				throw new NonBusinessException("参数错误:args的长度与sql中?个数不相符.");
			}
			sqlCount = StringUtil.fillSql(sqlCount, args);
		}
		if(logger.isDebugEnabled()){
			logger.debug("count sql: " + sqlCount);
		}
		return sqlCount;
	}
	
}
