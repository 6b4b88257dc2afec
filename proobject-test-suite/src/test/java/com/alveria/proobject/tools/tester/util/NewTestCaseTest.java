/*
 * Turns the sample's Greeting service object into an operation model, feeds its impl to the
 * generator the new test case wizard uses, and reads the bytes back as UTF-8 XML to check the
 * names the test case carries.
 */
package com.alveria.proobject.tools.tester.util;

import static org.junit.Assert.assertEquals;

import com.renmeno.proobject.model.OperationTestType;
import com.renmeno.proobject.model.TestOperationType;
import com.renmeno.proobject.model.serviceobject.ServiceObjectType;
import com.renmeno.proobject.model.util.JaxbUtil;

import java.io.File;

import org.junit.Test;

/**
 * What the new test case wizard writes for the sample's Greeting service, read back.
 */
public class NewTestCaseTest {

	@Test
	public void testCaseOfAServiceObjectNamesItsServiceAndDtos() throws Exception {
		ServiceObjectType so = JaxbUtil.unmarshalServiceObject(
				new File("../testdata/workspace/SampleSG/meta/com/sample/greet/Greeting.so"));
		// Outside the IDE the DTO fields are not loaded; the target and its DTO names are.
		OperationTestType target = PluginUtils.getOperationModel(null, null, so, null).getImpl();
		// Of the values after the target, the test checks the header class, the application name
		// and the project root path; the address, dev and ServiceObject are passed in but not read
		// back.
		TestOperationType testCase = TestCaseContext.unmarshal(new String(TestSuiteUtils.generateNewTestCase("GreetingBobTest",
				"Greets Bob", "from the wizard", target, "com.sample.greet.SampleHeader", "SampleApp", "127.0.0.1", "dev",
				"/ws/SampleSG", "ServiceObject"), "UTF-8"));
		assertEquals("GreetingBobTest", testCase.getPhysicalName());
		assertEquals("SVC_OPERATION", testCase.getResourceType());
		// The target package is slash-separated, like the .so's folder under meta.
		assertEquals("com/sample/greet", testCase.getTargetPackageName());
		assertEquals("Greeting", testCase.getTargetPhysicalName());
		assertEquals("service", testCase.getTargetMethodName());
		assertEquals("GreetingIn", testCase.getInputTestData().get(0).getDataObjectPhysicalName());
		assertEquals("GreetingOut", testCase.getOutputTestData().get(0).getDataObjectPhysicalName());
		assertEquals("com.sample.greet.SampleHeader", testCase.getPoHeaderName());
		assertEquals("SampleApp", testCase.getTargetAppName());
		assertEquals("/ws/SampleSG", testCase.getTargetProjectRootPath());
	}
}
