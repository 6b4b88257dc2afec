/*
 * Builds the tester's editor tree models from files in an Eclipse project. Operation models are
 * filled from an OperationTestType, the operation's meta file and its .testcase file. Test case
 * and test suite models are unmarshalled through getTestFile, given an external reference
 * (project-relative path plus selection flag), and registered as listeners on their parent.
 * getTestFile is the shared loader and turns any read or unmarshal failure into
 * TestSuiteException. A recursive folder walk stores a matching .dto resource in a static field.
 */
package com.alveria.proobject.tools.tester.util;

import com.renmeno.proobject.model.ObjectFactory;
import com.renmeno.proobject.model.OperationTestType;
import com.renmeno.proobject.model.TestOperationExternalType;
import com.renmeno.proobject.model.TestOperationType;
import com.renmeno.proobject.model.TestSuiteExternalType;
import com.renmeno.proobject.model.TestSuiteType;
import com.renmeno.proobject.model.serviceobject.ServiceObjectType;
import com.renmeno.proobject.model.util.JaxbUtil;
import com.alveria.proobject.tools.tester.TestSuiteException;
import com.alveria.proobject.tools.tester.ui.editor.model.AbstractTestRootModel;
import com.alveria.proobject.tools.tester.ui.editor.model.TestCaseModel;
import com.alveria.proobject.tools.tester.ui.editor.model.TestOperationModel;
import com.alveria.proobject.tools.tester.ui.editor.model.TestSuiteModel;

import java.util.LinkedList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;

public class ModelUtils {

	/**
	 * Copies the operation's target fields into a new TestOperationModel and derives the meta file
	 * path from the resource type. operationStatus is set by whether that file exists and reads
	 * without error. For service operations, input and output data object names come from the
	 * service object, or else from the first entry of the test case's input or output test data.
	 * The load calls and listener registration run only after every field has been set.
	 */
	public static TestOperationModel createOperationModel(OperationTestType impl,
			AbstractTestRootModel parent, IProject project) {
		TestOperationModel operationModel = new TestOperationModel(parent,
				project, impl);
		String resourcePath = impl.getTargetPackageName();
		String physicalName = impl.getTargetPhysicalName();
		String methodName = impl.getTargetMethodName();
		String fnName = impl.getTargetFnName();
		String operationType = impl.getResourceType();
		String logicalname = "";
		List<String> whereClauseList = impl.getWhereClause();
		String sessionName = impl.getSessionName();
		String description = impl.getDescription();
		boolean selected = impl.isSelected();
		
		// These defaults hold when no exception assertion is present, so the model gets false
		// flags and empty strings rather than nulls.
		boolean assertException = false;
		boolean allowParentException = false;
		String exceptionType = "";
		String exceptionMessage = "";
		
		if(impl.getAssertException()!=null){
			assertException = impl.getAssertException().isEnabled();
			allowParentException = impl.getAssertException().isAllowSuperType();
			exceptionType = impl.getAssertException().getExceptionType();
			exceptionMessage = impl.getAssertException().getExpectedMessage();
		}

		String fileExtension = "";
		// Maps the resource type to the meta file extension, e.g. "DBIO_VIEW" gives "view". An
		// unrecognised type leaves the extension empty, so the meta path ends in a bare dot.
		if ("SVC_OPERATION".equals(operationType)) {
			fileExtension = "so";
		} else if ("BIZ_OPERATION".equals(operationType)) {
			fileExtension = "md";
		} else if ("DATA_OPERATION".equals(operationType)) {
			fileExtension = "do";
		} else if ("DBIO_PERSIST".equals(operationType)) {
			fileExtension = "persist";
		} else if ("DBIO_VIEW".equals(operationType)) {
			fileExtension = "view";
		} else if ("DBIO_EXECUTE".equals(operationType)) {
			fileExtension = "execute";
		} else if ("JOB_OPERATION".equals(operationType)) {
			fileExtension = "jo";
		}
		
		// 1: meta loaded, 2: meta file missing, 3: meta could not be read
		int operationStatus = TestOperationModel.OPERATION_NORMAL;
		// Example: package "a/b", physical name "Foo" and type "SVC_OPERATION" give
		// "/meta/a/b/Foo.so", resolved relative to the project.
		String metaPath = "/meta/" + resourcePath + "/" + physicalName + "." + fileExtension;

		IFile targetFile = project.getFile(metaPath);
		
		// The test case is found by the physical name of impl itself, not the target's. The cast
		// requires impl to be a TestOperationType.
		String testCasePath = "/test/src/" + ((TestOperationType)impl).getPhysicalName() + ".testcase";
		IFile testCaseFile = project.getFile(testCasePath);
		
		if (targetFile.exists()) {
			try {
				// Only service operations are parsed. For other types, an existing file alone
				// yields OPERATION_NORMAL and the logical name stays empty.
				if ("SVC_OPERATION".equals(operationType)) {
					ServiceObjectType svcObject = JaxbUtil
							.unmarshalServiceObject(targetFile.getContents());
					// Read from the file's absolute filesystem location rather than through
					// workspace contents. The result is used only when the service object lacks an
					// input or output data object.
					Object obj = TestCaseContext.unmarshal(testCaseFile.getRawLocation().makeAbsolute().toFile());
					logicalname = svcObject.getLogicalName();

					if(svcObject.getInputDo() != null){
						String inDtoPhysicalName = svcObject.getInputDo()
								.getPhysicalName();
						String inDtoResourcePath = svcObject.getInputDo().getResourcePath();
						String inDtoLogicalname = svcObject.getInputDo().getLogicalName();
						// The service object supplies one input data object, which is stored at
						// slot 0.
						operationModel.setInDtoPhysicalName(0, inDtoPhysicalName);
						operationModel.setInDtoLogicalname(0, inDtoLogicalname);
						operationModel.setInDtoResourcePath(0, inDtoResourcePath);
					}else{
						if(obj instanceof OperationTestType){
							String inDtoPhysicalName = ((OperationTestType)obj).getInputTestData().get(0).getDataObjectPhysicalName();
							String inDtoResourcePath = ((OperationTestType)obj).getInputTestData().get(0).getDataObjectResourcePath();

							// Null names from the test data leave the model's current value in
							// place instead of overwriting it.
							if(inDtoPhysicalName!=null)
								operationModel.setInDtoPhysicalName(0, inDtoPhysicalName);
							if(inDtoResourcePath!=null)
								operationModel.setInDtoResourcePath(0, inDtoResourcePath);
						}
					}
					if(svcObject.getOutputDo() != null){
						String outDtoPhysicalName = svcObject.getOutputDo()
								.getPhysicalName();
						String outDtoResourcePath = svcObject.getOutputDo().getResourcePath();
						String outDtoLogicalname = svcObject.getOutputDo().getLogicalName();
						operationModel.setOutDtoPhysicalName(0, outDtoPhysicalName);
						operationModel.setOutDtoLogicalname(0, outDtoLogicalname);
						operationModel.setOutDtoResourcePath(0, outDtoResourcePath);
					}else{
						if(obj instanceof OperationTestType){
							String outDtoPhysicalName = ((OperationTestType)obj).getOutputTestData().get(0).getDataObjectPhysicalName();
							String outDtoResourcePath = ((OperationTestType)obj).getOutputTestData().get(0).getDataObjectResourcePath();
							
							if(outDtoPhysicalName!=null)
								operationModel.setOutDtoPhysicalName(0, outDtoPhysicalName);
							if(outDtoResourcePath!=null)
								operationModel.setOutDtoResourcePath(0, outDtoResourcePath);
						}
					}
				}
				
			} catch (Exception e) {
				// Any read or parse failure, including one in the test case fallback, marks the
				// operation OPERATION_ERROR. The model is still built and returned.
				e.printStackTrace();
				operationStatus = TestOperationModel.OPERATION_ERROR;
			}
		} else {
			operationStatus = TestOperationModel.OPERATION_NOT_EXIST;
		}
		
		// One empty input value per header name, so names and entered values line up by index;
		// e.g. three PO headers give three "" entries.
		List<String> inPoHeader = new LinkedList<String>(); 
		for(int i=0 ; i<impl.getPoHeader().size(); i++ ){
			inPoHeader.add("");
		}
		
		List<String> inSysHeader = new LinkedList<String>();
		for(int i=0 ; i<impl.getSystemHeader().size(); i++ ){
			inSysHeader.add("");
		}
		
		// Header lists are set only when non-empty, so an operation without headers keeps the
		// model's own defaults.
		if(impl.getPoHeader()!=null&&impl.getPoHeader().size()>0){
			operationModel.setPoHeader(impl.getPoHeader());
			operationModel.setInputPoHeader(inPoHeader);
		}
		
		if(impl.getSystemHeader()!=null&&impl.getSystemHeader().size()>0){
			operationModel.setPoSysHeader(impl.getSystemHeader());
			operationModel.setInputPoSysHeader(inSysHeader);
		}

		operationModel.setResourcePath(resourcePath);
		operationModel.setPhysicalName(physicalName);
		operationModel.setMethodName(methodName);
		operationModel.setFnName(fnName);
		operationModel.setOperationType(operationType);
		operationModel.setLogicalName(logicalname);
		operationModel.setWhereClauseList(whereClauseList);
		operationModel.setSessionName(sessionName);
		operationModel.setOperationStatus(operationStatus);
		operationModel.setDescription(description);
		operationModel.setSelected(selected);
		
		operationModel.setAllowParentException(allowParentException);
		operationModel.setAssertException(assertException);
		operationModel.setExceptionType(exceptionType);
		operationModel.setExceptionMessage(exceptionMessage);

		operationModel.loadInputStrcuture();
		operationModel.loadExpectedData();
		operationModel.loadOutputStructure();
		operationModel.addModelListener(parent);

		return operationModel;
	}

	/**
	 * Returns a one-element array holding the operation model of a service object file. It returns
	 * null when the file is missing, is not a .so file, or cannot be read or parsed; such errors
	 * are printed, not thrown.
	 */
	public static Object[] getChildOperations(
			AbstractTestRootModel parent, IFile moduleFile) {
		try {
			if(!moduleFile.exists() || !"so".equals(moduleFile.getFileExtension()))
				return null;
			ServiceObjectType so = JaxbUtil.unmarshalServiceObject(moduleFile
				.getContents());
			TestOperationModel model = PluginUtils
				.getOperationModel(parent, moduleFile.getProject(), so,
						null);
			return new Object[] { model };
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Only .so, .md and .do files report children. Every other extension, including the DBIO ones,
	 * returns false.
	 */
	public static boolean hasChildren(IFile file) {
		if ("so".equals(file.getFileExtension())) {
			return true;
		} else if ("md".equals(file.getFileExtension())) {
			return true;
		} else if ("do".equals(file.getFileExtension())) {
			return true;
		} else if ("persist".equals(file.getFileExtension())) {
			return false;
		} else if ("view".equals(file.getFileExtension())) {
			return false;
		} else if ("execute".equals(file.getFileExtension())) {
			return false;
		}else {
			return false;
		}
	}

	/**
	 * Builds a test case node for a file, with a fresh external reference that points at the file
	 * and is selected. A missing file makes getTestFile return null, so the model is built with a
	 * null test case.
	 */
	public static TestCaseModel createTestCaseModel(IFile file,
			AbstractTestRootModel parentModel, IProject project) throws TestSuiteException {
		TestOperationType testCase = (TestOperationType) getTestFile(
				project, file);
		
		TestCaseModel testCaseModel = new TestCaseModel(parentModel, project, testCase);
		testCaseModel.setExternalType(createTestCaseExternalType(file));
		testCaseModel.addModelListener(parentModel);
		
		return testCaseModel;
	}
	
	/**
	 * The reference is the project-relative path. The overload of createTestCaseModel that takes
	 * an external type later resolves it with project.getFile.
	 */
	private static TestOperationExternalType createTestCaseExternalType(IFile file) throws TestSuiteException{
		TestCaseContext ctx = new TestCaseContext();
		TestOperationExternalType type = ctx.createTestOperationExternalType();
		type.setReference(file.getProjectRelativePath().toString());
		type.setSelected(true);
		return type;
	}


	/**
	 * Suite counterpart of createTestCaseModel, with a new selected reference. The cast throws
	 * ClassCastException if the file unmarshals to something other than a TestSuiteType.
	 */
	public static TestSuiteModel createTestSuiteModel(IFile file,
			AbstractTestRootModel parentModel, IProject project) throws TestSuiteException {
		TestSuiteType testSuite = (TestSuiteType) getTestFile(
				project, file);
		TestSuiteModel testSuiteModel = new TestSuiteModel(parentModel, project, testSuite);
		testSuiteModel.addModelListener(parentModel);
		testSuiteModel.setExternalType(createTestSuiteExternalType(file));
		
		return testSuiteModel;
	}
	
	/**
	 * Made through ObjectFactory directly rather than TestCaseContext, with the same reference and
	 * selection defaults as for test cases.
	 */
	private static TestSuiteExternalType createTestSuiteExternalType(IFile file) throws TestSuiteException{
		ObjectFactory factory = new ObjectFactory();
		TestSuiteExternalType type = factory.createTestSuiteExternalType();
		type.setReference(file.getProjectRelativePath().toString());
		type.setSelected(true);
		return type;
	}
	
	/**
	 * Returns null for a missing file. Both workspace read errors and unmarshal errors become
	 * TestSuiteException with the cause attached.
	 */
	private static Object getTestFile(IProject project, IFile file) throws TestSuiteException{
		Object result = null;
		if(file.exists()){
			try {
				result = TestCaseContext.unmarshal(file.getContents());
			} catch (CoreException e) {
				throw new TestSuiteException("unmarshal error", e);
			}catch (Exception e){
				throw new TestSuiteException("unmarshal error", e);
			}
		}
		return result;
	}

	/**
	 * Rebuilds a test case node from a stored reference, such as one listed in a suite. The given
	 * reference object itself is attached, and its selection flag is copied onto the model.
	 */
	public static TestCaseModel createTestCaseModel(
			TestOperationExternalType testCaseExternal,
			TestSuiteModel parentModel, IProject project) throws TestSuiteException {
		String path = testCaseExternal.getReference();
		IFile file = project.getFile(path);
		TestOperationType testCase = (TestOperationType) getTestFile(
				project, file);
		TestCaseModel testCaseModel = new TestCaseModel(parentModel, project, testCase);
		testCaseModel.addModelListener(parentModel);
		testCaseModel.setExternalType(testCaseExternal);
		testCaseModel.setSelected(testCaseExternal.isSelected());
		
		return testCaseModel;
	}


	/**
	 * Suite counterpart of the reference-based createTestCaseModel; the parent is a
	 * TestSuiteModel, so suites can hold nested suites.
	 */
	public static TestSuiteModel createTestSuiteModel(
			TestSuiteExternalType testSuiteExternal,
			TestSuiteModel parentModel, IProject project) throws TestSuiteException {
		String path = testSuiteExternal.getReference();
		IFile file = project.getFile(path);
		TestSuiteType testSuite = (TestSuiteType) getTestFile(
				project, file);
		TestSuiteModel testSuiteModel = new TestSuiteModel(parentModel, project, testSuite);
		testSuiteModel.addModelListener(parentModel);
		testSuiteModel.setExternalType(testSuiteExternal);
		testSuiteModel.setSelected(testSuiteExternal.isSelected());
		return testSuiteModel;
	}

	/**
	 * Holds the result of getFiles. It is written only on a match, so a walk that finds nothing
	 * leaves any earlier value in place.
	 */
	private static IResource res;
	/**
	 * Depth-first walk under rootFolder. For each .dto file, every occurrence of rootPath is
	 * removed from its full workspace path and the rest is compared with dtoPath; e.g.
	 * "/p/dto/a/X.dto" with rootPath "/p/dto" gives "/a/X.dto". An exception is printed and ends
	 * the walk of that folder.
	 */
	private static void getFiles(IFolder rootFolder, String dtoPath, String rootPath) {
		try {
			IResource[] resources = rootFolder.members();
			for (int i = 0; i < resources.length; i++) {
				if (resources[i].getType() == IResource.FOLDER) {
					getFiles((IFolder) resources[i], dtoPath, rootPath);
				} else if (resources[i].getType() == IResource.FILE 
						&& "dto".equals(resources[i].getFileExtension())) {
					String filePath = resources[i].getFullPath().toString().replace(rootPath, "");
					if(filePath.equals(dtoPath)) res = resources[i];
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
