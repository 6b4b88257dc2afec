/*
 * Stands for one of three fixed folders under a TestSuiteModel, chosen by type; it holds no data
 * and hands back the suite's own lists. Name, description and edit methods do nothing or return
 * null, and events it receives go to its listeners, the owning suite among them.
 */
package com.alveria.proobject.tools.tester.ui.editor.model;

import java.util.List;

import org.eclipse.core.resources.IProject;

public class TestSuiteRootModel extends AbstractTestRootModel {

	/**
	 * Type codes; any other value makes getIncludeModels and getOperation return null and
	 * getPhysicalName return "".
	 */
	public static final int TEST_OPERATIONS = 1;
	public static final int TEST_CASES = 2;
	public static final int TEST_SUITES = 3;
	
	private int type;
	private TestSuiteModel testSuite;
	
	public TestSuiteRootModel(IProject project, TestSuiteModel testSuite, int type) {
		super(project);
		this.type = type;
		this.testSuite = testSuite;
	}
	
	@Override
	public List getIncludeModels() {
		// Returns the suite's live list, for example type 2 gives testSuite.getTestCases().
		switch(type){
			case TEST_OPERATIONS :
				return this.testSuite.getOperation();
			case TEST_CASES :
				return this.testSuite.getTestCases();
			case TEST_SUITES :
				return this.testSuite.getTestSuites();
		}
		return null;
	}

	@Override
	public void addOperation(TestOperationModel operation) {
	
	}
	
	@Override
	public String getDescription() {
		return null;
	}

	@Override
	public String getLogicalName() {
		return null;
	}

	@Override
	public List getOperation() {
		switch(type){
			case TEST_OPERATIONS :
				return this.testSuite.getOperation();
			case TEST_CASES :
				return this.testSuite.getTestCases();
			case TEST_SUITES :
				return this.testSuite.getTestSuites();
		}
		return null;
	}

	@Override
	public String getPhysicalName() {
		// The physical name serves as the folder label in the tree.
		switch(type){
			case TEST_OPERATIONS :
				return "test operations";
			case TEST_CASES :
				return "test cases";
			case TEST_SUITES :
				return "test suites";
		}
		return "";
	}

	@Override
	public void removeOperation(TestOperationModel operation) {
	}

	@Override
	public void setDescription(String description) {
	}

	@Override
	public void setLogicalName(String logicalName) {
	}

	@Override
	public void setPhysicalName(String physicalName) {
	}

	public int getType() {
		return type;
	}

	@Override
	public void modelChanged(String type, String property) {
		fireModelChange(type, property);
	}

	public TestSuiteModel getTestSuite() {
		return testSuite;
	}
}
