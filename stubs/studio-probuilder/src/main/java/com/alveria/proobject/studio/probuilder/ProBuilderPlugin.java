// Stand-in for the IDE service-builder plug-in's activator; its preference store holds the "jdbc" key.
package com.alveria.proobject.studio.probuilder;

import org.eclipse.ui.plugin.AbstractUIPlugin;

public class ProBuilderPlugin extends AbstractUIPlugin {

	private static ProBuilderPlugin plugin;

	public ProBuilderPlugin() {
		plugin = this;
	}

	public static ProBuilderPlugin getDefault() {
		return plugin;
	}
}
