// Stand-in for the IDE's manager of a project's local configuration files.
package com.alveria.proobject.studio.core.base.configuration;

public class LocalConfigurationManager {

	private static final LocalConfigurationManager INSTANCE = new LocalConfigurationManager();

	public static LocalConfigurationManager getInstance() {
		return INSTANCE;
	}
}
