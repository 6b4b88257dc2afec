// Stand-in for the framework runtime's database session a service works with: one JDBC connection.
package com.renmeno.proobject.model.dataobject;

import java.sql.Connection;

public class Session {

	private final Connection connection;

	public Session(Connection connection) {
		this.connection = connection;
	}

	public Connection getConnection() {
		return connection;
	}
}
