// Stand-in for the framework runtime's source of data sources by application and alias.
package com.renmeno.proobject.dataobject.datasource;

public interface IDataSourceProvider {

	PairDataSource getDataSource(String application, String alias);
}
