// Stand-in for the framework runtime's pair data source entry of the DBIO config.
package com.renmeno.proobject.model.dbio;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;

@XmlAccessorType(XmlAccessType.FIELD)
public class PairDataSourceType {
	@XmlAttribute
	private String alias;
	@XmlElement(name = "xaDatasource")
	private Datasource xaDatasource;
	@XmlElement(name = "nonXaDatasource")
	private Datasource nonXaDatasource;

	public String getAlias() {
		return alias;
	}
	public void setAlias(String alias) {
		this.alias = alias;
	}
	public Datasource getXADatasource() {
		return xaDatasource;
	}
	public void setXADatasource(Datasource xaDatasource) {
		this.xaDatasource = xaDatasource;
	}
	public Datasource getNonXADatasource() {
		return nonXaDatasource;
	}
	public void setNonXADatasource(Datasource nonXaDatasource) {
		this.nonXaDatasource = nonXaDatasource;
	}

	@XmlAccessorType(XmlAccessType.FIELD)
	public static class Datasource {
		private String jndiName;

		public String getJndiName() {
			return jndiName;
		}
		public void setJndiName(String jndiName) {
			this.jndiName = jndiName;
		}
	}
}
