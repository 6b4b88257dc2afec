package com.renmeno.proobject.studio.servicemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alveria.proobject.tools.tester.SampleWorkspace;
import com.alveria.proobject.tools.tester.core.LocalDebuggerMain;
import com.alveria.proobject.tools.tester.util.TestCaseContext;
import com.renmeno.proobject.meta.servicegroup.ServiceGroupMeta;
import com.renmeno.proobject.model.OperationTestType;
import com.renmeno.proobject.model.util.JaxbUtil;
import com.renmeno.proobject.network.protocol.proobject.request.Header;

import java.io.File;
import java.util.HashMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The sample's calling services (com.sample.call), each run by LocalDebuggerMain on its test
 * case. A business object's methods run through StudioServiceManager.execute. Every run is a
 * JVM of its own in a copy of the sample service group, as in the README.
 */
public class ServiceCallTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Runs the main class (the first of args, then its arguments) in a copy of SampleSG and returns
	 * what it printed.
	 */
	private String java(String... args) throws Exception {
		return SampleWorkspace.java(SampleWorkspace.copyTo(tmp.getRoot()), true, env -> {},
				SampleWorkspace.classPath("bin", new File("target/test-classes").getAbsolutePath()), args);
	}

	/**
	 * Runs the service's test case and returns the output message; the test case expects it too.
	 */
	private String message(String service) throws Exception {
		String testCase = "test/src/" + service + "Test.testcase";
		String sg = new File(tmp.getRoot(), "SampleSG").getPath();
		java(LocalDebuggerMain.class.getName(), sg, testCase, "false", "true", sg);
		OperationTestType result = TestCaseContext.unmarshal(new File(sg, testCase));
		assertEquals(result.getResultTrace(), "success", result.getStatus());
		return result.getOutputTestData().get(0).getTestDataField().get(0).getValue();
	}

	@Test
	public void callReturnsTheCalleesOutputWithItsOwn() throws Exception {
		assertEquals("Hello, Alice! (called)", message("CallGreeting"));
	}

	@Test
	public void acallOutputComesFromTheWaitObject() throws Exception {
		assertEquals("Hello, Alice! (acalled)", message("AcallGreeting"));
	}

	@Test
	public void rcallResumesInNextWithTheCalleesOutput() throws Exception {
		assertEquals("Hello, Alice! (resumed in next)", message("RcallGreeting"));
	}

	@Test
	public void forwardGivesTheRequesterTheCalleesOutput() throws Exception {
		assertEquals("Hello, Alice!", message("ForwardGreeting"));
	}

	@Test
	public void callToAMissingServiceFailsInTheCaller() throws Exception {
		assertEquals("ServiceCallFailedException: [CALL] SampleApp.SampleSG.CallMissing -> SampleApp.SampleSG.Missing failed: "
				+ "Service does not exist!", message("CallMissing"));
	}

	@Test
	public void rendezvousAndDeferredAreRefused() throws Exception {
		assertEquals("[DEFERRED] Studio ServiceManager does not support 'rendezvous'! / "
				+ "[DEFERRED] Studio ServiceManager does not support 'deferred'!", message("CallUnsupported"));
	}

	@Test
	public void bizObjectMethodReturnsItsResultOrThrowsToTheCaller() throws Exception {
		String output = java(BizObjectRun.class.getName());
		assertTrue(output, output.contains("add: 5\n"));
		assertTrue(output, output.contains("divide: java.lang.ArithmeticException: / by zero\n"));
	}

	/**
	 * From the service-group folder: starts the local runtime on the sample and runs the sample
	 * business object's add(2, 3) and divide(7, 0).
	 */
	public static class BizObjectRun {

		public static void main(String[] args) throws Throwable {
			HashMap<String, ServiceGroupMeta> groups = new HashMap<String, ServiceGroupMeta>();
			groups.put("SampleSG", JaxbUtil.unmarshalServiceGroupMeta(new File("META-INF/servicegroup.xml")));
			StudioServiceManager.init(new String[] {"bin"}, JaxbUtil.unmarshalApplicationMeta(new File("../SampleApp/META-INF/application.xml")),
					groups, null, false, null);
			Object calculator = Class.forName("com.sample.calc.Calculator").getDeclaredConstructor().newInstance();
			Class<?>[] ints = new Class<?>[] {int.class, int.class};
			System.out.println("add: " + StudioServiceManager.execute(new Header(), calculator, "add", ints, new Object[] {2, 3}));
			try {
				StudioServiceManager.execute(new Header(), calculator, "divide", ints, new Object[] {7, 0});
			} catch (ArithmeticException e) {
				System.out.println("divide: " + e);
			}
		}
	}
}
