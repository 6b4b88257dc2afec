// Stand-in for the framework runtime's test model: one field value; an included DTO's values sit
// in includeDataObject, a list repeats the field.
package com.renmeno.proobject.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class TestDataFieldType {
	private String fieldName;
	private String field;
	private String value;
	// written only when true
	private Boolean nullValue;
	private String valueOfField;
	private TestDataObjectType includeDataObject;
	private String assertType;
	private String expected;
	private String status;
	private String resultMessage;

	public String getFieldName() {
		return fieldName;
	}
	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}
	public String getField() {
		return field;
	}
	public void setField(String field) {
		this.field = field;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public boolean isNullValue() {
		return nullValue != null && nullValue.booleanValue();
	}
	public void setNullValue(boolean nullValue) {
		this.nullValue = nullValue ? Boolean.TRUE : null;
	}
	public String getValueOfField() {
		return valueOfField;
	}
	public void setValueOfField(String valueOfField) {
		this.valueOfField = valueOfField;
	}
	public TestDataObjectType getIncludeDataObject() {
		return includeDataObject;
	}
	public void setIncludeDataObject(TestDataObjectType includeDataObject) {
		this.includeDataObject = includeDataObject;
	}
	public String getAssertType() {
		return assertType;
	}
	public void setAssertType(String assertType) {
		this.assertType = assertType;
	}
	public String getExpected() {
		return expected;
	}
	public void setExpected(String expected) {
		this.expected = expected;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getResultMessage() {
		return resultMessage;
	}
	public void setResultMessage(String resultMessage) {
		this.resultMessage = resultMessage;
	}
}
