// Stand-in for the IDE's workspace file helper: creates a folder with its missing parents.
package com.alveria.proobject.studio.probuilder.util;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.runtime.CoreException;

public class FileUtils {

	public static void createFolder(IFolder folder) throws CoreException {
		if (folder.exists())
			return;
		IContainer parent = folder.getParent();
		if (parent instanceof IFolder)
			createFolder((IFolder) parent);
		folder.create(true, true, null);
	}
}
