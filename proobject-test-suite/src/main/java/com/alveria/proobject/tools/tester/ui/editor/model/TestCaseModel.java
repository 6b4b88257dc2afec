/*
 * Wraps one TestOperationType as an editable test case. Reads and writes of name and description
 * go straight to the wrapped object, and every setter fires CHANGED. The case keeps a list of
 * operation models: the constructor seeds it with one model built from the wrapped object, and
 * addOperation appends further models. The case listens to each added operation and passes its
 * changes on to its own listeners. A selected flag records the suite's check column, and
 * modifySelected also writes it to the external type.
 */
package com.alveria.proobject.tools.tester.ui.editor.model;

import com.renmeno.proobject.model.TestOperationExternalType;
import com.renmeno.proobject.model.TestOperationType;
import com.alveria.proobject.studio.probuilder.util.StringUtil;
import com.alveria.proobject.tools.tester.TestSuiteException;
import com.alveria.proobject.tools.tester.util.ModelUtils;

import java.util.LinkedList;
import java.util.List;

import org.eclipse.core.resources.IProject;

public class TestCaseModel extends AbstractTestRootModel{
	
	private TestOperationType impl;
	
	private List<TestOperationModel> testOperations = new LinkedList<TestOperationModel>();
	
	private boolean selected = true;
	
	public boolean isSelected() {
		return selected;
	}
	
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	
	/**
	 * Unlike setSelected, this also writes the flag to externalType and fires CHECKED.
	 * externalType must therefore be set through setExternalType first, or the call throws
	 * NullPointerException.
	 */
	public void modifySelected(boolean selected) {
		this.selected = selected;
		externalType.setSelected(selected);
		fireModelChange(CHECKED, "selected = " + selected); //$NON-NLS-1$
	}
	
	public TestOperationExternalType externalType;
	
	/**
	 * Appends the operation, clears the wrapped object's run fields (times, headers, resource
	 * type, session, status), then copies the operation's names and resource path into the target
	 * fields, so the wrapped object ends up targeting the most recently added operation.
	 */
	public void addOperation(TestOperationModel operation){				
		testOperations.add(operation);
		
		//operation을 target으로 지정한다.
		impl.setEndTime(null);
		impl.setInputPOHeader(null);
		impl.setInputSystemHeader(null);
		impl.setOutputSystemHeader(null);
		impl.setResourceType(null);
		impl.setSessionName(null);
		impl.setStartTime(null);
		impl.setStatus(null);
		
		impl.setTargetFnName(operation.getFnName());
		impl.setTargetLogicalName(operation.getLogicalName());
		impl.setTargetMethodName(operation.getMethodName());
		impl.setTargetPackageName(operation.getResourcePath());
		impl.setTargetPhysicalName(operation.getPhysicalName());
		
		// Registering this case as a listener routes edits made inside the operation to
		// modelChanged below, which passes them on to the case's listeners.
		operation.addModelListener(this);
		
		fireModelChange(CHANGED, operation.toString());		
	}
	
	public void removeOperation(TestOperationModel operation) {		
	}
	
	public TestCaseModel(AbstractTestRootModel parentModel, IProject project, TestOperationType impl) throws TestSuiteException {
		super(project);
		// parentModel and impl are assigned before createOperationModel receives this, so both are
		// already set while it runs.
		this.parentModel = parentModel;
		this.impl = impl;
		//operation을 개별적으로 보여줌
		testOperations.add(ModelUtils.createOperationModel(impl, this, project));
	}
	
	public TestOperationType getImpl() {
		return impl;
	}

	public String getDescription() {
		return impl.getDescription();
	}
	
	public String getLogicalName(){    
		return impl.getLogicalName();
	}   
	
	/**
	 * Returns the live list, not a copy, so changes callers make to it change this case.
	 */
	public List<TestOperationModel> getOperation() {
		return testOperations;		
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
	
	/**
	 * Passes child notifications on unchanged, keeping the type and property the child reported.
	 */
	public void modelChanged(String type, String property) {
		fireModelChange(type, property);		
	}

	public int getOperationIndex(TestOperationModel operation) {
		return 0;
	}
	
	public String getStatus() {		
		return StringUtil.nvl(impl.getStatus());
	}
	
	public String getResultMessage() {
		return StringUtil.nvl(impl.getResultTrace());
	}

	public TestOperationExternalType getExternalType() {
		return externalType;
	}

	public List getIncludeModels() {
		return testOperations;
	}

	public void setExternalType(TestOperationExternalType externalType) {
		this.externalType = externalType;
	}

	private AbstractTestRootModel parentModel;

	public AbstractTestRootModel getParent() {
		return parentModel;		
	}	
}
