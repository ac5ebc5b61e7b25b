/*
 * Supplies the key DataSourceProxy uses to pick a target data source.
 */
package org.welviro.cynthia.core.dao;

/**
 * 多数据源的路由策列
 * 
 */
public interface DataSourceRoutingStrategy {

	public Object determineCurrentLookupKey();
}
