package org.welviro.cynthia.core.dao;

/**
 * 条件类型
 * 
 */
public enum ConditionType {
	/**
	 * 数字
	 */
	NUMBER,

	/**
	 * 字符串
	 */
	STRING,

	/**
	 * 日期
	 */
	DATE;
}
