package org.welviro.cynthia.core.dao;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 用于个性化条件查询的注解
 * 
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface QueryCondition {
	/**
	 * 查询条件字段名
	 * 
	 * @return
	 */
	public String field() default "";

	/**
	 * 查询条件字段类型
	 * 
	 * @return
	 */
	public ConditionType type();

	/**
	 * 条件中忽略的值
	 * 
	 * @return
	 */
	public ConditionIgnoreValue[] ignoreValues() default ConditionIgnoreValue.EMPTY;
	/**
	 * 查询操作符
	 * 
	 * @return
	 */
	public ConditionOperation operation() default ConditionOperation.EQUALS;
}
