// Stand-in for the IDE core plug-in's activator: its id and the per-project connection info.
package com.alveria.proobject.studio.core.base;

import com.alveria.proobject.studio.core.base.resource.was.IConnectionInfo;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ProjectScope;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;

public class ProObjectCorePlugin extends Plugin {

	public static final String PLUGIN_ID = "com.alveria.proobject.studio.core.base";

	public static String getPluginId() {
		return PLUGIN_ID;
	}

	/**
	 * The connection settings of a project live in its project preferences
	 * (.settings/com.alveria.proobject.studio.core.base.prefs); an unset user is the system user,
	 * an unset header (key "header") gives null.
	 */
	public static IConnectionInfo getConnectionInfo(IProject project) {
		final IEclipsePreferences prefs = new ProjectScope(project).getNode(PLUGIN_ID);
		return new IConnectionInfo() {
			public String getUserName() {
				return prefs.get("user", System.getProperty("user.name"));
			}

			public String getHeaderName() {
				return prefs.get("header", null);
			}
		};
	}
}
