/*
 * Shared constants: list separators, configuration keys such as the database type key with three
 * database type values, menu level settings, a session attribute name and a named query key.
 */
package org.welviro.cynthia.core;

public interface Constants {
	public static final String SPLITTER_COMMA = ",";
	public static final String SPLITTER_COMMA_WITH_BLANK_SUFFIX = ", ";
	
	/**
	 * 数据库类型
	 */
	public static final String DATABASE_TYPE_KEY = "db.type";
	public static final String DATABASE_TYPE_MYSQL = "MYSQL";
	public static final String DATABASE_TYPE_ORACLE = "ORACLE";
	public static final String DATABASE_TYPE_SQLSERVER = "SQLSERVER";

	public static final String DEPLOY_DIR_KEY = "deploy.dir";
	public static final String MENU_MAX_LEVEL = "menu.max.level";

	/**
	 * Both top-level numbers below are six characters long, which is two segments of this length.
	 */
	public static final int MENU_LEVEL_NO_LENGTH = 3;
	/**
	 * 前台管理工程最顶级功能的visLevelNo
	 */
	public static final String MENU_LEVEL_NO_4_FOREGROUND = "001001";
	/**
	 * 后台管理工程最顶级功能的visLevelNo
	 */
	public static final String MENU_LEVEL_NO_4_BACKSTAGE = "001002";

	public static final String FIELD_NO_VALUE = "";
	
	public static final String DEFAULT_SESSION_CREATETIME_ATTRIBUTE = "WW_TRANS_SESSION_CREATETIME";
	
	/**
	 * 由功能权限查询功能及其操作的树
	 */
	public static final String SYS_FUNCOPERATION_QUERY_4_FUNCTION_OPERATION_TREE = "sys_funcoperation_query_4_function_operation_tree";
}
