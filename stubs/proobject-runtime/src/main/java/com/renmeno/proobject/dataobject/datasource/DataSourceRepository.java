// Stand-in for the framework runtime's data sources of one application, built from its DBIO config
// file when first asked for, so that an application without a database needs no config.
package com.renmeno.proobject.dataobject.datasource;

import com.renmeno.proobject.core.config.ProObject;
import com.renmeno.proobject.core.constant.ProObjectExceptionCode;
import com.renmeno.proobject.core.exception.ProObjectRuntimeException;
import com.renmeno.proobject.model.dbio.DbioConfigType;

import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.sql.DataSource;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.transform.stream.StreamSource;

public class DataSourceRepository {

	/**
	 * The repositories by application name.
	 */
	protected static Map<String, DataSourceRepository> repositories = new ConcurrentHashMap<String, DataSourceRepository>();

	private final String configPath;
	private final Map<String, PairDataSource> dataSources = new ConcurrentHashMap<String, PairDataSource>();
	private DbioConfigType config;
	private boolean loaded;

	protected DataSourceRepository(String configPath) {
		this.configPath = configPath;
	}

	public static DataSourceRepository getInstance(String application) {
		return repositories.get(application);
	}

	/**
	 * Builds the data sources of the config; this one only keeps the config.
	 */
	public void init(DbioConfigType dbio) {
		setConfig(dbio);
	}

	public void setConfig(DbioConfigType config) {
		this.config = config;
	}

	protected void addCachedDatasource(String alias, PairDataSource dataSource) {
		dataSources.put(alias, dataSource);
	}

	/**
	 * The data source under alias, or null; the first call reads the config file, if a path was given.
	 */
	public PairDataSource getDataSource(String alias) {
		load();
		return alias == null ? null : dataSources.get(alias);
	}

	/**
	 * The non-XA data source of the engine's default alias, or null.
	 */
	public DataSource getProObjectDataSource() {
		PairDataSource dataSource = getDataSource(ProObject.getEngineConfig().getProObjectDatasource());
		return dataSource == null ? null : dataSource.getNonXADataSource().getDataSource();
	}

	public Connection getProObjectConnection() {
		DataSource dataSource = getProObjectDataSource();
		if (dataSource == null)
			return null;
		try {
			return dataSource.getConnection();
		} catch (SQLException e) {
			throw new ProObjectRuntimeException(ProObjectExceptionCode.CORE_DATASOURCE_CONNECTION_FAIL,
					new String[] {ProObject.getEngineConfig().getProObjectDatasource(), e.getMessage()});
		}
	}

	private synchronized void load() {
		if (loaded || configPath == null)
			return;
		loaded = true;
		try {
			init(JAXBContext.newInstance(DbioConfigType.class).createUnmarshaller()
					.unmarshal(new StreamSource(new File(configPath)), DbioConfigType.class).getValue());
		} catch (JAXBException e) {
			throw new ProObjectRuntimeException(ProObjectExceptionCode.CORE_LOAD_CONFIGURATION_FAIL, new String[] {configPath});
		}
	}
}
