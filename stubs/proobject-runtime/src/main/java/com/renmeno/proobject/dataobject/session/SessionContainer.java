// Stand-in for the framework runtime's session container: the process-wide set of open sessions by
// data source alias, committed or rolled back together when a service ends.
package com.renmeno.proobject.dataobject.session;

import com.renmeno.proobject.dataobject.datasource.DataSourceRepositoryProviderFactory;
import com.renmeno.proobject.dataobject.datasource.IDataSourceProvider;
import com.renmeno.proobject.dataobject.datasource.PairDataSource;
import com.renmeno.proobject.model.dataobject.Session;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class SessionContainer implements Iterable<PairSession> {

	private static volatile SessionContainer instance = new SessionContainer();

	private final Map<String, PairSession> container = new LinkedHashMap<String, PairSession>();

	public static SessionContainer getInstance() {
		return instance;
	}

	public static void setInstance(SessionContainer sessionContainer) {
		instance = sessionContainer;
	}

	/**
	 * Closes every session of the current container and empties it.
	 */
	public static void clear() {
		instance.close();
	}

	/**
	 * The sessions by alias; a subclass opens and adds them.
	 */
	protected Map<String, PairSession> getContainer() {
		return container;
	}

	/**
	 * The non-XA session on the data source under alias name, opened on first use and kept until the
	 * container closes; null when the provider knows no such alias.
	 */
	public Session getSession(String name) {
		PairSession session;
		synchronized (container) {
			session = container.get(name);
			if (session == null) {
				PairDataSource dataSource = getDataSourceProvider().getDataSource(null, name);
				if (dataSource == null)
					return null;
				session = new PairSession(dataSource);
				container.put(name, session);
			}
		}
		return session.getNonXASession(false);
	}

	protected IDataSourceProvider getDataSourceProvider() {
		return DataSourceRepositoryProviderFactory.getDataSourceProvider();
	}

	@Override
	public Iterator<PairSession> iterator() {
		synchronized (container) {
			return new ArrayList<PairSession>(container.values()).iterator();
		}
	}

	public void commit() {
		for (PairSession session : this)
			session.commit(false);
	}

	public void rollback() {
		for (PairSession session : this)
			session.rollback();
	}

	public void close() {
		for (PairSession session : this)
			session.close();
		synchronized (container) {
			container.clear();
		}
	}
}
