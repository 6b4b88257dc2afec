/*
 * Editor-side model for one operation test: it caches display fields (names, type, path, session,
 * description, selection, exception-assertion settings) and copies most of them into a backing
 * OperationTestType element, `impl`, which holds what is saved. Methods named set* only store a
 * value, and some also copy it into impl. The modify* methods do that and also fire a model-change
 * event. TestDataObjectInformation lists describe the input and output data objects by physical
 * name and resource path, and the load* methods build TestDataObjectModel instances from them,
 * paired with impl's test-data lists by index. When a child model reports an edit through
 * modelChanged, the matching part of impl is rebuilt and the event is passed on to this model's
 * own listeners.
 */
package com.alveria.proobject.tools.tester.ui.editor.model;

import com.renmeno.proobject.model.ObjectFactory;
import com.renmeno.proobject.model.OperationTestType;
import com.renmeno.proobject.model.TestDataObjectType;
import com.alveria.proobject.studio.probuilder.team.operations.GetHeaderInfoOperation;
import com.alveria.proobject.studio.probuilder.util.StringUtil;
import com.alveria.proobject.tools.tester.util.ModelConverterUtil;

import java.util.LinkedList;
import java.util.List;

import org.eclipse.core.resources.IProject;

/**
 * 프로젝트 명: proobject-tester
 * 파일명: TestOperationModel.java
 * 설명: TestOperation Element <br>
 */
public class TestOperationModel extends AbstractModel implements IModelChangeListener {
	
	//해당 OP의 PO 헤더정보
	private List poHeader = new LinkedList();
	/**
	 * These four header lists are only stored and returned through the accessors below; no other
	 * method of this class reads or writes them.
	 */
	private List inputPoHeader = new LinkedList();
	private List poSysHeader = new LinkedList();
	private List inputPoSysHeader = new LinkedList();
	
	public List getInputPoHeader() {
		return inputPoHeader;
	}
	public void setInputPoHeader(List inputPoHeader) {
		this.inputPoHeader = inputPoHeader;
	}
	public List getInputPoSysHeader() {
		return inputPoSysHeader;
	}
	public void setInputPoSysHeader(List inputPoSysHeader) {
		this.inputPoSysHeader = inputPoSysHeader;
	}
	public List getPoHeader() {
		return poHeader;
	}
	public void setPoHeader(List poHeader) {
		this.poHeader = poHeader;
	}
	public List getPoSysHeader() {
		return poSysHeader;
	}
	public void setPoSysHeader(List poSysHeader) {
		this.poSysHeader = poSysHeader;
	}
	
	/**
	 * The string fields start as empty strings, but setters accept null, which is why equals
	 * compares each of them with a null branch.
	 */
	private String physicalName = "";
	private String logicalName = "";
	private String resourcePath = "";
	private String operationType = "";
	private String methodName = "";
	private String fnName = "";
	private String sessionName = "";
	private String description = "";
	private String systemContextDataSource = "";
	private boolean selected = true;	
	/**
	 * Only stored and returned; nothing in this class reads the entries.
	 */
	private List whereClauseList = new LinkedList();
	/**
	 * Holds one of the OPERATION_* codes declared below; setOperationStatus does not check the
	 * value.
	 */
	private int operationStatus = OPERATION_NORMAL;
	
	/**
	 * Backing element that receives the values; setImpl replaces it without copying the cached
	 * fields (names, selection, description, session) into the new element.
	 */
	private OperationTestType impl;
	/**
	 * These four mirror impl's AssertException element only when changed through the modify*
	 * methods; their plain setters change the field alone.
	 */
	private boolean assertException;
	private boolean allowParentException;
	private String exceptionType;
	private String exceptionMessage;
	
	//Operation TEST CODE 정의
	public static final int OPERATION_NORMAL = 1;
	public static final int OPERATION_NOT_EXIST = 2;
	public static final int OPERATION_ERROR = 3;
	
	/**
	 * Result status strings; STATUS_NORMAL below has the same value as STATUS_SUCCESS, so
	 * comparing a status against either gives the same answer.
	 */
	public static final String STATUS_ERROR = "error";
	public static final String STATUS_SUCCESS = "success";
	public static final String STATUS_FAILURE = "failure";
	
	public static final String STATUS_NORMAL = "success";

	/**
	 * Filled by loadInputStrcuture, loadExpectedData and loadOutputStructure in that order of
	 * names; model i lines up with element i of impl's matching test-data list only while every
	 * info entry has a non-null physical name.
	 */
	private List inputDataObjects = new LinkedList();
	private List expectedDataObjects = new LinkedList();
	private List outputDataObjects = new LinkedList();
	/**
	 * inputPfmHeader and the two output headers are created by the load methods; until then their
	 * getters return null.
	 */
	private TestDataObjectModel inputSystemHeader;
	private TestDataObjectModel inputPfmHeader;
	private TestDataObjectModel outputSystemHeader;
	private TestDataObjectModel outputPfmHeader;
	
	/**
	 * Only stored and returned by its accessors.
	 */
	private boolean isDbioCall;
	
	/**
	 * Entry i describes input data object i; filled by setInDto* and
	 * addInputTestDataObjectInformation, then read by loadInputStrcuture and modelChanged.
	 */
	private List inputTestDataObjectInformation = new LinkedList();  // TestDataObjectInformation
	
	private List outputTestDataObjectInformation = new LinkedList(); // TestDataObjectInformation
	
	private AbstractTestRootModel parent;
	
	/**
	 * Nothing is read from impl here: the cached fields keep their defaults until setters are
	 * called, and the data-object lists stay empty until a load method runs.
	 */
	public TestOperationModel(AbstractTestRootModel parent, IProject project, OperationTestType impl){
		super(project);
		this.parent = parent;
		this.impl = impl;
	}
	
	public String getFnName() {
		return fnName;
	}
	
	public String getLogicalName() {
		return logicalName;		
	}
	
	public String getMethodName(){
		return this.methodName;
	}
	
	public String getDescription(){
		return this.description;
	}
	
	public boolean isSelected(){
		return this.selected;
	}
	
	public String getOperationType(){
		return this.operationType;
	}
	
	public String getPhysicalName(){
		return this.physicalName;
	}
	
	public String getResourcePath(){
		return this.resourcePath;
	}
	
	public List getWhereClauseList(){
		return this.whereClauseList;
	}
	
	/**
	 * Writes both the cached field and impl but fires no event; modify* methods are the ones that
	 * notify listeners.
	 */
	public void setFnName(String fnName) {
		this.fnName = fnName;
		impl.setTargetFnName(fnName);
	}
	
	/**
	 * Changes only this model; impl has no logical-name counterpart written here.
	 */
	public void setLogicalName(String logicalName) {
		this.logicalName = logicalName;		
	}
	
	public void setMethodName(String methodName) {
		this.methodName = methodName;
		impl.setTargetMethodName(methodName);
	}
	
	/**
	 * Same as setMethodName plus a change event with an empty type and the new name as property.
	 */
	public void modifyMethodName(String methodName){
		this.methodName = methodName;
		impl.setTargetMethodName(methodName);
		fireModelChange("", methodName);
	}
	
	/**
	 * Fires the "CHECKED" event type, so listeners can tell a selection toggle from other edits.
	 */
	public void modifySelected(boolean selected){
		this.selected = selected;
		impl.setSelected(selected);
		fireModelChange("CHECKED", "selected = " + selected);
	}
	
	public void modifyDescription(String description){
		this.description = description;
		impl.setDescription(description);
		fireModelChange("", description);
	}
	
	public void setOperationType(String operationType) {
		this.operationType = operationType;
		impl.setResourceType(operationType);
	}
	
	/**
	 * Unlike the other set* methods, this one also fires a "_MODEL_CHANGED" event.
	 */
	public void setPhysicalName(String physicalName) {
		this.physicalName = physicalName;
		impl.setTargetPhysicalName(physicalName);
		fireModelChange("_MODEL_CHANGED", physicalName);
	}
	
	public void setResourcePath(String resourcePath) {
		this.resourcePath = resourcePath;
		impl.setTargetPackageName(resourcePath);
	}
	
	public void setWhereClauseList(List whereClauseList){
		this.whereClauseList = whereClauseList;
	}
	
	public int getOperationStatus() {
		return operationStatus;
	}
	
	public void setOperationStatus(int operationStatus) {
		this.operationStatus = operationStatus;
	}
	
	/**
	 * These two update only the cache; impl keeps its old description and selection until
	 * modifyDescription or modifySelected is called.
	 */
	public void setDescription(String description){
		this.description = description;
	}
	
	public void setSelected(boolean selected){
		this.selected = selected;
	}
	
	/**
	 * An overload taking OperationTestType, not an override of equals(Object), so collections and
	 * equals(Object) callers never reach it. Fields are compared in order and each pair matches
	 * when both are null or both are equal. Example: for an SVC_OPERATION, two tests that differ
	 * only in method name compare equal, since only fnName is checked there.
	 */
	public boolean equals(OperationTestType operationTestImpl) {
		
		if(operationTestImpl == null) {
			return false;
		}
		
		if(operationType == null) {
			if(operationTestImpl.getResourceType() != null) {
				return false;
			}
		}
		else if(!operationType.equals(operationTestImpl.getResourceType())) {
				return false;
			}
		
		if(resourcePath == null) {
			if(operationTestImpl.getTargetPackageName() != null) {
				return false;
			}
		}
		else if(!resourcePath.equals(operationTestImpl.getTargetPackageName())) {
			return false;
		}
		
		if(physicalName == null) {
			if(operationTestImpl.getTargetPhysicalName() != null) {
				return false;
			}
		}
		else if(!physicalName.equals(operationTestImpl.getTargetPhysicalName())) {
			return false;
		}
		
		// Service operations are identified by fnName; every other operation type, including an
		// empty or null one, by methodName.
		if("SVC_OPERATION".equals(operationType)) {
			if(fnName == null) {
				if(operationTestImpl.getTargetFnName() != null) {
					return false;
				}
			}
			else if(!fnName.equals(operationTestImpl.getTargetFnName())) {
				return false;
			}
		}
		else {
			if(methodName == null) {
				if(operationTestImpl.getTargetMethodName() != null) {
					return false;
				}
			}
			else if(!methodName.equals(operationTestImpl.getTargetMethodName())) {
				return false;
			}
		}
		
		if(description == null) {
			if(operationTestImpl.getDescription() != null) {
				return false;
			}
		}
		else if(!description.equals(operationTestImpl.getDescription())) {
			return false;
		}
		
		return true;
	}
	
	//inputStructure와 input데이터 전부모아서 한번에 진행
	//해당 이 OP에 들어오는 입력 파라미터 (dto exception operation 자식)
	public void loadInputStrcuture() {
		
		//1. PO헤더 로드
		
		inputPfmHeader = new TestDataObjectModel(this, getProject());
		// The element must exist before the load below, because loadPOHeaderData receives
		// impl.getInputPOHeader() as its target.
		if (impl.getInputPOHeader() == null) {
			impl.setInputPOHeader(new ObjectFactory().createTestDataObjectType());
		}
		
		try {
			// A failure here is printed and skipped: inputPfmHeader stays as built so far and the
			// input data loop still runs.
			GetHeaderInfoOperation oper = new GetHeaderInfoOperation(null, getProject());
			oper.run(null);
			ModelConverterUtil.loadPOHeaderData(getProject(), oper.getResult(), inputPfmHeader, impl.getInputPOHeader());
		} catch (Exception e) {
			e.printStackTrace();
		}
				
		//2. INPUT DATA LOAD
		//inputTestDataObjectInformation 에 정보를 넣어둬야함
		
		for (int i=0; i<inputTestDataObjectInformation.size(); i++) {
			TestDataObjectInformation testDataObjectInformation = (TestDataObjectInformation)inputTestDataObjectInformation.get(i);
			String inDtoPhysicalName = testDataObjectInformation.getPhysicalName();
			String inDtoResourcePath = testDataObjectInformation.getResourcePath();
	    	if (inDtoPhysicalName != null) {
		    	TestDataObjectModel inputDataObject = new TestDataObjectModel(this, getProject());
		    	inputDataObjects.add(inputDataObject);
		    	
		    	// Grows impl's list by one when it is too short for index i. Example: size 0, i =
		    	// 0, so one element is added and get(0) succeeds; an element already at i is
		    	// passed on unchanged.
		    	if (impl.getInputTestData().size() <= i) {
		    		impl.getInputTestData().add(new ObjectFactory().createTestDataObjectType());
		    	}
		    	
		    	try {
					// A failure for one data object is printed and the loop continues with the
					// next entry.
					ModelConverterUtil.loadTestData(getProject(), inDtoResourcePath, inDtoPhysicalName, inputDataObject, impl.getInputTestData().get(i));
				} catch (Exception e) {
					e.printStackTrace();
				}
	    	}
		}
	}
	
	//Expected Data LOAD
	public void loadExpectedData() {
		// Reads the same output info list as loadOutputStructure, so each output data object gets
		// two models: one here in expectedDataObjects, paired with impl's expected test data, and
		// one there for the actual output.
		for (int i=0; i<outputTestDataObjectInformation.size(); i++) {
			TestDataObjectInformation testDataObjectInformation = (TestDataObjectInformation)outputTestDataObjectInformation.get(i);
			String outDtoPhysicalName = testDataObjectInformation.getPhysicalName();
			String outDtoResourcePath = testDataObjectInformation.getResourcePath();
	    	if (outDtoPhysicalName != null) {
		    	TestDataObjectModel outputDataObject = new TestDataObjectModel(this, getProject());
		    	expectedDataObjects.add(outputDataObject);
		    	
		    	if (impl.getExpectedTestData().size() <= i) {
		    		impl.getExpectedTestData().add(new ObjectFactory().createTestDataObjectType());
		       	}
		    	
		    	try {
					ModelConverterUtil.loadTestData(getProject(), outDtoResourcePath, outDtoPhysicalName, outputDataObject, impl.getExpectedTestData().get(i));
				} catch (Exception e) {
					e.printStackTrace();
				}
	    	}
		}
	}

	//3. OUTPUT STRUCTURE LOAD
	public void loadOutputStructure() {
		
		//1. 헤더
		outputSystemHeader = new TestDataObjectModel(this, getProject());
		// Only empty header models are created and impl's header elements are ensured; no header
		// values are loaded into them here.
		if (impl.getOutputSystemHeader() == null) {
			impl.setOutputSystemHeader(new ObjectFactory().createTestDataObjectType());
		}
		
		outputPfmHeader = new TestDataObjectModel(this, getProject());
		if (impl.getOutputPOHeader() == null) {
			impl.setOutputPOHeader(new ObjectFactory().createTestDataObjectType());
		}
		
		// 2. OUTPUTINFO
		for (int i=0; i<outputTestDataObjectInformation.size(); i++) {
			TestDataObjectInformation testDataObjectInformation = (TestDataObjectInformation)outputTestDataObjectInformation.get(i);
			String outDtoPhysicalName = testDataObjectInformation.getPhysicalName();
			String outDtoResourcePath = testDataObjectInformation.getResourcePath();
	    	if (outDtoPhysicalName != null) {
		    	TestDataObjectModel outputDataObject = new TestDataObjectModel(this, getProject());
		    	outputDataObjects.add(outputDataObject);
		    	
		    	// Same padding rule as in loadInputStrcuture, applied to impl's output test data.
		    	if (impl.getOutputTestData().size() <= i) {
		    		impl.getOutputTestData().add(new ObjectFactory().createTestDataObjectType());
		       	}
		    	
		    	try {
					ModelConverterUtil.loadTestData(getProject(), outDtoResourcePath, outDtoPhysicalName, outputDataObject, impl.getOutputTestData().get(i));
				} catch (Exception e) {
					e.printStackTrace();
				}
	    	}
		}
	}
	
	public List getInputDataObject() {
		return inputDataObjects;
	}
	
	public List getExpectedDataObject() {
		return expectedDataObjects;
	}
	
	public List getOutputDataObject() {
		return outputDataObjects;
	}
	
	public OperationTestType getImpl() {
		return impl;
	}
	
	public void setImpl(OperationTestType impl) {
		this.impl = impl;
	}
	
	/**
	 * Called by child models; each known event type rewrites a part of impl from the cached
	 * models, and the event is then passed on to this model's own listeners.
	 */
	@Override
	public void modelChanged(String type, String property) {
		
		// Rebuilds impl's input and expected lists from scratch: each info entry becomes a new
		// element with its physical name and resource path, and model i is saved into it.
		// inputDataObjects and expectedDataObjects need at least as many entries as the info
		// lists, or get(i) throws and the catch leaves impl's list partly rebuilt.
		if ("INPUT_DATA_MODIFIED".equals(type)) {
			try {
				impl.getInputTestData().clear();
				for (int i=0; i<inputTestDataObjectInformation.size(); i++) {
					TestDataObjectModel testDataObject = (TestDataObjectModel)inputDataObjects.get(i);
					TestDataObjectType inputDataObjectImpl = new ObjectFactory().createTestDataObjectType();
			    	TestDataObjectInformation objectInfo = (TestDataObjectInformation)inputTestDataObjectInformation.get(i);
			    	
			    	inputDataObjectImpl.setDataObjectPhysicalName(objectInfo.getPhysicalName());
			    	inputDataObjectImpl.setDataObjectResourcePath(objectInfo.getResourcePath());
			    	impl.getInputTestData().add(inputDataObjectImpl);
			    	ModelConverterUtil.saveTestData(testDataObject, inputDataObjectImpl);
				}
				
				impl.getExpectedTestData().clear();
				for (int i=0; i<outputTestDataObjectInformation.size(); i++) {
					TestDataObjectModel testDataObject = (TestDataObjectModel)expectedDataObjects.get(i);
					TestDataObjectType expectedDataObjectImpl = new ObjectFactory().createTestDataObjectType();
			    	TestDataObjectInformation objectInfo = (TestDataObjectInformation)outputTestDataObjectInformation.get(i);
			    	
			    	expectedDataObjectImpl.setDataObjectPhysicalName(objectInfo.getPhysicalName());
			    	expectedDataObjectImpl.setDataObjectResourcePath(objectInfo.getResourcePath());
			    	impl.getExpectedTestData().add(expectedDataObjectImpl);
			    	ModelConverterUtil.saveTestData(testDataObject, expectedDataObjectImpl);
		    	}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if ("PO_HEADER_VALUE_MODIFIED".equals(type)) {
			try {
				// A fresh element replaces the previous header, then the values of inputPfmHeader
				// are saved into it.
				impl.setInputPOHeader(new ObjectFactory().createTestDataObjectType());
		    	ModelConverterUtil.saveTestData(inputPfmHeader, impl.getInputPOHeader());
			
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if ("SYSTEM_HEADER_VALUE_MODIFIED".equals(type)) {
			try {
				impl.setInputSystemHeader(new ObjectFactory().createTestDataObjectType());
		    	ModelConverterUtil.saveTestData(inputSystemHeader, impl.getInputSystemHeader());
			
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if ("INPUT_SYSTEM_HEADER_MODIFIED".equals(type)) {
			// These two event types only reset the header element to an empty one; no model is
			// saved into it.
			try {
				impl.setInputSystemHeader(new ObjectFactory().createTestDataObjectType());
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if ("INPUT_PFM_HEADER_MODIFIED".equals(type)) {
			try {
				impl.setInputPOHeader(new ObjectFactory().createTestDataObjectType());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Runs for every type, including unknown ones and after a caught failure, so listeners
		// always receive the event.
		fireModelChange(type, property);
	}
	
	public String getOperationTypeString() {
		
		// Maps a type code to its display label; an unknown, empty or null code falls through to
		// null, which callers must handle.
		if("SVC_OPERATION".equals(operationType))
			return "Service Operation";
		else if("BIZ_OPERATION".equals(operationType))
			return "Business Operation";
		else if("DBIO_PERSIST".equals(operationType))
			return "Dbio Persist";
		else if("DBIO_VIEW".equals(operationType))
			return "Dbio View";
		else if("DBIO_EXECUTE".equals(operationType))
			return "Dbio Execute";
		else if("DATA_OPERATION".equals(operationType))
			return "Data Operation";
		else if("JOB_OPERATION".equals(operationType))
			return "Job Batch Operation";
		
		return null;
	}
	
	public TestDataObjectModel getInputPfmHeader() {
		return inputPfmHeader;
	}
	
	public TestDataObjectModel getInputSystemHeader() {
		return inputSystemHeader;
	}
	
	public TestDataObjectModel getOutputPfmHeader() {
		return outputPfmHeader;
	}
	
	public TestDataObjectModel getOutputSystemHeader() {
		return outputSystemHeader;
	}
	
	public String getEndTime() {
		return impl.getEndTime();
	}
	
	public String getStartTime() {
		return impl.getStartTime();
	}
	
	public String getStatus() {
		return impl.getStatus();
	}
	
	public String getSessionName() {
		return this.sessionName;
	}
	
	public void setSessionName(String sessionName){
		this.sessionName = sessionName;
		impl.setSessionName(sessionName);
	}
	
	public void modifySessionName(String sessionName){
		this.sessionName = sessionName;
		impl.setSessionName(sessionName);
		fireModelChange("", sessionName);
	}
	
	public boolean isDbioCall() {
		return isDbioCall;
	}
	
	public void setDbioCall(boolean isDbioCall) {
		this.isDbioCall = isDbioCall;
	}
	
	/**
	 * These index getters throw IndexOutOfBoundsException when index is not below the list size.
	 */
	public String getInDtoLogicalname(int index) {
		return ((TestDataObjectInformation)inputTestDataObjectInformation.get(index)).getLogicalName();
	}
	
	public String getInDtoPhysicalName(int index) {
		return ((TestDataObjectInformation)inputTestDataObjectInformation.get(index)).getPhysicalName();
	}
	
	public String getInDtoResourcePath(int index) {
		return ((TestDataObjectInformation)inputTestDataObjectInformation.get(index)).getResourcePath();
	}
	
	public String getOutDtoLogicalname(int index) {
		return ((TestDataObjectInformation)outputTestDataObjectInformation.get(index)).getLogicalName();
	}
	
	public String getOutDtoPhysicalName(int index) {
		return ((TestDataObjectInformation)outputTestDataObjectInformation.get(index)).getPhysicalName();
	}
	
	public String getOutDtoResourcePath(int index) {
		return ((TestDataObjectInformation)outputTestDataObjectInformation.get(index)).getResourcePath();
	}
	
	/**
	 * Grows or updates: an index past the end appends a new entry holding only this field, at the
	 * end of the list rather than at index. Example: with an empty list, setInDtoPhysicalName(0,
	 * ...) appends, and setInDtoResourcePath(0, ...) then updates that same entry; index 3 on a
	 * list of size 1 lands at position 1.
	 */
	public void setInDtoLogicalname(int index, String inDtoLogicalname) {
		
		if(inputTestDataObjectInformation.size() < index+1) {
			TestDataObjectInformation info = new TestDataObjectInformation();
			info.setLogicalName(inDtoLogicalname);
			inputTestDataObjectInformation.add(info);
		}
		else {
			((TestDataObjectInformation)inputTestDataObjectInformation.get(index)).setLogicalName(inDtoLogicalname);
		}
	}
	
	public void setInDtoPhysicalName(int index, String inDtoPhysicalName) {
		
		if(inputTestDataObjectInformation.size() < index+1) {
			TestDataObjectInformation info = new TestDataObjectInformation();
			info.setPhysicalName(inDtoPhysicalName);
			inputTestDataObjectInformation.add(info);
		}
		else {
			((TestDataObjectInformation)inputTestDataObjectInformation.get(index)).setPhysicalName(inDtoPhysicalName);
		}
	}
	
	public void setInDtoResourcePath(int index, String inDtoResourcePath) {
		
		if(inputTestDataObjectInformation.size() < index+1) {
			TestDataObjectInformation info = new TestDataObjectInformation();
			info.setResourcePath(inDtoResourcePath);
			inputTestDataObjectInformation.add(info);
		}
		else {
			((TestDataObjectInformation)inputTestDataObjectInformation.get(index)).setResourcePath(inDtoResourcePath);
		}
	}
	
	public void setOutDtoLogicalname(int index, String outDtoLogicalname) {
		
		if(outputTestDataObjectInformation.size() < index+1) {
			TestDataObjectInformation info = new TestDataObjectInformation();
			info.setLogicalName(outDtoLogicalname);
			outputTestDataObjectInformation.add(info);
		}
		else {
			((TestDataObjectInformation)outputTestDataObjectInformation.get(index)).setLogicalName(outDtoLogicalname);
		}
	}
	
	public void setOutDtoPhysicalName(int index, String outDtoPhysicalName) {
		
		if(outputTestDataObjectInformation.size() < index+1) {
			TestDataObjectInformation info = new TestDataObjectInformation();
			info.setPhysicalName(outDtoPhysicalName);
			outputTestDataObjectInformation.add(info);
		}
		else {
			((TestDataObjectInformation)outputTestDataObjectInformation.get(index)).setPhysicalName(outDtoPhysicalName);

		}
	}
	
	public void setOutDtoResourcePath(int index, String outDtoResourcePath) {
		
		if(outputTestDataObjectInformation.size() < index+1) {
			TestDataObjectInformation info = new TestDataObjectInformation();
			info.setResourcePath(outDtoResourcePath);
			outputTestDataObjectInformation.add(info);
		}
		else {
			((TestDataObjectInformation)outputTestDataObjectInformation.get(index)).setResourcePath(outDtoResourcePath);

		}

	}
	
	/**
	 * Needs an existing impl input element at index, and fires no event, unlike
	 * modifyInputDataRef.
	 */
	public void modifyInputDataRefType(int index, String refType) {
		
		impl.getInputTestData().get(index).setReferenceType(refType);
	}
	
	/**
	 * Leaves impl's input list with exactly one element, which carries only name and path. The
	 * INPUT_DATA_MODIFIED event then reaches listeners, and where this model handles that type in
	 * modelChanged, the list is rebuilt from the info entries.
	 */
	public void modifyInputData(int index, String physicalName, String resourcePath) {
		//List로 되어있지만 현재는 하나만 올 수 있다고 생각
		impl.getInputTestData().clear();
		TestDataObjectType innerDataObject = new ObjectFactory().createTestDataObjectType();
		innerDataObject.setDataObjectPhysicalName(physicalName);
		innerDataObject.setDataObjectResourcePath(resourcePath);
		impl.getInputTestData().add(innerDataObject);
		
		fireModelChange("INPUT_DATA_MODIFIED", "");
	}
	
	/**
	 * Replaces impl's output list with one element but fires the same INPUT_DATA_MODIFIED type as
	 * modifyInputData.
	 */
	public void modifyOutputData(int index, String physicalName, String resourcePath) {
		//List로 되어있지만 현재는 하나만 올 수 있다고 생각
		impl.getOutputTestData().clear();
		TestDataObjectType innerDataObject = new ObjectFactory().createTestDataObjectType();
		innerDataObject.setDataObjectPhysicalName(physicalName);
		innerDataObject.setDataObjectResourcePath(resourcePath);
		impl.getOutputTestData().add(innerDataObject);
		
		fireModelChange("INPUT_DATA_MODIFIED", "");
	}
	
	public void modifyInputDataRef(int index, String ref) {
		
		impl.getInputTestData().get(index).setReference(ref);
		fireModelChange("", ref);
	}
	
	public String getInputDataRef(int index) {
		
		return impl.getInputTestData().get(index).getReference();
	}
	
	public String getInputDataRefType(int index) {
		
		return impl.getInputTestData().get(index).getReferenceType();
	}
	
	/**
	 * The constructor takes physical, logical, resource order, which differs from this method's
	 * parameter order; the entry is always appended at the end.
	 */
	public void addInputTestDataObjectInformation(String physicalName, String resourcePath, String logicalName) {
		
		TestDataObjectInformation tdoInfo = new TestDataObjectInformation(physicalName, logicalName, resourcePath);
		inputTestDataObjectInformation.add(tdoInfo);
	}
	
	public void addOutputTestDataObjectInformation(String physicalName, String resourcePath, String logicalName) {
		
		TestDataObjectInformation tdoInfo = new TestDataObjectInformation(physicalName, logicalName, resourcePath);
		outputTestDataObjectInformation.add(tdoInfo);
	}
	
	public List getInputTestDataObjectInformation() {
		
		return inputTestDataObjectInformation;
	}
	
	public List getOutputTestDataObjectInformation() {
		
		return outputTestDataObjectInformation;
	}
	
	public AbstractTestRootModel getParent() {
		return parent;
	}
	
	/**
	 * Read live from impl's result trace, so it reflects the last stored run result rather than a
	 * cached value.
	 */
	public String getResultMessage() {
    	return impl.getResultTrace();
    }
	
	/**
	 * The plain accessors for the exception settings below touch only the cached fields; the
	 * modify* methods also write impl and fire events.
	 */
	public boolean isAllowParentException() {
		return allowParentException;
	}
	
	public void setAllowParentException(boolean allowParentException) {
		this.allowParentException = allowParentException;
	}
	
	public boolean isAssertException() {
		return assertException;
	}
	
	public void setAssertException(boolean assertException) {
		this.assertException = assertException;
	}
	
	public String getExceptionType() {
		return exceptionType;
	}
	
	public String getExceptionMessage() {
		return exceptionMessage;
	}
	
	public void setExceptionType(String exceptionType) {
		this.exceptionType = exceptionType;
	}
	
	public void setExceptionMessage(String exceptionMessage) {
		this.exceptionMessage = exceptionMessage;
	}
	
	public void modifyExceptionType(String exceptionType) {
		this.exceptionType = exceptionType;
		// Creates impl's AssertException element if absent. It must run before
		// impl.getAssertException() below, which would otherwise return null. Setting a type turns
		// the assertion on; clearing it does not.
		checkExistAssertExceptionElement();
		if (!assertException && !StringUtil.isEmpty(exceptionType)) {
			modifyAssertExceptionEnabled(true);
		}
		impl.getAssertException().setExceptionType(exceptionType);
		fireModelChange("", exceptionType);
	}
	
	/**
	 * Unlike modifyExceptionType, any message turns the assertion on, even an empty one.
	 */
	public void modifyExceptionMessage(String exceptionMessage) {
		this.exceptionMessage = exceptionMessage;
		checkExistAssertExceptionElement();
		if (!assertException) {
			modifyAssertExceptionEnabled(true);
		}
		impl.getAssertException().setExpectedMessage(exceptionMessage);
		fireModelChange("", exceptionMessage);
	}
	
	/**
	 * Disabling while a type is set clears the type through modifyExceptionType(""). That call
	 * finds assertException false and the type empty, so it does not re-enable, and the recursion
	 * stops after one level with two events fired.
	 */
	public void modifyAssertExceptionEnabled(boolean enabled) {
		this.assertException = enabled;
		checkExistAssertExceptionElement();
		impl.getAssertException().setEnabled(enabled);
		if (!enabled && !StringUtil.isEmpty(exceptionType)) {
			modifyExceptionType("");
		}
		fireModelChange("", "assertException=" + enabled);
	}
	
	/**
	 * The allow flag is written to impl before the assertion is enabled, so the enabling event
	 * already sees the new flag.
	 */
	public void modifyAllowParentException(boolean allow) {
		this.allowParentException = allow;
		checkExistAssertExceptionElement();
		impl.getAssertException().setAllowSuperType(allow);
		if (!assertException) {
			modifyAssertExceptionEnabled(true);
		}
		fireModelChange("", "AllowParentException=" + allow);
	}
	
	/**
	 * Lazily creates impl's AssertException element; every modify* exception method calls it
	 * before dereferencing impl.getAssertException().
	 */
	private void checkExistAssertExceptionElement() {
		if (impl.getAssertException() == null) {
			impl.setAssertException(new ObjectFactory().createOperationTestTypeAssertException());
		}
	}

}
