// Stand-in for the framework runtime's data source under one alias, with an XA and a non-XA side.
package com.renmeno.proobject.dataobject.datasource;

public class PairDataSource {

	private final String alias;
	private final XADataSourceDelegator xaDataSource;
	private final NonXADataSourceDelegator nonXADataSource;

	public PairDataSource(String alias, XADataSourceDelegator xaDataSource, NonXADataSourceDelegator nonXADataSource) {
		this.alias = alias;
		this.xaDataSource = xaDataSource;
		this.nonXADataSource = nonXADataSource;
	}

	public NonXADataSourceDelegator getNonXADataSource() {
		return nonXADataSource;
	}
}
