// Stand-in for the framework runtime's system parameters: a Java properties file under the home.
package com.renmeno.proobject.core.config;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class SystemParameter {

	private static SystemParameter instance;

	private final Properties properties = new Properties();

	/**
	 * Reads home/path (see ProObjectPath) and makes it the current parameters.
	 */
	public static SystemParameter createSystemParameter(String path) throws IOException {
		SystemParameter parameter = new SystemParameter();
		try (InputStream in = new FileInputStream(new File(ProObjectPath.getHome(), path))) {
			parameter.properties.load(in);
		}
		instance = parameter;
		return parameter;
	}

	public static SystemParameter getInstance() {
		return instance;
	}

	public String getProperty(String key) {
		return properties.getProperty(key);
	}
}
