// Stand-in for the framework runtime's test model: a test suite (operations, referenced test cases
// and suites, last result).
package com.renmeno.proobject.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class TestSuiteType {
	private String physicalName;
	private String logicalName;
	private String description;
	private List<OperationTestType> operation;
	private List<TestOperationExternalType> testcase;
	private List<TestSuiteExternalType> testSuite;
	private String result;
	private String resultTrace;

	public String getPhysicalName() {
		return physicalName;
	}
	public void setPhysicalName(String physicalName) {
		this.physicalName = physicalName;
	}
	public String getLogicalName() {
		return logicalName;
	}
	public void setLogicalName(String logicalName) {
		this.logicalName = logicalName;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public List<OperationTestType> getOperation() {
		if (operation == null) {
			operation = new ArrayList<OperationTestType>();
		}
		return operation;
	}
	public List<TestOperationExternalType> getTestcase() {
		if (testcase == null) {
			testcase = new ArrayList<TestOperationExternalType>();
		}
		return testcase;
	}
	public List<TestSuiteExternalType> getTestSuite() {
		if (testSuite == null) {
			testSuite = new ArrayList<TestSuiteExternalType>();
		}
		return testSuite;
	}
	public String getResult() {
		return result;
	}
	public void setResult(String result) {
		this.result = result;
	}
	public String getResultTrace() {
		return resultTrace;
	}
	public void setResultTrace(String resultTrace) {
		this.resultTrace = resultTrace;
	}
}
