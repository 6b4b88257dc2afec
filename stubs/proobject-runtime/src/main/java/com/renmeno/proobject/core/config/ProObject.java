// Stand-in for the framework runtime's engine configuration; the default data source alias is the
// system parameter "proobject.datasource".
package com.renmeno.proobject.core.config;

public class ProObject {

	private static final ProObject ENGINE_CONFIG = new ProObject();

	public static ProObject getEngineConfig() {
		return ENGINE_CONFIG;
	}

	public String getProObjectDatasource() {
		SystemParameter parameter = SystemParameter.getInstance();
		return parameter == null ? null : parameter.getProperty("proobject.datasource");
	}
}
