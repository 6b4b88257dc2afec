// Stand-in for the IDE's runtime class path container: a service project that names
// ProBuilderConstants.CLASSPATH_CONTAINER gets every jar of the core plug-in's lib/ folder, and
// the tester's proobject-test-suite.jar that generated unit tests run on (TestContext).
package com.alveria.proobject.studio.probuilder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.jdt.core.ClasspathContainerInitializer;
import org.eclipse.jdt.core.IClasspathContainer;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.osgi.framework.Bundle;

public class RuntimeContainerInitializer extends ClasspathContainerInitializer {

	public void initialize(IPath containerPath, IJavaProject project) throws CoreException {
		final IClasspathEntry[] entries = runtimeJars();
		final IPath path = containerPath;
		IClasspathContainer container = new IClasspathContainer() {
			public IClasspathEntry[] getClasspathEntries() {
				return entries;
			}

			public String getDescription() {
				return "Service framework runtime";
			}

			public int getKind() {
				return K_APPLICATION;
			}

			public IPath getPath() {
				return path;
			}
		};
		JavaCore.setClasspathContainer(containerPath, new IJavaProject[] { project },
				new IClasspathContainer[] { container }, null);
	}

	private static IClasspathEntry[] runtimeJars() throws CoreException {
		File lib;
		try {
			lib = new File(FileLocator.getBundleFile(Platform.getBundle("com.alveria.proobject.studio.core.base")), "lib");
		} catch (IOException e) {
			throw new CoreException(new Status(IStatus.ERROR, "com.alveria.proobject.studio.probuilder", "core plug-in not found", e));
		}
		String[] names = lib.list();
		if (names == null)
			throw new CoreException(new Status(IStatus.ERROR, "com.alveria.proobject.studio.probuilder", "no runtime jars in " + lib));
		Arrays.sort(names);
		List<IClasspathEntry> entries = new ArrayList<IClasspathEntry>();
		for (String name : names) {
			if (name.endsWith(".jar"))
				entries.add(JavaCore.newLibraryEntry(new Path(new File(lib, name).getAbsolutePath()), null, null));
		}
		Bundle tester = Platform.getBundle("com.alveria.proobject.tools.probuilder.tester");
		File suite = null;
		try {
			suite = tester == null ? null : new File(FileLocator.getBundleFile(tester), "proobject-test-suite.jar");
		} catch (IOException e) {
		}
		if (suite != null && suite.isFile())
			entries.add(JavaCore.newLibraryEntry(new Path(suite.getAbsolutePath()), null, null));
		return entries.toArray(new IClasspathEntry[entries.size()]);
	}
}
