// Stand-in for the framework runtime's header structure as the development server describes it:
// a class with its fields, used as the template of header test data.
package com.renmeno.proobject.devserver.dto;

import java.util.ArrayList;
import java.util.List;

public class TestDataObject {
	private String physicalName;
	private String packageName;
	private List<TestDataField> testDataFieldList;

	public String getPhysicalName() {
		return physicalName;
	}
	public void setPhysicalName(String physicalName) {
		this.physicalName = physicalName;
	}
	public String getPackageName() {
		return packageName;
	}
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	public List<TestDataField> getTestDataFieldList() {
		if (testDataFieldList == null) {
			testDataFieldList = new ArrayList<TestDataField>();
		}
		return testDataFieldList;
	}
}
