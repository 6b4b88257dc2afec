// Stand-in for the framework runtime's test model: one operation under test (target, headers,
// input, expected and output data, assertions, last result).
package com.renmeno.proobject.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class OperationTestType {
	private String resourceType;
	private String targetPackageName;
	private String targetPhysicalName;
	private String targetLogicalName;
	private String targetMethodName;
	private String targetFnName;
	private String description;
	private boolean selected;
	private String sessionName;
	private List<String> whereClause;
	private String poHeaderName;
	private List<String> poHeader;
	private List<String> systemHeader;
	private TestDataObjectType inputPOHeader;
	private TestDataObjectType inputSystemHeader;
	private List<TestDataObjectType> inputTestData;
	private List<TestDataObjectType> expectedTestData;
	private AssertException assertException;
	private TestDataObjectType outputPOHeader;
	private TestDataObjectType outputSystemHeader;
	private List<TestDataObjectType> outputTestData;
	private String status;
	private String startTime;
	private String endTime;
	private String resultTrace;

	public String getResourceType() {
		return resourceType;
	}
	public void setResourceType(String resourceType) {
		this.resourceType = resourceType;
	}
	public String getTargetPackageName() {
		return targetPackageName;
	}
	public void setTargetPackageName(String targetPackageName) {
		this.targetPackageName = targetPackageName;
	}
	public String getTargetPhysicalName() {
		return targetPhysicalName;
	}
	public void setTargetPhysicalName(String targetPhysicalName) {
		this.targetPhysicalName = targetPhysicalName;
	}
	public String getTargetLogicalName() {
		return targetLogicalName;
	}
	public void setTargetLogicalName(String targetLogicalName) {
		this.targetLogicalName = targetLogicalName;
	}
	public String getTargetMethodName() {
		return targetMethodName;
	}
	public void setTargetMethodName(String targetMethodName) {
		this.targetMethodName = targetMethodName;
	}
	public String getTargetFnName() {
		return targetFnName;
	}
	public void setTargetFnName(String targetFnName) {
		this.targetFnName = targetFnName;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public boolean isSelected() {
		return selected;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	public String getSessionName() {
		return sessionName;
	}
	public void setSessionName(String sessionName) {
		this.sessionName = sessionName;
	}
	public List<String> getWhereClause() {
		if (whereClause == null) {
			whereClause = new ArrayList<String>();
		}
		return whereClause;
	}
	public String getPoHeaderName() {
		return poHeaderName;
	}
	public void setPoHeaderName(String poHeaderName) {
		this.poHeaderName = poHeaderName;
	}
	public List<String> getPoHeader() {
		if (poHeader == null) {
			poHeader = new ArrayList<String>();
		}
		return poHeader;
	}
	public List<String> getSystemHeader() {
		if (systemHeader == null) {
			systemHeader = new ArrayList<String>();
		}
		return systemHeader;
	}
	public TestDataObjectType getInputPOHeader() {
		return inputPOHeader;
	}
	public void setInputPOHeader(TestDataObjectType inputPOHeader) {
		this.inputPOHeader = inputPOHeader;
	}
	public TestDataObjectType getInputSystemHeader() {
		return inputSystemHeader;
	}
	public void setInputSystemHeader(TestDataObjectType inputSystemHeader) {
		this.inputSystemHeader = inputSystemHeader;
	}
	public List<TestDataObjectType> getInputTestData() {
		if (inputTestData == null) {
			inputTestData = new ArrayList<TestDataObjectType>();
		}
		return inputTestData;
	}
	public List<TestDataObjectType> getExpectedTestData() {
		if (expectedTestData == null) {
			expectedTestData = new ArrayList<TestDataObjectType>();
		}
		return expectedTestData;
	}
	public AssertException getAssertException() {
		return assertException;
	}
	public void setAssertException(AssertException assertException) {
		this.assertException = assertException;
	}
	public TestDataObjectType getOutputPOHeader() {
		return outputPOHeader;
	}
	public void setOutputPOHeader(TestDataObjectType outputPOHeader) {
		this.outputPOHeader = outputPOHeader;
	}
	public TestDataObjectType getOutputSystemHeader() {
		return outputSystemHeader;
	}
	public void setOutputSystemHeader(TestDataObjectType outputSystemHeader) {
		this.outputSystemHeader = outputSystemHeader;
	}
	public List<TestDataObjectType> getOutputTestData() {
		if (outputTestData == null) {
			outputTestData = new ArrayList<TestDataObjectType>();
		}
		return outputTestData;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getStartTime() {
		return startTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public String getEndTime() {
		return endTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public String getResultTrace() {
		return resultTrace;
	}
	public void setResultTrace(String resultTrace) {
		this.resultTrace = resultTrace;
	}

	/**
	 * The exception the operation is expected to throw, checked when enabled.
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	public static class AssertException {
		private boolean enabled;
		private boolean allowSuperType;
		private String exceptionType;
		private String expectedMessage;

		public boolean isEnabled() {
			return enabled;
		}
		public void setEnabled(boolean enabled) {
			this.enabled = enabled;
		}
		public boolean isAllowSuperType() {
			return allowSuperType;
		}
		public void setAllowSuperType(boolean allowSuperType) {
			this.allowSuperType = allowSuperType;
		}
		public String getExceptionType() {
			return exceptionType;
		}
		public void setExceptionType(String exceptionType) {
			this.exceptionType = exceptionType;
		}
		public String getExpectedMessage() {
			return expectedMessage;
		}
		public void setExpectedMessage(String expectedMessage) {
			this.expectedMessage = expectedMessage;
		}
	}
}
