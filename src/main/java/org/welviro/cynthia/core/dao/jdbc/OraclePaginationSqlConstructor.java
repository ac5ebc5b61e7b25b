/*
 * Builds Oracle statement text from a named query with placeholders checked and filled, like the
 * other constructors. For a page request, the query is nested three deep: the innermost level
 * aliases it as oraops and applies the order rule, the middle level adds rownum as rn over the
 * ordered rows, and the outer level keeps an rn range. The count variant rewrites the stored query
 * with JdbcPaginationUtil.getSqlCount.
 */
package org.welviro.cynthia.core.dao.jdbc;

import org.apache.log4j.Logger;
import org.welviro.cynthia.core.NonBusinessException;
import org.welviro.cynthia.core.dao.PageInfo;
import org.welviro.cynthia.util.StringUtil;

/**
 * 根据特殊的位置参数生成Oracle数据库分页sql语句.
 */
class OraclePaginationSqlConstructor implements JdbcPaginationSqlConstructor {

    protected static final Logger logger = Logger.getLogger(OraclePaginationSqlConstructor.class);
	
	public OraclePaginationSqlConstructor() {
		super();
	}
	
	public String constructPaginationSql(String sqlKey,PageInfo pageInfo) {
	    return constructPaginationSql(sqlKey, null,pageInfo);
	}
	
	public String constructPaginationSql(String sqlKey, Object[] args, PageInfo pageInfo) {
	    String sql = SQLLoader.getNamingQuery(sqlKey);      
        if (args != null) {
            int count = StringUtil.charCount(sql);
            if (count != args.length) {
                throw new NonBusinessException("参数错误:args的长度与sql中?个数不相符.");
            }
            sql = StringUtil.fillSql(sql, args);
        }
		StringBuilder tmpSql = new StringBuilder();
		if (pageInfo != null) {
			// rownum is assigned in the middle select, after the inner select has ordered the
			// rows, so rn follows the order rule rather than the raw row order.
			tmpSql.append("select * from(select rownum as rn,oraops.* from (select * from ("+sql+")oraops ");
			String sortColumn = pageInfo.getOrderByRule();
			if (StringUtil.isNotEmpty(sortColumn)) {
				// The order rule is prefixed with the oraops alias, so it is resolved against the
				// wrapped query's columns.
				tmpSql.append(" order by oraops.").append(sortColumn);
			}
			tmpSql.append(")oraops");
			int pageNo = pageInfo.getPageNumber();
			int pageSize = pageInfo.getPageSize();

			if (pageNo <= -1) {
			    // When paging is skipped, only the outer parenthesis is closed. All rows come
			    // back, with the extra rn column.
			    return tmpSql.append(")").toString();
			}
			if (pageSize <= 0) {
			    return tmpSql.append(")").toString();
			}

			// rn is one-based. For pageNo 2 and pageSize 10, begin is 11, keeping rn 11 through
			// 20.
			int begin = (pageNo - 1) * pageSize + 1;
			tmpSql.append(") where rn >=" + begin +" and rn <= "+(begin+pageSize-1));
		}else{
			// Without PageInfo, the filled statement is returned unwrapped.
			tmpSql.append(sql);
		}

		if(logger.isDebugEnabled()){
			logger.debug("sql: " + tmpSql.toString());
		}
		return tmpSql.toString();
	}

	@Override
	public String constructPaginationTotalSql(String sqlKey) {	 
	    return constructPaginationTotalSql(sqlKey, null);
	}
	
	
	
	public String constructPaginationTotalSql(String sqlKey, Object[] args) {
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
