// Stand-in for the IDE's finder of a project's meta resources: reads meta/<path> of a project.
package com.alveria.proobject.studio.core.base.resource;

import com.alveria.proobject.studio.core.base.util.ResourceUtil;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;

public class ResourceFinder {

	private static final ResourceFinder INSTANCE = new ResourceFinder();

	public static ResourceFinder getInstance() {
		return INSTANCE;
	}

	/**
	 * The model object of the meta file at path under the project's meta folder (a DtoType for
	 * "a/b/Foo.dto"), or null when the project has no such file.
	 */
	public Object getMeta(IProject project, IPath path) throws Exception {
		IFile file = project.getFolder("meta").getFile(path);
		if (!file.exists()) {
			return null;
		}
		return ResourceUtil.getProObjectResource(file);
	}
}
