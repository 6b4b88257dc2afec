// Stand-in for the framework runtime's DTO meta: the root of meta/<package>/<Dto>.dto.
package com.renmeno.proobject.model.dto;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * A DTO's names, its parent DTO (superClassName, superClassResourcePath; both empty for a plain
 * data object) and its fields.
 */
@XmlRootElement(name = "dto")
@XmlAccessorType(XmlAccessType.FIELD)
public class DtoType {
	private String physicalName;
	private String logicalName;
	private String resourcePath;
	private String superClassName;
	private String superClassResourcePath;
	@XmlElement(name = "field")
	private List<DtoFieldType> dtoField;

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
	public String getResourcePath() {
		return resourcePath;
	}
	public void setResourcePath(String resourcePath) {
		this.resourcePath = resourcePath;
	}
	public String getSuperClassName() {
		return superClassName;
	}
	public void setSuperClassName(String superClassName) {
		this.superClassName = superClassName;
	}
	public String getSuperClassResourcePath() {
		return superClassResourcePath;
	}
	public void setSuperClassResourcePath(String superClassResourcePath) {
		this.superClassResourcePath = superClassResourcePath;
	}
	public List<DtoFieldType> getDtoField() {
		if (dtoField == null) {
			dtoField = new ArrayList<DtoFieldType>();
		}
		return dtoField;
	}
}
