/*
 * Routing DataSource that takes its lookup key from a pluggable strategy on every call, and
 * Spring's AbstractRoutingDataSource then picks the target mapped to that key. The strategy must
 * be set before the first connection is requested.
 */
package org.welviro.cynthia.core.dao;

import org.springframework.jdbc.datasource.lookup.AbstractRoutingDataSource;

public class DataSourceProxy extends AbstractRoutingDataSource {
	private DataSourceRoutingStrategy routingStrategy;

	public DataSourceRoutingStrategy getRoutingStrategy() {
		return routingStrategy;
	}

	public void setRoutingStrategy(DataSourceRoutingStrategy routingStrategy) {
		this.routingStrategy = routingStrategy;
	}

	@Override
	protected Object determineCurrentLookupKey() {
		return this.routingStrategy.determineCurrentLookupKey();
	}
}
