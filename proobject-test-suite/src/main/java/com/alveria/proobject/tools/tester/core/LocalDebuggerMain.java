/*
 * Entry point run in the debugged JVM: it reads the quoted launcher arguments and, only when the
 * local flag is "true", runs the test file with SO, BO and DBIO stubs, result file and
 * service-exception throwing all disabled.
 */
package com.alveria.proobject.tools.tester.core;

import java.io.File;

/**
 * LocalDebuggerLauncher로부터 시작하는(실제로는 plugin) 클래스
 * <p>실제 Java VM위에서 수행되는 main()이 포함된 클래스
 *
 */
@SuppressWarnings("nls")
public class LocalDebuggerMain {

	/**
	 * main
	 * @param args
	 * 		0: project location, 1:testfile path, 2:is commit? 3: is local?
	 */
	public static void main(String[] args) {

		File project = new File(".").getAbsoluteFile().getParentFile();

		String projectName = project.getName();
		String path = ".metadata/.plugins/org.eclipse.core.resources/.projects/" + projectName + "/com.renmeno.proframe.core/config/RUNTIME_CONFIG";

		File configFile = new File(project.getParentFile(), path);

		// Null arguments or fewer than five return without running anything.
		if (args == null) {
			return;
		} else if (args.length < 5) {

			return;
		}
		String projectRootPath = args[0];
		String testFilePath = args[1];
		boolean commit = false;

		// Only the exact string "true" turns a flag on; any other value leaves it false.
		if ("true".equals(args[2])) {
			commit = true;
		}
		boolean localFlag = false;
		if ("true".equals(args[3])) {
			localFlag = true;
		}
		System.out.println("Commit: " + commit + ", Local: " + localFlag);
		// When the local flag is false nothing is run and main simply returns.
		if (localFlag) {
			TestCaseOption option = new TestCaseOption(projectRootPath, testFilePath, commit);
			option.setSOStubEnabled(false);
			option.setBOStubEnabled(false);
			option.setDBIOStubEnabled(false);
			option.setResultFile(false);
			option.setResultFildTag("");
			option.setThrowSvcExceptionEnabled(false);
			// TestCaseInvoker ends the JVM with System.exit once the run finishes or fails.
			TestCaseInvoker.invoke(option);
		}
	}
}
