// Stand-in for the framework runtime's test model: field values for one DTO, named by its resource
// path and physical name.
package com.renmeno.proobject.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class TestDataSrcType {
	private String dataObjectResourcePath;
	private String dataObjectPhysicalName;
	private List<TestDataFieldType> testDataField;

	public String getDataObjectResourcePath() {
		return dataObjectResourcePath;
	}
	public void setDataObjectResourcePath(String dataObjectResourcePath) {
		this.dataObjectResourcePath = dataObjectResourcePath;
	}
	public String getDataObjectPhysicalName() {
		return dataObjectPhysicalName;
	}
	public void setDataObjectPhysicalName(String dataObjectPhysicalName) {
		this.dataObjectPhysicalName = dataObjectPhysicalName;
	}
	public List<TestDataFieldType> getTestDataField() {
		if (testDataField == null) {
			testDataField = new ArrayList<TestDataFieldType>();
		}
		return testDataField;
	}
}
