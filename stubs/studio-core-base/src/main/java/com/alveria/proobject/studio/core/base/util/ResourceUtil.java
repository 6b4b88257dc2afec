// Stand-in for the IDE's resource helper: reads a project meta file into its model object, tells a
// business object source from the others, and lists a project's source and class folders.
package com.alveria.proobject.studio.core.base.util;

import com.alveria.proobject.studio.core.base.resource.IFrameworkResourceConstants;
import com.renmeno.proobject.commonbo.tool.XMLObject;
import com.renmeno.proobject.meta.servicegroup.ServiceMeta;
import com.renmeno.proobject.model.util.JaxbUtil;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jdt.core.Flags;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;

public class ResourceUtil {

	private static final String DATA_OBJECT = "com.renmeno.proobject.model.dataobject.DataObject";

	/**
	 * The model object of a meta file (a DtoType for a .dto file).
	 */
	public static Object getProObjectResource(IFile file) throws Exception {
		InputStream is = file.getContents();
		try {
			return XMLObject.unmarshal(is);
		} finally {
			Utils.close(is);
		}
	}

	/**
	 * The business object class of a source file, or null: a public concrete class of a source
	 * folder outside the project's test folder that is neither a DTO (a DataObject) nor a service of
	 * META-INF/servicegroup.xml.
	 */
	public static IType getBizObjectResource(ICompilationUnit unit) {
		try {
			if (unit == null || !unit.exists() || unit.getResource().getProjectRelativePath().segment(0).equals(IFrameworkResourceConstants.TEST_FOLDER))
				return null;
			IType type = unit.findPrimaryType();
			if (type == null || !type.isClass() || !Flags.isPublic(type.getFlags()) || Flags.isAbstract(type.getFlags()))
				return null;
			for (IType parent : type.newSupertypeHierarchy(null).getAllSuperclasses(type)) {
				if (parent.getFullyQualifiedName().equals(DATA_OBJECT))
					return null;
			}
			File groupXml = unit.getJavaProject().getProject().getFile("META-INF/servicegroup.xml").getLocation().toFile();
			if (groupXml.exists()) {
				for (ServiceMeta service : JaxbUtil.unmarshalServiceGroupMeta(groupXml).getServiceObject()) {
					if (type.getFullyQualifiedName().equals(service.getClassName()))
						return null;
				}
			}
			return type;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * The file system locations of a Java project's output folders (the default one first).
	 */
	public static String[] getClassDirs(IProject project) throws JavaModelException {
		IJavaProject javaProject = JavaCore.create(project);
		Set<String> dirs = new LinkedHashSet<String>();
		dirs.add(location(javaProject.getOutputLocation()));
		for (IClasspathEntry entry : javaProject.getRawClasspath()) {
			if (entry.getEntryKind() == IClasspathEntry.CPE_SOURCE && entry.getOutputLocation() != null)
				dirs.add(location(entry.getOutputLocation()));
		}
		return dirs.toArray(new String[dirs.size()]);
	}

	/**
	 * The project and the projects on its build path.
	 */
	public static IProject[] getBuildPathProjects(IProject project) throws JavaModelException {
		IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
		List<IProject> projects = new ArrayList<IProject>();
		projects.add(project);
		for (String name : JavaCore.create(project).getRequiredProjectNames())
			projects.add(root.getProject(name));
		return projects.toArray(new IProject[projects.size()]);
	}

	/**
	 * The file system locations of the source folders of the projects that are Java projects.
	 */
	public static String[] getSourceDirs(IProject[] projects) throws JavaModelException {
		List<String> dirs = new ArrayList<String>();
		for (IProject project : projects) {
			IJavaProject javaProject = JavaCore.create(project);
			if (!javaProject.exists())
				continue;
			for (IClasspathEntry entry : javaProject.getRawClasspath()) {
				if (entry.getEntryKind() == IClasspathEntry.CPE_SOURCE)
					dirs.add(location(entry.getPath()));
			}
		}
		return dirs.toArray(new String[dirs.size()]);
	}

	// A workspace path (/project/folder) as a file system path, whether the folder exists or not.
	private static String location(IPath path) {
		IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
		return (path.segmentCount() == 1 ? root.getProject(path.segment(0)).getLocation() : root.getFolder(path).getLocation()).toOSString();
	}
}
