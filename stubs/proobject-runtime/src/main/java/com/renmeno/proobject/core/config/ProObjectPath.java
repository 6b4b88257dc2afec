// Stand-in for the framework runtime's home folder, taken from the PROOBJECT_HOME system property.
package com.renmeno.proobject.core.config;

import java.io.File;

public class ProObjectPath {

	private static File home;

	public static void initHome() {
		String path = System.getProperty("PROOBJECT_HOME");
		if (path == null)
			throw new IllegalStateException("PROOBJECT_HOME is not set");
		home = new File(path);
	}

	public static File getHome() {
		return home;
	}
}
