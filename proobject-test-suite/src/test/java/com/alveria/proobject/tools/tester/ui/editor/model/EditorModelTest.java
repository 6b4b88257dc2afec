/*
 * Builds the test case and test data editor models over the sample project, with a dynamic proxy
 * in place of the Eclipse project that answers only the resource calls in its switch, from the
 * real sample folder. Each test edits a value through the model, marshals the model's getImpl()
 * and unmarshals that text again, so the checks see only what a write of the file model would
 * hold.
 */
package com.alveria.proobject.tools.tester.ui.editor.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alveria.proobject.tools.tester.util.TestCaseContext;
import com.renmeno.proobject.model.TestDataFieldType;
import com.renmeno.proobject.model.TestDataType;
import com.renmeno.proobject.model.TestOperationType;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Proxy;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.junit.Test;

/**
 * The editors' models over the sample project: the DTO meta gives the field tree, an edited value
 * is saved into the file model that Save writes.
 */
public class EditorModelTest {
	/**
	 * Resolved once against the working directory, so the tests need ../testdata beside the folder
	 * they run in.
	 */
	private static final File SG = new File("../testdata/workspace/SampleSG").getAbsoluteFile();

	@Test
	public void testCaseInputEditIsSaved() throws Exception {
		IProject project = project();
		TestOperationType file = TestCaseContext.unmarshal(new File(SG, "test/src/GreetingTest.testcase"));
		TestCaseModel model = new TestCaseModel(null, project, file);
		TestDataObjectModel input = (TestDataObjectModel) model.getOperation().get(0).getInputDataObject().get(0);
		List<TestDataFieldModel> fields = input.getDataFieldModelList();
		// Fields follow the DTO meta: index 1 is an include whose nested fields come from
		// getIncludeFields, and index 2 is the first element of an array field, named with its
		// index.
		assertEquals("[0]tags", fields.get(2).getDisplayName());
		assertEquals("neighbour", fields.get(3).getValue());
		assertEquals("Alice", fields.get(1).getIncludeFields()[0].getValue());

		fields.get(0).modifyValue(IModelChangeListener.INPUT_DATA_MODIFIED, "Howdy");
		// The round trip through text shows that the edit reached the file model and not only the
		// field model.
		TestOperationType saved = TestCaseContext.unmarshal(TestCaseContext.marshal(model.getImpl()));
		List<TestDataFieldType> savedFields = saved.getInputTestData().get(0).getTestDataField();
		assertEquals("Howdy", savedFields.get(0).getValue());
		// The include value and the expected data were not edited and must come back unchanged.
		assertEquals("Alice", savedFields.get(1).getIncludeDataObject().getTestDataField().get(0).getValue());
		assertEquals("Hello, Alice!", saved.getExpectedTestData().get(0).getTestDataField().get(0).getExpected());
	}

	@Test
	public void testDataEditIsSavedAndMissingMetaGivesNoFields() throws Exception {
		TestDataType file = TestCaseContext.unmarshal(new File(SG, "test/src/GreetingData.testdata"));
		TestDataModel model = new TestDataModel(project(), file);
		TestDataFieldModel name = model.getTestDataObject().getDataFieldModelList().get(1).getIncludeFields()[0];
		name.modifyValue(IModelChangeListener.INPUT_DATA_MODIFIED, "Carol");
		TestDataType saved = TestCaseContext.unmarshal(TestCaseContext.marshal(model.getImpl()));
		assertEquals("Carol", saved.getTestDataField().get(1).getIncludeDataObject().getTestDataField().get(0).getValue());
		assertEquals("colleague", saved.getTestDataField().get(2).getValue());

		// A DTO name that the sample's meta lacks gives an empty field list rather than an
		// exception.
		file.setDataObjectPhysicalName("Missing");
		assertTrue(new TestDataModel(project(), file).getTestDataObject().getDataFieldModelList().isEmpty());
	}

	@Test
	public void disablingTheExceptionAssertionKeepsItOff() throws Exception {
		TestOperationType file = TestCaseContext.unmarshal(new File(SG, "test/src/GreetingTest.testcase"));
		TestOperationModel operation = new TestCaseModel(null, project(), file).getOperation().get(0);
		// The exception type is set before the assertion is turned off, and both the model's flag
		// and the file model's enabled flag must still be false afterwards.
		operation.modifyExceptionType("java.lang.IllegalStateException");
		operation.modifyAssertExceptionEnabled(false);
		assertFalse(operation.isAssertException());
		assertFalse(operation.getImpl().getAssertException().isEnabled());
	}

	// A project over the sample folder with the resource calls the models make.
	private static IProject project() {
		return (IProject) resource(IProject.class, SG);
	}

	/**
	 * getFile and getFolder take an IPath or a String relative to location and return a new proxy
	 * for the child, while exists, getContents and getRawLocation read the real disk. equals is
	 * identity but hashCode follows the location, and any other call, toString included, throws
	 * UnsupportedOperationException with the method's name, which shows the next call a model
	 * needs.
	 */
	private static Object resource(Class<?> type, File location) {
		return Proxy.newProxyInstance(EditorModelTest.class.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
			switch (method.getName()) {
			case "getFile":
			case "getFolder":
				String path = args[0] instanceof IPath ? ((IPath) args[0]).toString() : (String) args[0];
				return resource("getFile".equals(method.getName()) ? IFile.class : IFolder.class, new File(location, path));
			case "exists":
				return location.exists();
			case "getContents":
				return new FileInputStream(location);
			case "getRawLocation":
				return new Path(location.getPath());
			case "getProject":
				return project();
			case "hashCode":
				return location.hashCode();
			case "equals":
				return proxy == args[0];
			default:
				throw new UnsupportedOperationException(method.getName());
			}
		});
	}
}
