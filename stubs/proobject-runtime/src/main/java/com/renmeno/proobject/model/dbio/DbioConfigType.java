// Stand-in for the framework runtime's DBIO config model: the root of the data source config file.
package com.renmeno.proobject.model.dbio;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * connectionInfo holds the pair data sources (alias with XA and non-XA JNDI names) and the JDBC
 * settings the studio side connects with (one studioJdbc per alias).
 */
@XmlRootElement(name = "dbioConfig")
@XmlAccessorType(XmlAccessType.FIELD)
public class DbioConfigType {
	private ConnectionInfo connectionInfo;

	public ConnectionInfo getConnectionInfo() {
		return connectionInfo;
	}
	public void setConnectionInfo(ConnectionInfo connectionInfo) {
		this.connectionInfo = connectionInfo;
	}

	@XmlAccessorType(XmlAccessType.FIELD)
	public static class ConnectionInfo {
		private Datasources datasources;
		private List<StudioJdbc> studioJdbc;

		public Datasources getDatasources() {
			return datasources;
		}
		public void setDatasources(Datasources datasources) {
			this.datasources = datasources;
		}
		public List<StudioJdbc> getStudioJdbc() {
			if (studioJdbc == null) {
				studioJdbc = new ArrayList<StudioJdbc>();
			}
			return studioJdbc;
		}
	}

	@XmlAccessorType(XmlAccessType.FIELD)
	public static class Datasources {
		private List<PairDataSourceType> pairDataSource;

		public List<PairDataSourceType> getPairDataSource() {
			if (pairDataSource == null) {
				pairDataSource = new ArrayList<PairDataSourceType>();
			}
			return pairDataSource;
		}
	}
}
