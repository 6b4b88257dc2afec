// Stand-in for the IDE's JDBC driver preference: the "jdbc" value lists driver jars, separated by
// the platform's path separator (':' here).
package com.alveria.proobject.studio.probuilder.pref;

import java.io.File;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

public class ProFrameJDBCPreference {

	/** The jars of a "jdbc" value; null when it names none. */
	public static IPath[] toPath(String value) {
		if (value == null || value.trim().isEmpty())
			return null;
		String[] jars = value.trim().split(File.pathSeparator);
		IPath[] paths = new IPath[jars.length];
		for (int i = 0; i < jars.length; i++)
			paths[i] = new Path(jars[i].trim());
		return paths;
	}
}
