// Stand-in for the framework runtime's loader of a system context table: each row's first column is
// a name, its second the value, read through the named data source (none named: the engine's default
// data source) into the context object.
package com.renmeno.proobject.engine.context;

import com.renmeno.proobject.core.config.ProObject;
import com.renmeno.proobject.dataobject.context.ContextDataObject;
import com.renmeno.proobject.dataobject.datasource.DataSourceRepositoryProviderFactory;
import com.renmeno.proobject.dataobject.datasource.PairDataSource;
import com.renmeno.proobject.model.context.ContextInitializer;
import com.renmeno.proobject.model.context.ContextObject;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

public class DefaultSystemContextInitializer implements ContextInitializer {

	private final String schema;
	private final String table;
	private final String dataSourceName;

	public DefaultSystemContextInitializer(String schema, String table, String dataSourceName) {
		this.schema = schema;
		this.table = table;
		this.dataSourceName = dataSourceName;
	}

	@Override
	public void init(String name, ContextObject context) throws Exception {
		String alias = dataSourceName == null ? ProObject.getEngineConfig().getProObjectDatasource() : dataSourceName;
		PairDataSource dataSource = DataSourceRepositoryProviderFactory.getDataSourceProvider().getDataSource(null, alias);
		if (dataSource == null)
			throw new IllegalStateException("data source " + alias + " of system context " + name + " not found");
		String from = schema == null || schema.isEmpty() ? table : schema + "." + table;
		try (Connection connection = dataSource.getNonXADataSource().getDataSource().getConnection();
				Statement statement = connection.createStatement();
				ResultSet rows = statement.executeQuery("SELECT * FROM " + from)) {
			while (rows.next())
				((ContextDataObject) context).set(rows.getString(1), rows.getObject(2));
		}
	}
}
