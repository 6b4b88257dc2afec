// Stand-in for the framework runtime's test model: the data of one DTO inside a test case,
// optionally referring to a test data file.
package com.renmeno.proobject.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class TestDataObjectType extends TestDataSrcType {
	private String referenceType;
	private String reference;

	public String getReferenceType() {
		return referenceType;
	}
	public void setReferenceType(String referenceType) {
		this.referenceType = referenceType;
	}
	public String getReference() {
		return reference;
	}
	public void setReference(String reference) {
		this.reference = reference;
	}
}
