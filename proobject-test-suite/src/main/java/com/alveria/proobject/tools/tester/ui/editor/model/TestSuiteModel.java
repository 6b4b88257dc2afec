/*
 * Wraps a TestSuiteType element as a node in the editor tree and keeps three model lists
 * (operations, test cases, nested suites) in step with the matching lists inside that element.
 * Construction builds the three TestSuiteRootModel group nodes first, then loads one child model
 * per element entry through ModelUtils. The add and remove methods change both the model list and
 * the element list, then fire "_MODEL_CHANGED". Group nodes and children added later get this
 * model as a listener, and modelChanged passes their events upward unchanged. modifySelected
 * writes through the external reference, so setExternalType must be called before it.
 */
package com.alveria.proobject.tools.tester.ui.editor.model;

import com.renmeno.proobject.model.OperationTestType;
import com.renmeno.proobject.model.TestOperationExternalType;
import com.renmeno.proobject.model.TestSuiteExternalType;
import com.renmeno.proobject.model.TestSuiteType;
import com.alveria.proobject.studio.probuilder.util.StringUtil;
import com.alveria.proobject.tools.tester.TestSuiteException;
import com.alveria.proobject.tools.tester.util.ModelUtils;

import java.util.LinkedList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;

public class TestSuiteModel extends AbstractTestRootModel {

	/**
	 * Backing element; the name, description and result accessors read and write it directly, with
	 * no copy held here.
	 */
	private TestSuiteType impl;
	/**
	 * Same list object that getOperation and the operations group node return, so an add or remove
	 * here shows in the tree without copying.
	 */
	private List testOperations = new LinkedList();
	private List testCases = new LinkedList();
	private List testSuites = new LinkedList();
	/**
	 * Starts true; setSelected changes only this flag, while modifySelected also updates the
	 * external type and fires "CHECKED".
	 */
	private boolean selected = true;
	/**
	 * Reference through which a parent includes this suite; stays null until setExternalType is
	 * called.
	 */
	private TestSuiteExternalType externalType;
	/**
	 * Holds the three group nodes in the order operations, cases, suites, and getIncludeModels
	 * returns it as this node's tree children.
	 */
	private List rootModels = new LinkedList();
	private AbstractTestRootModel parent;
	/**
	 * Set only by the file constructor, so it stays null for suites built with a parent.
	 */
	private IFile file;
	
	public TestSuiteExternalType getExternalType() {
		return externalType;
	}
	
	public boolean isSelected() {
		return selected;
	}
	
	/**
	 * Needs externalType set first; the "CHECKED" event lets listeners update the check state.
	 */
	public void modifySelected(boolean selected) {
		this.selected = selected;
		externalType.setSelected(selected);
		fireModelChange("CHECKED", "selected = " + selected);
	}
	
	@Override
	public void addOperation(TestOperationModel operation) {
		this.testOperations.add(operation);
		impl.getOperation().add(operation.getImpl());
		operation.addModelListener(this);
		fireModelChange("_MODEL_CHANGED", operation.toString());
	}
	
	public void addTestCase(TestCaseModel testcase) {
		this.testCases.add(testcase);
		this.impl.getTestcase().add(testcase.getExternalType());
		testcase.addModelListener(this);
		fireModelChange("_MODEL_CHANGED", testcase.toString());
	}
	
	public void addTestSuite(TestSuiteModel testSuite) {
		this.testSuites.add(testSuite);
		this.impl.getTestSuite().add(testSuite.getExternalType());
		testSuite.addModelListener(this);
		fireModelChange("_MODEL_CHANGED", testSuite.toString());
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	
	@Override
	public void removeOperation(TestOperationModel operation) {
		try{
			testOperations.remove(operation);
			if(operation != null){
				List implOperationList = impl.getOperation();
				for(int i = 0; i < implOperationList.size(); i++){
					OperationTestType testOperationImpl = (OperationTestType)implOperationList.get(i);
					if(operation.equals(testOperationImpl)){
						implOperationList.remove(i);
					}
				}
				fireModelChange("_MODEL_CHANGED", operation.toString());
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * The external reference is removed from the element list by equals; a null argument only
	 * affects the model list and fires nothing.
	 */
	public void removeTestCase(TestCaseModel testCase) {
		testCases.remove(testCase);
		
		if(testCase != null){
			System.out.println("removing external type : " + testCase.getExternalType());
			List testCaseImplList = impl.getTestcase();
			testCaseImplList.remove(testCase.getExternalType());
			fireModelChange("_MODEL_CHANGED", testCase.toString());
		}
	}
	
	public void removeTestSuite(TestSuiteModel testSuite) {
		testSuites.remove(testSuite);
		if(testSuite != null){
			List testSuiteImplList = impl.getTestSuite();
			testSuiteImplList.remove(testSuite.getExternalType());
			fireModelChange("_MODEL_CHANGED", testSuite.toString());
		}
	}

	/**
	 * impl and parent are set before init because init reads impl and passes this to ModelUtils
	 * for each child.
	 */
	public TestSuiteModel(AbstractTestRootModel parent, IProject project, TestSuiteType impl) throws TestSuiteException {
		super(project);
		this.impl = impl;
		this.parent = parent;
		init();
	}
	
	/**
	 * The file is assigned only after init has finished, so getFile returns null while the
	 * children are being created.
	 */
	public TestSuiteModel(IFile file, IProject project, TestSuiteType impl) throws TestSuiteException {
		this((AbstractTestRootModel)null, project, impl);
		this.file = file;
	}
	
	/**
	 * Children loaded here go into the lists without being given this as a listener and without
	 * any event; a failing ModelUtils call ends construction with the declared TestSuiteException.
	 */
	private void init() throws TestSuiteException{

		createRootModels();

		// create internal operations
		List operationImplList = impl.getOperation();
		for (int i = 0; i < operationImplList.size(); i++) {
			TestOperationModel testOperation = ModelUtils.createOperationModel(
					(OperationTestType) operationImplList.get(i), this, getProject());

			testOperations.add(testOperation);
		}
		
		// create testcase list
		List testCaseList = impl.getTestcase();
		for(int i = 0; i < testCaseList.size(); i++){
			TestOperationExternalType testCaseExternal = (TestOperationExternalType)testCaseList.get(i);
			TestCaseModel testcase = ModelUtils.createTestCaseModel(testCaseExternal, this, getProject());    
			testCases.add(testcase);
		}
		
		// create testsuite list
		List testSuiteList = impl.getTestSuite();
		for(int i = 0; i < testSuiteList.size(); i++){
			TestSuiteExternalType testSuiteExternal = (TestSuiteExternalType)testSuiteList.get(i);
			TestSuiteModel testSuite = ModelUtils.createTestSuiteModel(testSuiteExternal, this, getProject());
			testSuites.add(testSuite);
		}
		
	}
	
	/**
	 * The add order fixes the order of the three group folders under each suite in the tree.
	 */
	private void createRootModels() {
		TestSuiteRootModel opRootModel = new TestSuiteRootModel(getProject(), this, TestSuiteRootModel.TEST_OPERATIONS);
		this.rootModels.add(opRootModel);
		opRootModel.addModelListener(this);
		
		TestSuiteRootModel caseRootModel = new TestSuiteRootModel(getProject(), this, TestSuiteRootModel.TEST_CASES);
		this.rootModels.add(caseRootModel);
		caseRootModel.addModelListener(this);

		TestSuiteRootModel suiteRootModel = new TestSuiteRootModel(getProject(), this, TestSuiteRootModel.TEST_SUITES);
		this.rootModels.add(suiteRootModel);
		suiteRootModel.addModelListener(this);
	}

	public TestSuiteType getImpl() {
		return impl;
	}

	@Override
	public String getDescription() {
		return impl.getDescription();
	}

	@Override
	public String getLogicalName() {
		return impl.getLogicalName();
	}

	@Override
	public List getOperation() {
		return testOperations;
	}

	@Override
	public String getPhysicalName() {
		return impl.getPhysicalName();
	}

	@Override
	public void setDescription(String value) {
		impl.setDescription(value);

		fireModelChange("_MODEL_CHANGED", value);
	}

	@Override
	public void setLogicalName(String value) {
		impl.setLogicalName(value);

		fireModelChange("_MODEL_CHANGED", value);
	}

	@Override
	public void setPhysicalName(String value) {
		impl.setPhysicalName(value);

		fireModelChange("_MODEL_CHANGED", value);
	}

	public String getStatus() {
		return StringUtil.nvl(impl.getResult());
	}

	public String getResultTrace() {
		return StringUtil.nvl(impl.getResultTrace());
	}
	
	/**
	 * Relays type and property unchanged, so a listener on the top suite hears about changes at
	 * any depth below it.
	 */
	@Override
	public void modelChanged(String type, String property) {
		fireModelChange(type, property);
	}

	public int getOperationIndex(TestOperationModel operation) {
		return 0;
	}

	public List getRootModels() {
		return this.rootModels;
	}

	public List getTestCases() {
		return testCases;
	}

	public List getTestSuites() {
		return testSuites;
	}

	/**
	 * Returns the group nodes rather than the children, so each suite shows three folders and the
	 * children sit inside them.
	 */
	@Override
	public List getIncludeModels() {
		return rootModels;
	}

	public void setExternalType(TestSuiteExternalType testSuiteExternal) {
		this.externalType = testSuiteExternal;
	}

	public AbstractTestRootModel getParent() {
		return this.parent;
	}

	public IFile getFile() {
		return file;
	}

}
