/*
 * Keeps a fixed driver class name, URL and default credentials; the no-argument getConnection uses
 * the stored user and password, the two-argument form overrides them. The log writer and login
 * timeout go straight to DriverManager, so they are JVM-wide settings shared with every other
 * DriverManager user.
 */
package com.renmeno.proobject.studio.dataobject;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.logging.Logger;

import javax.sql.DataSource;

/**
 * Studio 전용 DataSource: a plain JDBC connection from DriverManager for every request. The driver
 * class is loaded when the first connection is asked for.
 */
public class StudioDataSource implements DataSource {

	private final String driver;
	private final String url;
	private final String user;
	private final String password;

	public StudioDataSource(String driver, String url, String user, String password) {
		this.driver = driver;
		this.url = url;
		this.user = user;
		this.password = password;
	}

	@Override
	public Connection getConnection() throws SQLException {
		return getConnection(user, password);
	}

	@Override
	public Connection getConnection(String username, String passwd) throws SQLException {
		// Class.forName runs on every call, not once; after the first load the class is cached, so
		// repeats are cheap. A null driver skips loading and leaves DriverManager to find a
		// registered driver for the URL.
		try {
			if (driver != null)
				Class.forName(driver);
		} catch (ClassNotFoundException e) {
			throw new SQLException("JDBC driver " + driver + " not found", e);
		}
		return DriverManager.getConnection(url, username, passwd);
	}

	@Override
	public PrintWriter getLogWriter() {
		return DriverManager.getLogWriter();
	}

	@Override
	public void setLogWriter(PrintWriter out) {
		DriverManager.setLogWriter(out);
	}

	@Override
	public void setLoginTimeout(int seconds) {
		DriverManager.setLoginTimeout(seconds);
	}

	@Override
	public int getLoginTimeout() {
		return DriverManager.getLoginTimeout();
	}

	@Override
	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}

	/**
	 * Unwrapping succeeds only for types this object itself implements, such as DataSource.
	 */
	@Override
	public <T> T unwrap(Class<T> iface) throws SQLException {
		if (iface.isInstance(this))
			return iface.cast(this);
		throw new SQLException("not a wrapper for " + iface.getName());
	}

	@Override
	public boolean isWrapperFor(Class<?> iface) {
		return iface.isInstance(this);
	}
}
