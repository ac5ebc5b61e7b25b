/*
 * Provides the helpers shared by the pagination SQL constructors. getSqlCount rewrites a SELECT
 * statement into a COUNT(*) statement with a regex, and getInstance returns one of three shared
 * constructor instances chosen from the configured database type.
 */
package org.welviro.cynthia.core.dao.jdbc;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.welviro.cynthia.core.NonBusinessException;
import org.welviro.cynthia.init.SysPropertyUtil;

/**
 * 获取分页sql工具类.
 */
public class JdbcPaginationUtil {
	
	private static final JdbcPaginationSqlConstructor mysqlConstructor = new MySQLPaginationSqlConstructor();
	private static final JdbcPaginationSqlConstructor oracleConstructor = new OraclePaginationSqlConstructor();
	private static final JdbcPaginationSqlConstructor sqlserverConstructor = new SqlServerPaginationSqlConstructor();
	
	/**
	 * 用于决定是否要屏蔽掉order by语句
	 */
	public static String discardOrderbyClause() {
		return null;
	}
	
	/**
	 * 根据查询语句(select ...)生成对应的count语句.
	 * @param sql 查询语句
	 * @return 生成的语句, 无法解析时返回空字符串
	 */
	public static String getSqlCount(String sql){		
		// Group 1 is the leading SELECT, group 2 is lazily everything up to the first whole-word
		// FROM, and group 3 is the rest. DOTALL lets the column list span lines. For example,
		// "select a, b from t where x=?" becomes "select COUNT(*) from t where x=?".
		String regex = "(^SELECT)(.*?)(\\bFROM\\b\\s*.*)"; 
		Pattern p = Pattern.compile(regex, Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
		Matcher m = p.matcher(sql);
		if(m.find() && m.groupCount()==3){
			return m.group(1)+" COUNT(*) "+m.group(3);
		}else{
			// Returned when the text does not start with SELECT (^ anchor) or has no FROM.
			return "";
		}
	}
	
	
	
	public final static JdbcPaginationSqlConstructor getInstance(){
		// The checks run in order, so MySQL wins if more than one flag is set; no matching
		// database throws.
		if (SysPropertyUtil.isUsingMySQL()) {
			return mysqlConstructor;
		}else if (SysPropertyUtil.isUsingOracle()) {
			return oracleConstructor;
		}else if (SysPropertyUtil.isUsingSQLServer()) {
			return sqlserverConstructor;
		}else{
			throw new NonBusinessException("目前只支持数据库:mysql,oracle及sqlserver.");
		}
	}
}
