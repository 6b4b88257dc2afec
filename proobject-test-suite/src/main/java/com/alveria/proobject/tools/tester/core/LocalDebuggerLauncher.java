/*
 * Builds and starts a debug-mode Java launch that runs LocalDebuggerMain against a workspace
 * project, then reports back when that launch ends. launch first checks for a default JVM and its
 * debug runner, replaces any saved configuration with the same name, and writes the main class,
 * quoted program arguments, an explicit classpath, system properties and a Java agent into a new
 * working copy. The classpath is assembled as memento strings from the project's runtime
 * classpath, plugin bundle folders and jars, referenced projects and JDBC preference jars. After
 * saving, it registers a one-shot launch listener and starts the saved configuration.
 */
package com.alveria.proobject.tools.tester.core;

import com.alveria.proobject.studio.core.base.ProObjectCorePlugin;
import com.alveria.proobject.studio.core.base.resource.IFrameworkResourceConstants;
import com.alveria.proobject.studio.probuilder.ProBuilderPlugin;
import com.alveria.proobject.studio.probuilder.pref.ProFrameJDBCPreference;
import com.alveria.proobject.studio.probuilder.util.Logger;
import com.alveria.proobject.tools.tester.TestSuitePlugin;
import com.alveria.proobject.tools.tester.util.PluginUtils;

import java.util.LinkedList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationType;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.core.ILaunchesListener2;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.launching.IJavaLaunchConfigurationConstants;
import org.eclipse.jdt.launching.IRuntimeClasspathEntry;
import org.eclipse.jdt.launching.IVMInstall;
import org.eclipse.jdt.launching.IVMRunner;
import org.eclipse.jdt.launching.JavaRuntime;
import org.eclipse.jface.preference.IPreferenceStore;

/**
 * 테스트 케이스를 사용자가 Local Debugging을 통해 동작시키는 경우 이를
 * 구현하는 클래스로, {@link LocalDebuggerMain}클래스를 로딩 및 시작시키는
 * 역할을 한다.
 * <p>
 * SO Stub 및 BO, DBIO Stub에 대해서도 정상 동작하던, 트랜잭션에 대해서도
 * 정상 동작하는지와 관련된 설정정보를 DBIO_CONFIG 설정으로 전달하는
 * 작업도 수행하게 된다.
 */
@SuppressWarnings("nls")
public class LocalDebuggerLauncher {

	/**
	 * Shared launch configuration name; every call deletes and recreates the configuration stored
	 * under it.
	 */
	private static final String CONFIG_NAME = "ProObject Test Suite";

	/**
	 *
	 * @param project
	 * @param testSuitePath
	 * @param isCommit
	 * @param local 실제 업무 프로그램이 로딩되어야하는데, StubEnabled=false가 되면 stub가 동작한다.
	 *            - 즉, 실제 업무 프로그램으로 실행하려면, local = true되어야 한다.
	 * @param listener
	 */
	public static void launch(IProject project, final String testSuitePath, final String isCommit,
			final String local, final String isJoTest, final LocalTestListener listener, String projectPath) {

		// File-system location of the project, passed as the first program argument.
		final String projectRootPath = project.getLocation().toString();

		IVMInstall vmInstall = JavaRuntime.getDefaultVMInstall();
		// Without a default JVM the method returns silently, so the listener is never registered
		// or called.
		if (vmInstall == null) {

			return;
		}
		// Get VM runner
		final IVMRunner vmRunner = vmInstall.getVMRunner(ILaunchManager.DEBUG_MODE);
		if (vmRunner == null) {

			return;
		}
		// Only the first existing configuration with this name is deleted, so doSave below stores
		// a fresh one under the same name.
		try { // Check if there is a alternative config
			ILaunchManager manager = DebugPlugin.getDefault().getLaunchManager();
			ILaunchConfigurationType type = manager.getLaunchConfigurationType(IJavaLaunchConfigurationConstants.ID_JAVA_APPLICATION);
			ILaunchConfiguration[] configurations = manager.getLaunchConfigurations(type);

			for (int j = 0; j < configurations.length; j++) {
				ILaunchConfiguration configuration = configurations[j];
				if (configuration.getName().equals(LocalDebuggerLauncher.CONFIG_NAME)) {
					configuration.delete();
					break;
				}
			}

			// Holds runtime classpath mementos in the order they are added, which is the order
			// classes are looked up.
			List<String> classPath = new LinkedList<String>();
			// Construct a new ILaunchConfigurationWorkingCopy
			ILaunchConfigurationWorkingCopy workingCopy = type.newInstance(null, LocalDebuggerLauncher.CONFIG_NAME);

			// Set Values
			workingCopy.setAttribute(IJavaLaunchConfigurationConstants.ATTR_MAIN_TYPE_NAME,
					"com.alveria.proobject.tools.tester.core.LocalDebuggerMain");

			// Each value is wrapped in double quotes so paths with spaces stay single arguments;
			// the order (root, test suite, commit, local, project path) matches the indices
			// LocalDebuggerMain reads.
			workingCopy.setAttribute(IJavaLaunchConfigurationConstants.ATTR_PROGRAM_ARGUMENTS,
					"\"" + projectRootPath + "\" \"" + testSuitePath + "\" "
							+ "\"" + isCommit + "\" \"" + local + "\"  \""
							+ projectPath + "\" ");

			/* *****************************************************************
			 * Construct the classpath
			 * ****************************************************************
			 */
			String[] pathStrs = JavaRuntime.computeDefaultRuntimeClassPath((IJavaProject) project.getNature(JavaCore.NATURE_ID));
			// Entries ending with the framework output folder name are skipped.
			for (int j = 0; j < pathStrs.length; j++) {
				// OUTPUT_FOLDER인 경우엔 추가하지 않음.
				if (pathStrs[j].endsWith(IFrameworkResourceConstants.OUTPUT_FOLDER.toString())) {
					continue;
				}

				// Converts each entry to an absolute file path before wrapping it as a
				// user-classes entry.
				IPath clsRoot = new Path(new Path(pathStrs[j]).toFile().getAbsolutePath());
				IRuntimeClasspathEntry clsEntry = JavaRuntime.newArchiveRuntimeClasspathEntry(clsRoot);
				clsEntry.setClasspathProperty(IRuntimeClasspathEntry.USER_CLASSES);
				classPath.add(clsEntry.getMemento());
			}

			String[] usrClasspaths = { "config/" };
			usrClasspaths = new String[] { "proobject-test-suite.jar", "bin/", "usr_defined/" };
			// Each of these bundle-relative entries is added only if it exists on disk.
			for (int j = 0; j < usrClasspaths.length; j++) {
				IPath clsRoot = new Path(TestSuitePlugin.getBundleLocation().toFile().getAbsolutePath() + "/" + usrClasspaths[j]);
				if (clsRoot.toFile().exists()) {
					IRuntimeClasspathEntry clsEntry = JavaRuntime.newArchiveRuntimeClasspathEntry(clsRoot);
					clsEntry.setClasspathProperty(IRuntimeClasspathEntry.USER_CLASSES);
					classPath.add(clsEntry.getMemento());
				}
			}

			// These project folders are added by workspace-relative full path without an existence
			// check.
			String[] resourcePaths = { "bin", ".gen_src", ".gen_src_dto", "src" };

			for (String path : resourcePaths) {
				IPath binPath = project.getFolder(path).getFullPath();
				IRuntimeClasspathEntry binEntry = JavaRuntime.newArchiveRuntimeClasspathEntry(binPath);
				binEntry.setClasspathProperty(IRuntimeClasspathEntry.USER_CLASSES);
				classPath.add(binEntry.getMemento());
			}

			addAppProjectClassPaths(classPath, project);

			// Core plugin location used to locate jars under its lib folder.
			IPath corePluginLocation = PluginUtils.getPluginLocation("com.alveria.proobject.studio.core.base");

			usrClasspaths = new String[] { "jaxb-api.jar", "jaxb-libs.jar", "jaxb-xjc.jar", "jaxp-api.jar", "jax-qname.jar", "xercesImpl.jar", "xsdlib.jar",
					"relaxngDatatype.jar",
					"pfm_jaxb_model.jar", "common-util.jar" };
			// Each jar is added only when the file exists; missing ones are skipped quietly.
			for (int j = 0; j < usrClasspaths.length; j++) {
				IPath clsRoot = corePluginLocation.append("/lib/").append(usrClasspaths[j]);
				if (clsRoot.toFile().exists()) {
					IRuntimeClasspathEntry clsEntry = JavaRuntime.newArchiveRuntimeClasspathEntry(clsRoot);
					clsEntry.setClasspathProperty(IRuntimeClasspathEntry.USER_CLASSES);
					classPath.add(clsEntry.getMemento());
				}
			}

			IPath probuilderPluginLocation = PluginUtils.getPluginLocation("com.alveria.proobject.studio.probuilder");
			// The modules folder of the builder plugin is added without checking that it exists.
			IPath clsRoot = probuilderPluginLocation.append("/modules");
			IRuntimeClasspathEntry clsEntry = JavaRuntime.newArchiveRuntimeClasspathEntry(clsRoot);
			clsEntry.setClasspathProperty(IRuntimeClasspathEntry.USER_CLASSES);
			classPath.add(clsEntry.getMemento());

			IPreferenceStore prefstore = ProBuilderPlugin.getDefault().getPreferenceStore();
			// The JDBC preference string is turned into paths; a null result adds nothing.
			IPath[] paths = ProFrameJDBCPreference.toPath(prefstore.getString("jdbc"));

			// jdbc.jar
			if (paths != null) {
				for (IPath p : paths) {
					IRuntimeClasspathEntry jdbcEntry = JavaRuntime.newArchiveRuntimeClasspathEntry(p);
					jdbcEntry.setClasspathProperty(IRuntimeClasspathEntry.USER_CLASSES);
					classPath.add(jdbcEntry.getMemento());
				}
			}

			usrClasspaths = new String[] { "tibero-jdbc.jar" };

			for (int j = 0; j < usrClasspaths.length; j++) {

				// Jars under the builder plugin's libs folder; a missing one is logged at debug
				// level and skipped.
				IPath jarPath = new Path(probuilderPluginLocation.toFile().getAbsolutePath() + "/libs/" + usrClasspaths[j]);

				if (!jarPath.toFile().exists()) {
					Logger.debug(jarPath.toString());
					continue;
				}
				System.out.println(jarPath + " ADDED!!!!**********************");
				IRuntimeClasspathEntry jdbcEntry = JavaRuntime.newArchiveRuntimeClasspathEntry(jarPath);
				jdbcEntry.setClasspathProperty(IRuntimeClasspathEntry.USER_CLASSES);
				classPath.add(jdbcEntry.getMemento());

			}

			usrClasspaths = new String[] { "javaee.jar", "jclient_jaxb.jar", "jclient.jar", "jmockit-1.7.jar" };

			// Library folder of this bundle, also reused for the Java agent path below.
			String tlibs = TestSuitePlugin.getBundleLocation().toFile().getAbsolutePath() + "/libs/";

			// Missing libraries are logged and skipped; found ones are logged as added.
			for (int j = 0; j < usrClasspaths.length; j++) {
				IPath libPath = new Path(tlibs + usrClasspaths[j]);
				if (!libPath.toFile().exists()) {
					Logger.debug(libPath.toString() + " not found!");
					continue;
				}
				IRuntimeClasspathEntry libEntry = JavaRuntime.newArchiveRuntimeClasspathEntry(libPath);
				libEntry.setClasspathProperty(IRuntimeClasspathEntry.USER_CLASSES);
				classPath.add(libEntry.getMemento());
				Logger.debug(libPath.toString() + " added");
			}

			workingCopy.setAttribute(IJavaLaunchConfigurationConstants.ATTR_CLASSPATH, classPath);
			// Setting the default-classpath flag to false makes the launch use the explicit list
			// above instead of the project's default.
			workingCopy.setAttribute(IJavaLaunchConfigurationConstants.ATTR_DEFAULT_CLASSPATH, false);
			// Set the project to retrieve the classpath from
			workingCopy.setAttribute(IJavaLaunchConfigurationConstants.ATTR_PROJECT_NAME, project.getName());

			// Runs the launch in the foreground rather than in the background.
			workingCopy.setAttribute("org.eclipse.debug.ui.ATTR_LAUNCH_IN_BACKGROUND", false);

			// DBIO_CONFIG points into the project's working location for the core plugin.
			IPath configLocation = project.getWorkingLocation(ProObjectCorePlugin.getPluginId()).append("config").append("DBIO_CONFIG");

			StringBuffer sb = new StringBuffer(1024);
			// These become JVM system properties of the debugged process.
			sb.append(" -D" + "LOCAL_DEBUG_PROP" + "=" + "true");
			sb.append(" -D" + "DBIO_CONFIG" + "=" + configLocation);

			String agent = "-javaagent:" + tlibs + "jmockit-1.8.jar";

			String vmArguments = sb.toString();
			System.out.println("[LocalDebuggerLauncher] " + sb.toString());
			// The Java agent option is appended after the system properties.
			workingCopy.setAttribute(IJavaLaunchConfigurationConstants.ATTR_VM_ARGUMENTS, vmArguments + " " + agent);

			// The saved configuration is what the listener compares terminated launches against.
			ILaunchConfiguration configuration = workingCopy.doSave();

			// A new listener is added on each call; it calls onTestFinished when this launch
			// terminates and then removes itself.
			DebugPlugin.getDefault().getLaunchManager().addLaunchListener(new ILaunchesListener2() {

				@Override
				public void launchesTerminated(ILaunch[] launches) {
					System.out.println("launches Terminated");
					for (ILaunch launch : launches) {
						// Launches of other configurations are ignored; on a match the listener
						// unregisters itself before notifying the caller, if one was given.
						if (configuration.equals(launch.getLaunchConfiguration())) {
							DebugPlugin.getDefault().getLaunchManager().removeLaunchListener(this);
							if (listener != null) {
								listener.onTestFinished();
							}
						}
					}
				}

				@Override
				public void launchesAdded(ILaunch[] launches) {
				}

				@Override
				public void launchesChanged(ILaunch[] launches) {
				}

				@Override
				public void launchesRemoved(ILaunch[] launches) {
				}
			});

			// Starts the saved configuration in debug mode through the debug UI.
			DebugUITools.launch(configuration, ILaunchManager.DEBUG_MODE);

		} catch (Exception e1) {

			// Any failure is only printed; if it happens before registration, the caller's
			// listener is never called.
			e1.printStackTrace();
		}
	}

	/**
	 * Adds folders of projects that the given project references directly, appending to the same
	 * list the caller is building.
	 */
	private static void addAppProjectClassPaths(List<String> classPath, IProject project) {
		try {

			IJavaProject javaProject = JavaCore.create(project);

			IClasspathEntry[] classPaths = javaProject.getRawClasspath();

			for (int i = 0; i < classPaths.length; i++) {
				IClasspathEntry cpath = classPaths[i];
				// Only raw project-reference entries are used; other entry kinds are ignored.
				if (cpath.getEntryKind() == IClasspathEntry.CPE_PROJECT) {
					IProject cProject = ResourcesPlugin.getWorkspace().getRoot().getProject(cpath.getPath().toString());

					if (cProject != null) {// BIN
						// Referenced projects contribute bin, .gen_src and src, without the
						// .gen_src_dto folder used for the main project.
						String[] resourcePaths = { "bin", ".gen_src", "src" };

						for (String path : resourcePaths) {
							IPath binPath = cProject.getFolder(path).getFullPath();
							IRuntimeClasspathEntry binEntry = JavaRuntime.newArchiveRuntimeClasspathEntry(binPath);
							binEntry.setClasspathProperty(IRuntimeClasspathEntry.USER_CLASSES);
							classPath.add(binEntry.getMemento());
						}
					}
				}
			}

		} catch (Exception e) {
			// Errors are printed, and any entries already added stay in the list.
			e.printStackTrace();
		}
	}

	/**
	 * Callback notified once when the launched test configuration terminates.
	 */
	public static interface LocalTestListener {
		void onTestFinished();
	}
}
