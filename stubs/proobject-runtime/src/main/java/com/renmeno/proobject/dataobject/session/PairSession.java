// Stand-in for the framework runtime's session on a pair data source: one non-XA connection,
// opened when first asked for, that the session container commits, rolls back and closes.
package com.renmeno.proobject.dataobject.session;

import com.renmeno.proobject.dataobject.datasource.PairDataSource;
import com.renmeno.proobject.model.dataobject.Session;

import java.sql.SQLException;

public class PairSession {

	private final PairDataSource dataSource;
	private Session session;

	public PairSession(PairDataSource dataSource) {
		this.dataSource = dataSource;
	}

	public synchronized Session getNonXASession(boolean isAuto) {
		try {
			if (session == null)
				session = new Session(dataSource.getNonXADataSource().getDataSource().getConnection());
			session.getConnection().setAutoCommit(isAuto);
			return session;
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * @param isXa unused: only the non-XA side holds a connection
	 */
	public synchronized void commit(boolean isXa) {
		try {
			if (session != null && !session.getConnection().getAutoCommit())
				session.getConnection().commit();
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
	}

	public synchronized void rollback() {
		try {
			if (session != null && !session.getConnection().getAutoCommit())
				session.getConnection().rollback();
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
	}

	public synchronized void close() {
		try {
			if (session != null)
				session.getConnection().close();
			session = null;
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
	}
}
