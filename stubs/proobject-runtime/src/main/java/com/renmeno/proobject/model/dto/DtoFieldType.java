// Stand-in for the framework runtime's DTO field meta.
package com.renmeno.proobject.model.dto;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * fieldType is the value type ("String", "int", ...) or "include" for a field holding another
 * DTO, named by includeDtoPath and includeDtoName; a non-empty array marks a list field, and a
 * field without one has the empty array.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class DtoFieldType {
	private String physicalName;
	private String logicalName;
	private String fieldType;
	private String length;
	private String array = "";
	private String includeDtoPath;
	private String includeDtoName;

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
	public String getFieldType() {
		return fieldType;
	}
	public void setFieldType(String fieldType) {
		this.fieldType = fieldType;
	}
	public String getLength() {
		return length;
	}
	public void setLength(String length) {
		this.length = length;
	}
	public String getArray() {
		return array;
	}
	public void setArray(String array) {
		this.array = array;
	}
	public String getIncludeDtoPath() {
		return includeDtoPath;
	}
	public void setIncludeDtoPath(String includeDtoPath) {
		this.includeDtoPath = includeDtoPath;
	}
	public String getIncludeDtoName() {
		return includeDtoName;
	}
	public void setIncludeDtoName(String includeDtoName) {
		this.includeDtoName = includeDtoName;
	}
}
