/*
 * Builds SQL Server statement text from a named query with placeholders checked and filled, like
 * the other constructors. Unpaged requests only get an ORDER BY appended. A page request wraps the
 * statement in a ROW_NUMBER() subquery and keeps an rn range. The count variant rewrites the
 * stored query with JdbcPaginationUtil.getSqlCount.
 */
package org.welviro.cynthia.core.dao.jdbc;

import org.apache.log4j.Logger;
import org.welviro.cynthia.core.NonBusinessException;
import org.welviro.cynthia.core.dao.PageInfo;
import org.welviro.cynthia.util.StringUtil;

class SqlServerPaginationSqlConstructor implements JdbcPaginationSqlConstructor {

    protected static final Logger logger = Logger.getLogger(SqlServerPaginationSqlConstructor.class);

    public SqlServerPaginationSqlConstructor() {
        super();
    }
    
    public String constructPaginationSql(String sqlKey, PageInfo pageInfo) {
	    return constructPaginationSql(sqlKey,null, pageInfo);
	}
    
    public String constructPaginationSql(String sqlKey,Object[] args, PageInfo pageInfo) {
        String sql = SQLLoader.getNamingQuery(sqlKey);
        if (args != null) {
            int count = StringUtil.charCount(sql);
            if (count != args.length) {
                throw new NonBusinessException("参数错误:args的长度与sql中?个数不相符.");
            }
            sql = StringUtil.fillSql(sql, args);
        }
        StringBuilder tmpSql = new StringBuilder(sql);
        if (pageInfo != null) {
            String sortColumn = pageInfo.getOrderByRule();
            int pageNo = pageInfo.getPageNumber();
            int pageSize = pageInfo.getPageSize();

            // In the unpaged case there is no wrapper, so the order rule is appended directly to
            // the statement.
            if (pageNo <= -1 || pageSize <= 0) {
                if (StringUtil.isNotEmpty(sortColumn)) {
                    tmpSql.append(" ORDER BY ").append(sortColumn);
                }
                return tmpSql.toString();
            }

            // ROW_NUMBER() numbers the rows in the order rule; without one the order is left to the server
            int begin = (pageNo - 1) * pageSize + 1;
            // The builder is cleared because the filled statement has to sit inside the wrapper,
            // not in front of it.
            tmpSql.setLength(0);
            // OVER needs an ORDER BY, so "(SELECT 0)" supplies a constant when there is no rule.
            // The final ORDER BY rn returns rows in numbered order, because a derived table does
            // not carry its ordering out.
            tmpSql.append("SELECT * FROM (SELECT ROW_NUMBER() OVER (ORDER BY ")
                .append(StringUtil.isNotEmpty(sortColumn) ? sortColumn : "(SELECT 0)")
                .append(") AS rn, sqlsvrops.* FROM (").append(sql).append(") sqlsvrops) sqlsvrpage")
                .append(" WHERE rn BETWEEN ").append(begin).append(" AND ").append(begin + pageSize - 1)
                .append(" ORDER BY rn");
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
	
	public String constructPaginationTotalSql(String sqlKey,Object[] args) {
	    String sql = SQLLoader.getNamingQuery(sqlKey);		
		String sqlCount = JdbcPaginationUtil.getSqlCount(sql);
		if (args != null) {
			int count = StringUtil.charCount(sqlCount);
			if (count != args.length) {
				throw new NonBusinessException("参数错误:args的长度与sql中?个数不相符.");
			}
			sqlCount = StringUtil.fillSql(sqlCount, args);
		}
		// Logged without the isDebugEnabled guard, so the message string is built on every call.
		logger.debug("count sql: " + sqlCount);
		return sqlCount;
	}
}
