// Stand-in for the IDE core plug-in's activator: its id, the per-project connection info, and each
// project's data source config kept where a launched test's DBIO_CONFIG points.
package com.alveria.proobject.studio.core.base;

import com.alveria.proobject.studio.core.base.resource.was.IConnectionInfo;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.ProjectScope;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.osgi.framework.BundleContext;

public class ProObjectCorePlugin extends Plugin {

	public static final String PLUGIN_ID = "com.alveria.proobject.studio.core.base";

	/** The data source config a user writes in a service project. */
	public static final String DBIO_CONFIG_FILE = "config/dbio_config.xml";

	public static String getPluginId() {
		return PLUGIN_ID;
	}

	/** Publishes every project's data source config now and whenever one is added, changed or removed. */
	public void start(BundleContext context) throws Exception {
		super.start(context);
		for (IProject project : ResourcesPlugin.getWorkspace().getRoot().getProjects())
			publishDbioConfig(project);
		ResourcesPlugin.getWorkspace().addResourceChangeListener(event -> {
			for (IResourceDelta delta : event.getDelta().getAffectedChildren())
				if (delta.findMember(new Path(DBIO_CONFIG_FILE)) != null || (delta.getFlags() & IResourceDelta.OPEN) != 0)
					publishDbioConfig(delta.getResource().getProject());
		}, IResourceChangeEvent.POST_CHANGE);
	}

	/**
	 * Copies the project's config/dbio_config.xml to config/DBIO_CONFIG in the project's working
	 * location of this plug-in (the launcher's DBIO_CONFIG); without one that copy is removed.
	 */
	static void publishDbioConfig(IProject project) {
		if (!project.isOpen())
			return;
		File config = project.getFile(DBIO_CONFIG_FILE).getLocation().toFile();
		File target = project.getWorkingLocation(PLUGIN_ID).append("config").append("DBIO_CONFIG").toFile();
		try {
			if (config.isFile()) {
				target.getParentFile().mkdirs();
				Files.copy(config.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
			} else {
				Files.deleteIfExists(target.toPath());
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The connection settings of a project live in its project preferences
	 * (.settings/com.alveria.proobject.studio.core.base.prefs); an unset user is the system user,
	 * an unset header (key "header"), host ("host") or application ("application") gives null.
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

			public String getHostAddress() {
				return prefs.get("host", null);
			}

			public String getApplicationName() {
				return prefs.get("application", null);
			}
		};
	}
}
