/*
 * Edits one TestDataType. The constructor builds a root TestDataObjectModel that listens to this
 * model and fills it through ModelConverterUtil.loadTestData, using the wrapped object's data
 * object path and name. Name and description go straight to the wrapped object and fire CHANGED.
 * When a child reports INPUT_DATA_MODIFIED, the data object tree is saved back into the wrapped
 * object before the notification is passed on.
 */
package com.alveria.proobject.tools.tester.ui.editor.model;

import com.renmeno.proobject.model.TestDataType;
import com.alveria.proobject.tools.tester.TestSuiteException;
import com.alveria.proobject.tools.tester.util.ModelConverterUtil;
import com.alveria.proobject.tools.tester.util.TestSuiteUtils;

import java.util.List;

import org.eclipse.core.resources.IProject;

public class TestDataModel extends AbstractTestRootModel implements IModelChangeListener{
	
	private TestDataType impl;
	private TestDataObjectModel testDataObject;
	
	public TestDataModel(IProject project, TestDataType impl) throws TestSuiteException {
		super(project);
		this.impl = impl;
		
		initModel();
	}
	
	private void initModel() {
		// The data object is created with this model as its listener before loading, so field
		// edits later arrive at modelChanged.
		this.testDataObject = new TestDataObjectModel(this, getProject());
		try {
			ModelConverterUtil.loadTestData(this.getProject(), impl.getDataObjectResourcePath(), impl.getDataObjectPhysicalName(), this.testDataObject, impl);			
		} catch (Exception e) {
			// A load failure is printed and swallowed, so construction still succeeds with the
			// data object as built above.
			e.printStackTrace();
		}
	}
	
	public TestDataType getImpl() {
		return impl;
	}

	public String getDescription() {
		return impl.getDescription();
	}
	
	public String getLogicalName(){    
		return impl.getLogicalName();
	}   

	public String getPhysicalName() {
		return impl.getPhysicalName();
	}

	public void setDescription(String value) {
		impl.setDescription(value);
		fireModelChange(IModelChangeListener.CHANGED, value);
	}
	
	public void setLogicalName(String value) {
		impl.setLogicalName(value);
		fireModelChange(IModelChangeListener.CHANGED, value);
	}
	
	public void setPhysicalName(String value) {
		impl.setPhysicalName(value);
		fireModelChange(IModelChangeListener.CHANGED, value);
	}
	
	public void addOperation(TestOperationModel operation){				
	}
	
	public List getOperation() {
		return null;
	}
	
	public void removeOperation(TestOperationModel operation) {
	}
	
	public void modelChanged(String type, String property) {
		// Saving before fireModelChange means listeners already see the wrapped object updated;
		// other change types are only passed on.
		if (IModelChangeListener.INPUT_DATA_MODIFIED.equals(type)) {
			try {
				ModelConverterUtil.saveTestData(testDataObject, impl);
			} catch (Exception e) {
				// A save failure is printed, and the notification below still fires.
				e.printStackTrace();
			}				
		}
		
		fireModelChange(type, property);
	}

	public TestDataObjectModel getTestDataObject() {
		return testDataObject;
	}

	public void setTestDataObject(TestDataObjectModel testDataObject) {
		this.testDataObject = testDataObject;
	}

	public String getDtoResourcePath() {
		return impl.getDataObjectResourcePath();
	}

	public String getDtoPhysicalName() {
		return impl.getDataObjectPhysicalName();
	}
	
	public String getDtoQualifiedName() {
		return TestSuiteUtils.getQualifiedName(getDtoResourcePath(), getDtoPhysicalName());
	}

	public List getIncludeModels() {
		return null;
	}
}
