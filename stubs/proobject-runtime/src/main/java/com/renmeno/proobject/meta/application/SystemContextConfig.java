// Stand-in for the framework runtime's system context entry of application.xml.
package com.renmeno.proobject.meta.application;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * One system context: its name, the context object class (empty: the runtime's default), an
 * optional initializer class, and the table it is loaded from.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class SystemContextConfig {
	private String name;
	private String contextObject;
	private String contextInitializer;
	private ContextTable contextTable;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getContextObject() {
		return contextObject;
	}
	public void setContextObject(String contextObject) {
		this.contextObject = contextObject;
	}
	public String getContextInitializer() {
		return contextInitializer;
	}
	public void setContextInitializer(String contextInitializer) {
		this.contextInitializer = contextInitializer;
	}
	public ContextTable getContextTable() {
		return contextTable;
	}
	public void setContextTable(ContextTable contextTable) {
		this.contextTable = contextTable;
	}

	@XmlAccessorType(XmlAccessType.FIELD)
	public static class ContextTable {
		private String schema;
		private String table;

		public String getSchema() {
			return schema;
		}
		public void setSchema(String schema) {
			this.schema = schema;
		}
		public String getTable() {
			return table;
		}
		public void setTable(String table) {
			this.table = table;
		}
	}
}
