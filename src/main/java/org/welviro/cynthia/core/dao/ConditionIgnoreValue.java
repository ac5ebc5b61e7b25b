package org.welviro.cynthia.core.dao;

public enum ConditionIgnoreValue {
	/**
	 * 空值
	 */
	EMPTY,
	/**
	 * 零
	 */
	ZERO,
	/**
	 * 负数
	 */
	NEGATIVE
}
