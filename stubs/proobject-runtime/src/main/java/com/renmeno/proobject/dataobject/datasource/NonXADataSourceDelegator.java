// Stand-in for the framework runtime's non-XA side of a pair data source.
package com.renmeno.proobject.dataobject.datasource;

import javax.sql.DataSource;

public class NonXADataSourceDelegator {

	private final DataSource dataSource;
	private final String jndiName;

	public NonXADataSourceDelegator(DataSource dataSource, String jndiName) {
		this.dataSource = dataSource;
		this.jndiName = jndiName;
	}

	public DataSource getDataSource() {
		return dataSource;
	}
}
