// Stand-in for the framework runtime's holder of the process-wide data source provider.
package com.renmeno.proobject.dataobject.datasource;

public class DataSourceRepositoryProviderFactory {

	private static volatile IDataSourceProvider provider;

	public static void setDataSourceProvider(IDataSourceProvider dataSourceProvider) {
		provider = dataSourceProvider;
	}

	public static IDataSourceProvider getDataSourceProvider() {
		return provider;
	}
}
