package org.welviro.cynthia.core.dao;

public enum ConditionOperation {
	/**
	 * 小于
	 */
	LT,

	/**
	 * 等于
	 */
	EQUALS,

	/**
	 * 大于
	 */
	GT,

	/**
	 * 小于等于
	 */
	LTE,

	/**
	 * 大于等于
	 */
	GTE,

	/**
	 * 不等于
	 */
	NOTEQUALS,
	/**
	 * 模糊查询
	 */
	LIKE,
	LIKE_PREFIX, 
	LIKE_SUFFIX

}
