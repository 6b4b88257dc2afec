/*
 * Runs LocalDebuggerMain in a JVM of its own on a fresh copy of the sample service group, once per
 * test case file, and then reads that same file back to check the status, output and trace the run
 * wrote into it.
 */
package com.alveria.proobject.tools.tester.core;

import static org.junit.Assert.assertEquals;

import com.alveria.proobject.tools.tester.SampleWorkspace;
import com.alveria.proobject.tools.tester.util.TestCaseContext;
import com.renmeno.proobject.model.OperationTestType;
import com.renmeno.proobject.model.TestDataFieldType;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * LocalDebuggerMain run in its own JVM from a copy of the sample service group, with the class
 * path the build writes (as in the README), writes the result back into the test case.
 */
public class LocalDebuggerMainTest {

	/**
	 * JUnit makes a new empty folder before each test and deletes it afterwards, so each run
	 * starts from the sample's unchanged files.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private OperationTestType run(String testCase) throws Exception {
		File sg = SampleWorkspace.copyTo(tmp.getRoot());
		// The copy is both the working directory and the first and last argument, so the relative
		// bin entry is the copy's own bin folder; true makes a nonzero exit code fail the test.
		SampleWorkspace.java(sg, true, env -> {}, SampleWorkspace.classPath("bin"), LocalDebuggerMain.class.getName(), sg.getPath(),
				testCase, "false", "true", sg.getPath());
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
