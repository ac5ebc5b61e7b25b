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
        return null;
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
		logger.debug("count sql: " + sqlCount);
		return sqlCount;
	}
}
