package com.alveria.proobject.tools.probuilder.tester.context;

import static com.alveria.proobject.tools.tester.SampleWorkspace.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import javax.tools.ToolProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The README's example unit test (testdata/examples) run with JUnit in a child JVM, as the
 * README runs it: through TestContext from the sample service-group folder, and turned onto
 * BuildTestContext on a Jenkins workspace under a temporary JENKINS_HOME (the environment it reads).
 */
public class TestContextTest {

	private static final String GREET = "com/sample/greet/";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Compiles the example, on BuildTestContext when build is set, and runs it with JUnit in dir. */
	private String runExample(boolean build, File dir, String dtoClasses, Map<String, String> env) throws Exception {
		String source = read("../testdata/examples/GreetingServiceTest.java");
		if (build)
			source = source.replace("TestContext", "BuildTestContext").replace("init(false, null, null)", "init(false, null, \"job\", \"SampleSG\")");
		File sourceFile = new File(tmp.newFolder(), "GreetingServiceTest.java");
		Files.write(sourceFile.toPath(), source.getBytes());
		File classes = tmp.newFolder();
		String junit = read("target/junit-classpath.txt");
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", classes.getPath(),
				"-cp", classPath(dtoClasses, junit), sourceFile.getPath()));
		return java(dir, false, vars -> {
			vars.keySet().removeAll(List.of("JENKINS_HOME", "PROOBJECT_HOME", "USE_JENKINS_STANDALONE"));
			vars.putAll(env);
		}, classPath(classes.getPath(), dtoClasses, junit), "org.junit.runner.JUnitCore", "GreetingServiceTest");
	}

	@Test
	public void exampleGetsTheServiceOutput() throws Exception {
		File sg = copyTo(tmp.newFolder("ws"));
		String output = runExample(false, sg, new File(sg, "bin").getPath(), Map.of());
		assertTrue(output, output.contains("OK (1 test)"));
	}

	/**
	 * JENKINS_HOME/workspace/job holds the projects; the DTO classes are on the test's class path,
	 * the service class only under home/resources/classes/_build/job/SampleApp/SampleSG.
	 */
	private String runOnJenkinsWorkspace(String serviceHome, Map<String, String> env) throws Exception {
		File workspace = new File(env.get("JENKINS_HOME"), "workspace/job");
		File sg = copyTo(workspace);
		File dto = tmp.newFolder("dto");
		for (String name : new String[] {"GreetingIn", "GreetingOut", "Person"})
			copy(SAMPLE + "SampleSG/bin/" + GREET + name + ".class", new File(dto, GREET + name + ".class"));
		copy(SAMPLE + "SampleSG/bin/" + GREET + "Greeting.class",
				new File(serviceHome, "resources/classes/_build/job/SampleApp/SampleSG/" + GREET + "Greeting.class"));
		return runExample(true, sg, dto.getPath(), env);
	}

	@Test
	public void buildContextTakesClassesFromProObjectHome() throws Exception {
		String jenkins = tmp.newFolder("jenkins").getPath(), proobject = tmp.newFolder("proobject").getPath();
		String output = runOnJenkinsWorkspace(proobject, Map.of("JENKINS_HOME", jenkins, "PROOBJECT_HOME", proobject));
		assertTrue(output, output.contains("OK (1 test)"));
	}

	@Test
	public void standaloneTakesClassesFromJenkinsHome() throws Exception {
		String jenkins = tmp.newFolder("jenkins").getPath(), proobject = tmp.newFolder("proobject").getPath();
		String output = runOnJenkinsWorkspace(jenkins,
				Map.of("JENKINS_HOME", jenkins, "PROOBJECT_HOME", proobject, "USE_JENKINS_STANDALONE", "true"));
		assertTrue(output, output.contains("OK (1 test)"));
	}

	@Test
	public void folderWithoutServiceGroupXmlFails() throws Exception {
		File jenkins = tmp.newFolder("jenkins");
		String output = runExample(true, jenkins, new File(SAMPLE + "SampleSG/bin").getAbsolutePath(), Map.of("JENKINS_HOME", jenkins.getPath()));
		assertTrue(output, output.contains("java.lang.Exception: Fail to get serviceGroupMeta"));
	}
}
