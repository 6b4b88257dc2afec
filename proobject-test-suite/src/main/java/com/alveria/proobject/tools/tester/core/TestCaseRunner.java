/*
 * Runs one test case stored in a file and writes the case back with its outcome. runTest creates a
 * StatusMonitor and passes it down: runTestInternal unmarshals the file, runTestCase wraps the run
 * and sets the final trace, runTestCaseInternal resets status and timestamps and dispatches, and
 * runServiceTestCase calls the service. runServiceTestCase builds the class path, starts
 * StudioServiceManager, fills input DTO and header, executes the target, and then checks the
 * output. The monitor collects status, messages and traces across these steps, and the case is
 * marshalled back afterwards. The commit flag is passed to StudioServiceManager.init and chooses
 * the message printed.
 */
package com.alveria.proobject.tools.tester.core;

import com.google.common.base.Strings;
import com.renmeno.proobject.meta.application.ApplicationMeta;
import com.renmeno.proobject.meta.servicegroup.ServiceGroupMeta;
import com.renmeno.proobject.meta.servicegroup.ServiceMeta;
import com.renmeno.proobject.model.ObjectFactory;
import com.renmeno.proobject.model.OperationTestType;
import com.renmeno.proobject.model.TestDataObjectType;
import com.renmeno.proobject.model.TestSuiteType;
import com.renmeno.proobject.model.dataobject.DataObject;
import com.renmeno.proobject.model.util.StringUtils;
import com.renmeno.proobject.network.protocol.proobject.request.Header;
import com.renmeno.proobject.studio.servicemanager.StudioServiceManager;
import com.alveria.proobject.tools.tester.util.DTOConverterUtil;
import com.alveria.proobject.tools.tester.util.TestCaseContext;
import com.alveria.proobject.tools.tester.util.TestSuiteUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

public class TestCaseRunner {

	private boolean commit;
	/**
	 * Read only when locating the service's DTO classes through TestSuiteUtils.
	 */
	private String projectRootPath;
	
	public TestCaseRunner(String projectRootPath, boolean commit) throws Exception { 
			this.projectRootPath = projectRootPath;
			this.commit = commit;
	}
	
	public void runTest(String filePath, boolean resultFile, String resultTag ) throws Exception {
		// Each call gets a new monitor, so no status carries over between files.
		StatusMonitor monitor = new StatusMonitor(filePath, null);
		runTestInternal(filePath, monitor,resultFile, resultTag);
	}
	
	private void runTestInternal(String filePath,  StatusMonitor monitor, boolean resultFile, String resultTag) throws Exception {
		FileOutputStream fos = null;
		
		try {
			File testCaseFile = new File(filePath);
			Object resultObject = TestCaseContext.unmarshal(testCaseFile);
			
			// Only operation test cases are run; any other unmarshalled object is still written
			// back unchanged.
			if (!(resultObject instanceof TestSuiteType) && resultObject instanceof OperationTestType) {
				runTestCase((OperationTestType)resultObject, monitor);
			}
			
			if( resultFile == true ){
				// Inserts "_" plus the tag before the last dot, so "cases/login.xml" with tag
				// "result" becomes "cases/login_result.xml"; the path must contain a dot, or
				// substring(0, -1) throws.
				filePath = filePath.substring(0, filePath.lastIndexOf(".")) + "_" + resultTag + filePath.substring(filePath.lastIndexOf("."));
			}
			
			testCaseFile = new File(filePath);
			// When resultFile is false this reopens the input path, so the test file itself is
			// overwritten with the run's results.
			fos = new FileOutputStream(testCaseFile);
			TestCaseContext.marshal(resultObject, fos);
			fos.flush();
		} finally {
			if (fos != null)
				fos.close();
		}
	}
	
	public void runTestCase(OperationTestType testCase, StatusMonitor monitor) {
		// Cleared first so a trace from an earlier run does not survive if no later step sets one.
		testCase.setResultTrace("");
		
		try {
			runTestCaseInternal(testCase, monitor);
			
			if (commit) {
				System.out.println("ProObject Local Dubegger transaction commit");
			} else {
				System.out.println("ProObject Local Dubegger transaction rollback");
			}
			// Replaces the trace left by runTestCaseInternal's finally block with the result
			// message followed by the monitor trace.
			testCase.setResultTrace(monitor.getResultMessage() + monitor.getTrace());
		} catch (Throwable t) {
			// When the case expects an exception the thrown message is not written, so the trace
			// set in runTestCaseInternal's finally block stays.
			if (!monitor.isAssertException())
				testCase.setResultTrace(t.getMessage());
			System.out.println("ProObject Local Dubegger transaction rollback");
		}
	}
	
	private void runTestCaseInternal(OperationTestType testCase, StatusMonitor monitor) throws Throwable {
		// Pattern gives year.month.day then 24-hour time, used for both start and end times.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
		String resourceType = testCase.getResourceType();
		
		try {
			if (testCase.getAssertException() != null)
				monitor.setAssertException(testCase.getAssertException());
			
			//재수행시 무조건 success로 돌리고, resultTrace를 초기화한다.
			testCase.setStatus("success");
			testCase.setResultTrace("");
			
			// References are only logged here; the data behind them is not loaded.
			if (testCase.getInputTestData() != null) {
				Iterator<TestDataObjectType> iter = testCase.getInputTestData().iterator();
				while (iter.hasNext()) {
					TestDataObjectType tdo = iter.next();
					if (StringUtils.isNull(tdo.getReferenceType()) || StringUtils.isNull(tdo.getReference()))
						continue;
					else {
						System.out.println("external data reference found: " + tdo.getReference());
					}
				}
			}
			
			testCase.setStartTime(formatter.format(new Date()));
			
			// Other resource types run nothing, but still pass through the finally block, so
			// post-processing and timestamps still apply.
			if ("SVC_OPERATION".equals(resourceType)) {
				runServiceTestCase(testCase, monitor);
			}
			
		} catch (AssertionError e) {
			e.printStackTrace();
			monitor.setResultMessage(e.getMessage());
			monitor.fail(e.getMessage());
		} catch (Throwable t1) {
			System.out.println("error message: " + t1.getMessage());
			monitor.error(t1.getMessage(), t1);
			System.out.println(t1.getMessage());
			throw t1;
		} finally {
			// Runs on every path, so status, trace and end time always come from the monitor after
			// done().
			AssertUtil.postProcess(testCase, monitor);
			
			monitor.done();
			
			testCase.setStatus(monitor.getStatus());
			testCase.setResultTrace(monitor.getResultMessage());
			testCase.setEndTime(formatter.format(new Date()));
		}
	}
	
	private void runServiceTestCase(OperationTestType testCase, StatusMonitor monitor) throws Throwable {
		DataObject outDto = null;
		try {
			Header inHeader = null;
			DataObject inDto = null;
			DataObject[] dtos = null;
			
			String packageName = testCase.getTargetPackageName();
			String physicalName = testCase.getTargetPhysicalName();
			String qualifiedName = TestSuiteUtils.getQualifiedName(packageName, physicalName);
			String resourceType = testCase.getResourceType();
			
			// All source folders are resolved against the JVM working directory.
			String project = System.getProperty("user.dir");
			String src = project + File.separator + "src";
			String gen = project + File.separator + ".gen_src";
			String dtoGen = project + File.separator + ".gen_src_dto";
			String bin = project + File.separator + "bin";
			String[] srcs = new String[] {src, gen, bin, dtoGen};
			
			HashMap<String, ServiceGroupMeta> serviceGroupMeta = new HashMap<String, ServiceGroupMeta>();
			ServiceGroupMeta meta = null;
			String dbioConfigPath = null;
			String serviceGroupName = null;
			String serviceName = null;
			ApplicationMeta applicationMeta = LocalDebuggerContext.getApplicationMeta();
			
			if (applicationMeta != null) {
				String appName = null;
				
				if(!Strings.isNullOrEmpty(applicationMeta.getApplicationName())){
					appName = applicationMeta.getApplicationName();
				}else if(!Strings.isNullOrEmpty(applicationMeta.getResourcePath())){
					String resourcePath = applicationMeta.getResourcePath();
					if (resourcePath != null){
						// Takes the part before the last "/META-INF", so
						// "billing/META-INF/app.xml" gives "billing"; a path without it makes
						// lastIndexOf return -1 and substring throw.
						appName = resourcePath.substring(0, resourcePath.lastIndexOf("/META-INF"));
					}
				}

				if (appName != null) {				
					System.setProperty("TestContextAppName", appName);
					
					//add application src path...
					String projectRoot = project.substring(0, project.lastIndexOf(File.separator));
					String appSrc = projectRoot + File.separator + appName + File.separator + "src";
					String appGen = projectRoot + File.separator + appName + File.separator + ".gen_src";
					String appDtoGen = projectRoot + File.separator + appName + File.separator + ".gen_src_dto";
					String appBin = projectRoot + File.separator + appName + File.separator + "bin";		
					srcs = new String[] {src, gen, bin, dtoGen, appSrc, appGen, appDtoGen, appBin};
				} 
			} 
			
			serviceGroupMeta = LocalDebuggerContext.getLocalServiceGroupDef();
			dbioConfigPath = System.getProperty("DBIO_CONFIG");
			// Uses the first key in the map's iteration order; an empty map makes toArray()[0]
			// throw.
			serviceGroupName = (String)serviceGroupMeta.keySet().toArray()[0];
			serviceName = "";
			meta = serviceGroupMeta.get(serviceGroupName);
			// Takes the name of the last service whose class name equals the target; with no match
			// serviceName stays "".
			for (ServiceMeta svc : meta.getServiceObject()) {
				if (svc.getClassName() != null && svc.getClassName().equals(qualifiedName)) {
					serviceName = svc.getName();
				}
			}
			
			String applicationName = "test" ;
			// A non-null resource path overrides the application name: name "app1" with resource
			// path "core/META-INF/x" yields "core".
			if(applicationMeta != null){
				if(!Strings.isNullOrEmpty(applicationMeta.getApplicationName())){
					applicationName = applicationMeta.getApplicationName();
				}
				if( applicationMeta.getResourcePath() != null ){
					String resourcePath = applicationMeta.getResourcePath();
					if (resourcePath != null){
						applicationName = resourcePath.substring(0, resourcePath.lastIndexOf("/META-INF"));
					}
				}
				
			}
			
			// Must run before DTO creation and execute; the matching release() is in the finally
			// block below.
			StudioServiceManager.init(srcs, applicationMeta, serviceGroupMeta, dbioConfigPath, commit ,testCase.getSessionName());
			
			// Only the first input and first output entries are used.
			TestDataObjectType inTdo = testCase.getInputTestData().get(0);
			TestDataObjectType outTdo = testCase.getOutputTestData().get(0);
			
			dtos = TestSuiteUtils.getServiceDtoInstances(projectRootPath, packageName, physicalName, resourceType, inTdo, outTdo, Thread.currentThread().getContextClassLoader());
			inDto = dtos[0];
			outDto = dtos[1];
			
			DTOConverterUtil.fillDto(inDto, inTdo);
			System.out.println("test input: " + inDto);
			
			// An empty header name gives a plain Header; otherwise the class is loaded through the
			// input DTO's class loader and built with its no-argument constructor.
			if (testCase.getPoHeaderName() == null || testCase.getPoHeaderName().equals(""))
				inHeader = new Header();
			else
				inHeader = (Header)inDto.getClass().getClassLoader().loadClass(testCase.getPoHeaderName()).newInstance();
			DTOConverterUtil.fillDto(inHeader, testCase.getInputPOHeader());
			
			// Joins application, service group and service names with dots, for example
			// "test.grp.svc".
			String target = "" + applicationName + "." + serviceGroupName + "." + serviceName;
			outDto = StudioServiceManager.execute(target, inDto, inHeader);
			
		} catch (InvocationTargetException exception) {
			exception.printStackTrace();
			Throwable causeThrowable = exception.getCause();
			monitor.error(exception.getMessage(), exception);
			if (causeThrowable != null) {
				throw causeThrowable;
			} else {
				throw exception;
			} 
		} catch (Throwable thr) {
			// Recorded on the monitor and not rethrown, so the output and assert checks below
			// still run.
			monitor.error(thr.getMessage(), thr);
			thr.printStackTrace();
		} finally {
			//Output을 먼저 세팅하고, Exception테스트를 위해 Monitor를 넘겨 처리하도록 한다.
			TestDataObjectType outTdo = new ObjectFactory().createTestDataObjectType();
			// The new entry keeps only the physical name and resource path; every other field of
			// the original output entry is dropped.
			TestDataObjectType outObjectType = testCase.getOutputTestData().get(0);
			outTdo.setDataObjectPhysicalName(outObjectType.getDataObjectPhysicalName());
			outTdo.setDataObjectResourcePath(outObjectType.getDataObjectResourcePath());
			
			testCase.getOutputTestData().clear();
			testCase.getOutputTestData().add(outTdo);
			// outDto stays null only if the failure came before DTO creation; then the output
			// entry is left empty.
			if (outDto != null)
				DTOConverterUtil.fillTdo(outDto, outTdo);
			
			try {
				AssertUtil.process(testCase, monitor);
			} finally {
				StudioServiceManager.release();
			}
		}
	}
}
