/*
 * Reads the sample service project through the tester's readers: the service group and application
 * meta through LocalDebuggerContext, service objects through JaxbUtil and TestCaseUtils, include
 * DTOs through PODtoUtilModel, and test case and test data files through TestCaseContext, several
 * of them after a write and read round trip. Two tests change JVM-wide system properties and undo
 * them in finally, so later tests in the same JVM are not affected even when an assertion fails.
 */
package com.alveria.proobject.tools.tester.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alveria.proobject.tools.tester.core.LocalDebuggerContext;
import com.renmeno.proobject.meta.servicegroup.ServiceGroupMeta;
import com.renmeno.proobject.model.OperationTestType;
import com.renmeno.proobject.model.TestDataFieldType;
import com.renmeno.proobject.model.TestDataType;
import com.renmeno.proobject.model.TestOperationType;
import com.renmeno.proobject.model.dto.DtoType;
import com.renmeno.proobject.model.serviceobject.ServiceObjectType;
import com.renmeno.proobject.model.util.JaxbUtil;

import java.io.File;
import java.util.Collections;
import java.util.Map;

import org.junit.Test;

/**
 * The sample service project's files read through the tester's readers.
 */
public class TestFileModelTest {
	private static final File SG = new File("../testdata/workspace/SampleSG").getAbsoluteFile();

	@Test
	public void sampleMetaGivesItsNames() throws Exception {
		// The context finds servicegroup.xml through this property, and the canonical path removes
		// the .. of SG.
		System.setProperty(LocalDebuggerContext.SERVICE_GROUP_XML_PATH_PROPERTY,
				new File(SG, "META-INF/servicegroup.xml").getCanonicalPath());
		try {
			Map<String, ServiceGroupMeta> groups = LocalDebuggerContext.getLocalServiceGroupDef();
			// The map is keyed by service group name.
			ServiceGroupMeta group = groups.get("SampleSG");
			assertEquals("SampleApp", group.getApplicationName());
			assertEquals("com.sample.greet.Greeting", group.getServiceObject().get(0).getClassName());
			// found beside the service group through the application name
			assertEquals("SampleApp", LocalDebuggerContext.getApplicationMeta().getName());
		} finally {
			System.clearProperty(LocalDebuggerContext.SERVICE_GROUP_XML_PATH_PROPERTY);
		}
		// The .so is read straight from its file, outside the context.
		ServiceObjectType so = JaxbUtil.unmarshalServiceObject(new File(SG, "meta/com/sample/greet/Greeting.so"));
		assertEquals("GreetingIn", so.getInputDo().getPhysicalName());
		assertEquals("GreetingOut", so.getOutputDo().getPhysicalName());
	}

	@Test
	public void serviceObjectIsReadUnderTheProjectFolder() throws Exception {
		OperationTestType testCase = TestCaseContext.unmarshal(new File(SG, "test/src/GreetingTest.testcase"));
		String userDir = System.getProperty("user.dir");
		// TestCaseUtils finds the service object from user.dir, so the test points it at the
		// sample folder and puts the old value back in finally.
		System.setProperty("user.dir", SG.getPath());
		try {
			assertEquals("GreetingIn", TestCaseUtils.getServiceObject(testCase).getInputDo().getPhysicalName());
		} finally {
			System.setProperty("user.dir", userDir);
		}
	}

	@Test
	public void superIncludeDTOsAreTheIncludesOfTheSupers() throws Exception {
		// A DTO built in memory with only its super class; getSuperIncludeDTOsInTest reads
		// GreetingIn under the meta folder and keys the result by the full names of its includes,
		// which here is Person alone.
		DtoType child = new DtoType();
		child.setSuperClassResourcePath("com/sample/greet");
		child.setSuperClassName("GreetingIn");
		assertEquals(Collections.singleton("com.sample.greet.Person"),
				new PODtoUtilModel(child).getSuperIncludeDTOsInTest(new File(SG, "meta").getPath()).keySet());
	}

	@Test
	public void testFilesSurviveWriteAndRead() throws Exception {
		TestOperationType read = TestCaseContext.unmarshal(new File(SG, "test/src/GreetingTest.testcase"));
		// Written to text and read again, so the checks cover both directions.
		TestOperationType testCase = TestCaseContext.unmarshal(TestCaseContext.marshal(read));
		assertEquals("GreetingTest", testCase.getPhysicalName());
		assertEquals("SVC_OPERATION", testCase.getResourceType());
		assertEquals("com/sample/greet", testCase.getTargetPackageName());
		// Field 1 of the input is an include whose own first field holds the name.
		TestDataFieldType person = testCase.getInputTestData().get(0).getTestDataField().get(1);
		assertEquals("Alice", person.getIncludeDataObject().getTestDataField().get(0).getValue());
		TestDataFieldType message = testCase.getExpectedTestData().get(0).getTestDataField().get(0);
		assertEquals("assertEquals", message.getAssertType());
		assertEquals("Hello, Alice!", message.getExpected());

		TestDataType data = TestCaseContext.unmarshal(
				TestCaseContext.marshal(TestCaseContext.unmarshal(new File(SG, "test/src/GreetingData.testdata"))));
		assertEquals("GreetingData", data.getPhysicalName());
		assertEquals("GreetingIn", data.getDataObjectPhysicalName());
		assertEquals("colleague", data.getTestDataField().get(2).getValue());
	}

	@Test
	public void generatedTestDataReadsBack() throws Exception {
		TestDataType data = TestCaseContext.unmarshal(TestSuiteUtils.generateNewTestData("BobData", "Bob's data",
				"greets Bob", "com/sample/greet", "GreetingIn"));
		assertEquals("BobData", data.getPhysicalName());
		assertEquals("Bob's data", data.getLogicalName());
		assertEquals("greets Bob", data.getDescription());
		assertEquals("com/sample/greet", data.getDataObjectResourcePath());
		assertEquals("GreetingIn", data.getDataObjectPhysicalName());
	}

	@Test
	public void misspeltRootElementFails() {
		try {
			// The root element lacks an i; fail throws an AssertionError, which is an Error, so
			// the catch of Exception does not swallow it.
			TestCaseContext.unmarshal("<testOperaton><physicalName>x</physicalName></testOperaton>");
			fail("a misspelt root element was read");
		} catch (Exception e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("[XMLObject] unmarshal"));
		}
	}
}
