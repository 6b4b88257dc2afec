/*
 * Resolves Studio data sources through StudioDataSourceRepository for a given application name.
 * Each method treats a null application as the value of the TestContextAppName system property,
 * and uses TEST_APPLICATION when that property is unset. It then delegates to the repository
 * instance for that name.
 */
package com.renmeno.proobject.studio.dataobject;

import com.renmeno.proobject.dataobject.datasource.IDataSourceProvider;
import com.renmeno.proobject.dataobject.datasource.PairDataSource;
import com.renmeno.proobject.studio.resource.StudioServiceResourceManager;

import java.sql.Connection;

import javax.sql.DataSource;

public class StudioDataSourceRepositoryProvider implements IDataSourceProvider {

	@Override
	public PairDataSource getDataSource(String application, String alias) {
		// For example, with the property unset, getDataSource(null, alias) looks up alias in the
		// StudioTest repository.
		if (application == null) {
			application = System.getProperty("TestContextAppName", StudioServiceResourceManager.TEST_APPLICATION);
		}
        return StudioDataSourceRepository.getInstance(application).getDataSource(alias);
	}

    public Connection getProObjectConnection(String application) {
        if (application == null) {
            application = System.getProperty("TestContextAppName", StudioServiceResourceManager.TEST_APPLICATION);
        }
        return StudioDataSourceRepository.getInstance(application).getProObjectConnection();
    }

    public DataSource getProObjectDataSource(String application) {
        if (application == null) {
            application = System.getProperty("TestContextAppName", StudioServiceResourceManager.TEST_APPLICATION);
        }
        return StudioDataSourceRepository.getInstance(application).getProObjectDataSource();
    }
}
