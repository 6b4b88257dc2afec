// Stand-in for the framework runtime's field of a development server header structure; an
// included structure sits in testDataObject.
package com.renmeno.proobject.devserver.dto;

public class TestDataField {
	private String physicalName;
	private String logicalName;
	private String type;
	private String length;
	private String arraySize;
	private String includePackage;
	private String includeClassName;
	private TestDataObject testDataObject;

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
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getLength() {
		return length;
	}
	public void setLength(String length) {
		this.length = length;
	}
	public String getArraySize() {
		return arraySize;
	}
	public void setArraySize(String arraySize) {
		this.arraySize = arraySize;
	}
	public String getIncludePackage() {
		return includePackage;
	}
	public void setIncludePackage(String includePackage) {
		this.includePackage = includePackage;
	}
	public String getIncludeClassName() {
		return includeClassName;
	}
	public void setIncludeClassName(String includeClassName) {
		this.includeClassName = includeClassName;
	}
	public TestDataObject getTestDataObject() {
		return testDataObject;
	}
	public void setTestDataObject(TestDataObject testDataObject) {
		this.testDataObject = testDataObject;
	}
}
