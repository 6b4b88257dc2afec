// Stand-in for the IDE's failure to read a project's local configuration.
package com.alveria.proobject.studio.core.base.configuration;

public class LoadConfigurationException extends Exception {

	private static final long serialVersionUID = 1L;
}
