package com.alveria.proobject.tools.tester.core;

import static org.junit.Assert.assertEquals;

import com.alveria.proobject.tools.tester.util.TestCaseContext;
import com.renmeno.proobject.model.OperationTestType;
import com.renmeno.proobject.model.TestDataFieldType;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * J3: LocalDebuggerMain run in its own JVM from a copy of the sample service group, with the class
 * path the build writes (as in the README), writes the result back into the test case.
 */
public class LocalDebuggerMainTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private OperationTestType run(String testCase) throws Exception {
		Path workspace = tmp.getRoot().toPath();
		Path source = new File("../testdata/workspace").toPath();
		try (Stream<Path> files = Files.walk(source)) {
			for (Path file : (Iterable<Path>) files::iterator) {
				Path target = workspace.resolve(source.relativize(file).toString());
				if (!Files.isDirectory(target))
					Files.copy(file, target);
			}
		}
		File sg = workspace.resolve("SampleSG").toFile();
		String classPath = "bin" + File.pathSeparator + new File("target/classes").getAbsolutePath() + File.pathSeparator
				+ new String(Files.readAllBytes(new File("target/runtime-classpath.txt").toPath())).trim();
		Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", classPath,
				LocalDebuggerMain.class.getName(), sg.getPath(), testCase, "false", "true", sg.getPath())
				.directory(sg).redirectErrorStream(true).redirectOutput(new File(tmp.getRoot(), "run.log")).start();
		process.waitFor(60, TimeUnit.SECONDS);
		assertEquals(0, process.exitValue());
		return TestCaseContext.unmarshal(new File(sg, testCase));
	}

	@Test
	public void matchingOutputIsSuccess() throws Exception {
		OperationTestType result = run("test/src/GreetingTest.testcase");
		assertEquals("success", result.getStatus());
		TestDataFieldType message = result.getOutputTestData().get(0).getTestDataField().get(0);
		assertEquals("message", message.getFieldName());
		assertEquals("Hello, Alice!", message.getValue());
	}

	@Test
	public void mismatchIsFailureWithTheAssertion() throws Exception {
		OperationTestType result = run("test/src/GreetingMismatchTest.testcase");
		assertEquals("failure", result.getStatus());
		assertEquals("the result value is Hello, Alice!, expected is Good morning, Alice!", result.getResultTrace());
	}

	@Test
	public void serviceMissingFromTheGroupIsError() throws Exception {
		OperationTestType result = run("test/src/FarewellTest.testcase");
		assertEquals("error", result.getStatus());
		assertEquals("Service does not exist!", result.getResultTrace());
	}
}
