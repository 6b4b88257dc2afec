// Stand-in for the framework runtime's XA side of a pair data source (not used for sessions here).
package com.renmeno.proobject.dataobject.datasource;

import javax.sql.DataSource;

public class XADataSourceDelegator {

	private final DataSource dataSource;
	private final String jndiName;

	public XADataSourceDelegator(DataSource dataSource, String jndiName) {
		this.dataSource = dataSource;
		this.jndiName = jndiName;
	}
}
