// Stand-in for the IDE's finder of a project's meta resources.
package com.alveria.proobject.studio.core.base.resource;

public class ResourceFinder {

	private static final ResourceFinder INSTANCE = new ResourceFinder();

	public static ResourceFinder getInstance() {
		return INSTANCE;
	}
}
