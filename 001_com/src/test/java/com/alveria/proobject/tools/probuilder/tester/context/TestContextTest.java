package com.alveria.proobject.tools.probuilder.tester.context;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import javax.tools.ToolProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * J7: the README's example unit test (testdata/examples) run with JUnit in a child JVM, as the
 * README runs it: through TestContext from the sample service-group folder, and turned onto
 * BuildTestContext on a Jenkins workspace under a temporary JENKINS_HOME (the environment it reads).
 */
public class TestContextTest {

	private static final String SAMPLE = "../testdata/workspace/";
	private static final String GREET = "com/sample/greet/";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static String classPath(String... entries) throws Exception {
		return String.join(File.pathSeparator, entries) + File.pathSeparator + new File("target/classes").getAbsolutePath()
				+ File.pathSeparator + read("target/runtime-classpath.txt") + File.pathSeparator + read("target/junit-classpath.txt");
	}

	private static String read(String file) throws Exception {
		return new String(Files.readAllBytes(new File(file).toPath())).trim();
	}

	private static void copy(String source, File target) throws Exception {
		Path from = new File(source).toPath();
		try (Stream<Path> files = Files.walk(from)) {
			for (Path file : (Iterable<Path>) files::iterator) {
				Path to = target.toPath().resolve(from.relativize(file).toString());
				if (!Files.isDirectory(to)) {
					Files.createDirectories(to.getParent());
					Files.copy(file, to, StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
	}

	/** Compiles the example, on BuildTestContext when build is set, and runs it with JUnit in dir. */
	private String runExample(boolean build, File dir, String dtoClasses, Map<String, String> env) throws Exception {
		String source = read("../testdata/examples/GreetingServiceTest.java");
		if (build)
			source = source.replace("TestContext", "BuildTestContext").replace("init(false, null, null)", "init(false, null, \"job\", \"SampleSG\")");
		File sourceFile = new File(tmp.newFolder(), "GreetingServiceTest.java");
		Files.write(sourceFile.toPath(), source.getBytes());
		File classes = tmp.newFolder();
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", classes.getPath(),
				"-cp", classPath(dtoClasses), sourceFile.getPath()));
		File log = new File(tmp.getRoot(), "run.log");
		ProcessBuilder builder = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
				classPath(classes.getPath(), dtoClasses), "org.junit.runner.JUnitCore", "GreetingServiceTest")
				.directory(dir).redirectErrorStream(true).redirectOutput(log);
		builder.environment().keySet().removeAll(List.of("JENKINS_HOME", "PROOBJECT_HOME", "USE_JENKINS_STANDALONE"));
		builder.environment().putAll(env);
		Process process = builder.start();
		assertTrue(process.waitFor(60, TimeUnit.SECONDS));
		return read(log.getPath());
	}

	@Test
	public void exampleGetsTheServiceOutput() throws Exception {
		File sg = tmp.newFolder("ws", "SampleSG");
		copy(SAMPLE, sg.getParentFile());
		String output = runExample(false, sg, new File(sg, "bin").getPath(), Map.of());
		assertTrue(output, output.contains("OK (1 test)"));
	}

	/**
	 * JENKINS_HOME/workspace/job holds the projects; the DTO classes are on the test's class path,
	 * the service class only under home/resources/classes/_build/job/SampleApp/SampleSG.
	 */
	private String runOnJenkinsWorkspace(String serviceHome, Map<String, String> env) throws Exception {
		File workspace = new File(env.get("JENKINS_HOME"), "workspace/job");
		copy(SAMPLE, workspace);
		File dto = tmp.newFolder("dto");
		for (String name : new String[] {"GreetingIn", "GreetingOut", "Person"})
			copy(SAMPLE + "SampleSG/bin/" + GREET + name + ".class", new File(dto, GREET + name + ".class"));
		copy(SAMPLE + "SampleSG/bin/" + GREET + "Greeting.class",
				new File(serviceHome, "resources/classes/_build/job/SampleApp/SampleSG/" + GREET + "Greeting.class"));
		return runExample(true, new File(workspace, "SampleSG"), dto.getPath(), env);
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
