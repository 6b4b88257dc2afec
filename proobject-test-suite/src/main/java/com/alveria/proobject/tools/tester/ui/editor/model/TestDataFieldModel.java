/*
 * Models one field of a data object in the test data editor: its structure (names, type, length,
 * array marker, include structure) and its test values (value, expected value, assert type,
 * key/value text). Fields form a tree: a field may own an include data object, and that object's
 * list holds nested fields. Each field registers the object it was created for as a listener, so a
 * modify* call fires a change that climbs through the enclosing objects. Plain set* methods change
 * state without notifying anyone. Two static clone methods build field trees, one from another
 * field model and one from a TestDataField.
 */
package com.alveria.proobject.tools.tester.ui.editor.model;

import com.renmeno.proobject.devserver.dto.TestDataField;

import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IProject;

/**
 * 데이터 오브젝트에 대한 모델들을 정의
 *
 */

public class TestDataFieldModel extends AbstractModel implements IModelChangeListener {

	private String physicalName;
	private String logicalName;
	/**
	 * Array marker: when it is null or empty, getDisplayName shows the plain physical name;
	 * otherwise it prefixes the field's position among fields with the same name.
	 */
	private String array;
	private String length;
	private String fieldType;
	private String includeStructurePath;
	private String includeStructureName;
	
	private String status;
	private String assertType;
	private String expected;
	/**
	 * Starts as an empty string rather than null; nested clones and new fields keep this default.
	 */
	private String value = "";
	private String resultMessage;
	
	/**
	 * Nested data object owned by this field; it stays null until setIncludeDataObject, clone or
	 * addMapDataField sets it.
	 */
	private TestDataObjectModel includeDataObject;
	
	/**
	 * Set only when the constructor's listener is a TestDataObjectModel; getIndex needs it.
	 */
	private TestDataObjectModel parentDataObject;
	
	private String field;
	private String valueOfField = "";
	
	/**
	 * True for key/value fields created by addMapDataField; the first clone method copies it.
	 */
	private boolean isMapDataObjectField;
	
	public String getField() {
		return field;
	}

	public void setField(String field) {
		this.field = field;
	}

	public String getValueOfField() {
		return valueOfField;
	}

	public void setValueOfField(String valueOfField) {
		this.valueOfField = valueOfField;
	}

	/**
	 * modify* methods store the value and fire the given type with the new value, while the
	 * matching set* methods store it silently, as clone does while building copies.
	 */
	public void modifyField(String type, String field) {
		this.field = field;
		fireModelChange(type, field);
	}
	
	public void modifyValueOfField(String type, String ValueOfField) {
		this.valueOfField = ValueOfField;
		fireModelChange(type, ValueOfField);
	}
	
	public TestDataFieldModel(IProject project, IModelChangeListener parent) {
		super(project);
		// Registering parent is what carries this field's notifications upward; only a
		// TestDataObjectModel parent also becomes parentDataObject for index lookups.
		addModelListener(parent);
		if (parent instanceof TestDataObjectModel) {
			this.parentDataObject = (TestDataObjectModel) parent;
		}
	}
	
	public TestDataFieldModel[] getIncludeFields() {
		if (includeDataObject == null) {
			// Returns null rather than an empty array when there is no nested object.
			return null;
		}
		return includeDataObject.getDataFieldModelList().toArray(new TestDataFieldModel[0]);
	}
	
	public void setIncludeDataObject(TestDataObjectModel testDataObject) {
		this.includeDataObject = testDataObject;				
	}	
	
	public void modelChanged(String type, String property) {
		fireModelChange(type, property);	
	}

	/**
	 * @param dataField
	 * @param valueCopy
	 * @return
	 */
	public static TestDataFieldModel clone(IProject project, TestDataObjectModel parent, TestDataFieldModel dataField, boolean valueCopy) {
		// The copy listens through parent, the object passed in, not through the source field's
		// own parent.
		TestDataFieldModel field = new TestDataFieldModel(project, parent);

		field.setArray(dataField.getArray());
		field.setPhysicalName(dataField.getPhysicalName());
		field.setLogicalName(dataField.getLogicalName());
		field.setFieldType(dataField.getFieldType());
		field.setIncludeStructureName(dataField.getIncludeStructureName());
		field.setIncludeStructurePath(dataField.getIncludeStructurePath());
		field.setLength(dataField.getLength());
		field.setMapDataObjectField(dataField.isMapDataObjectField());
		
		// Nested fields are cloned recursively with valueCopy false, so only the top field's value
		// can be copied, and nested copies keep the empty default value.
		if (dataField.getIncludeDataObject() != null) {
			// Passing field as the listener means changes in the copied nested fields climb to the
			// new field, not to the source.
			TestDataObjectModel includeDataObject = new TestDataObjectModel(field, project);
			field.setIncludeDataObject(includeDataObject);
			
			List includeFieldList = dataField.getIncludeDataObject().getDataFieldModelList();
			Iterator iter = includeFieldList.iterator();
			while (iter.hasNext()) {
				TestDataFieldModel fieldModel = (TestDataFieldModel) iter.next();
				includeDataObject.getDataFieldModelList().add(clone(project, includeDataObject, fieldModel, false));
			}
		}
		
		// For example, TestDataObjectModel.addDataFieldArray clones with false, so a new array
		// element copies the structure but starts with an empty value.
		if (valueCopy) {
			field.setValue(dataField.getValue());			
		}
		
		// valueOfField and field are copied whatever valueCopy says.
		field.setValueOfField(dataField.getValueOfField());
		field.setField(dataField.getField());
		return field;
	}

	/**
	 * map 형태의 key/value 필드를 하위 데이터 오브젝트에 추가한다.
	 */
	public void addMapDataField() {
		// The nested object is created lazily with this field as its listener; later calls append
		// more pairs to the same object.
		if (includeDataObject == null) {
			includeDataObject = new TestDataObjectModel(this, getProject());			
		}
		TestDataFieldModel testDataFieldModel = new TestDataFieldModel(getProject(), includeDataObject);
		// No change event is fired; the pair is flagged as a map field so that clones keep the
		// flag.
		testDataFieldModel.setArray("");
		testDataFieldModel.setFieldType("String");	//String Type
		testDataFieldModel.setPhysicalName("key");
		testDataFieldModel.setValue("value");
		testDataFieldModel.setMapDataObjectField(true);
		includeDataObject.getDataFieldModelList().add(testDataFieldModel);		
	}

	public String getArray() {
		return array;
	}
	
	/**
	 * Example: with a non-empty array marker and getIndex returning 2, the result is "[2]"
	 * followed by the physical name. When getIndex is -1 (no parent data object, or this field is
	 * not in its list), only the plain physical name is returned.
	 */
	public String getDisplayName() {
		if (array == null || "".equals(array)) {			
			return physicalName;
		}
		
		if (getIndex() != -1) {
			return "[" + getIndex() + "]" + physicalName;
		}
		
		return physicalName;
	}
	
	/**
	 * indexOf counts only the earlier fields that share this physical name, so for a list a, b, a
	 * the second a gets index 1.
	 */
	public int getIndex() {
		if (parentDataObject != null) {
			return parentDataObject.indexOf(this);	
		}
		return -1;
	}
	
	public String getFieldType() {
		return fieldType;
	}

	public String getIncludeStructureName() {
		return includeStructureName;
	}

	public String getIncludeStructurePath() {
		return includeStructurePath;
	}

	public String getLength() {
		return length;
	}

	public String getValue() {
		return value;
	}
	
	public void setArray(String array) {
		this.array = array;
	}
	public void setFieldType(String fieldType) {
		this.fieldType = fieldType;
	}
	/**
	 * Same as setFieldType but also fires the given type, so parent objects hear of the change.
	 */
	public void modifyFieldType(String type, String fieldType) {
		this.fieldType = fieldType;
		fireModelChange(type, fieldType);
	}
	public void setIncludeStructureName(String includeStructureName) {
		this.includeStructureName = includeStructureName;
	}
	public void setIncludeStructurePath(String includeStructurePath) {
		this.includeStructurePath = includeStructurePath;
	}
	public void setLength(String length) {
		this.length = length;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public void modifyValue(String type, String value) {
		this.value = value;
		fireModelChange(type, value);
	}
	
	public void modifyExpected(String type, String value) {
		this.expected = value;
		fireModelChange(type, value);
	}
	
	public void modifyAssertType(String type, String value) {
		this.assertType = value;
		fireModelChange(type, value);
	}

	public String getLogicalName() {
		return logicalName;
	}

	public String getPhysicalName() {
		return physicalName;
	}

	public void setLogicalName(String logicalName) {
		this.logicalName = logicalName;
	}

	public void setPhysicalName(String physicalName) {
		this.physicalName = physicalName;
	}

	public void modifyPhysicalName(String type, String physicalName) {
		this.physicalName = physicalName;
		fireModelChange(type, physicalName);		
	}
	
	public TestDataObjectModel getIncludeDataObject() {
		return includeDataObject;
	}	

	public TestDataObjectModel getParentDataObject() {
		return parentDataObject;
	}

	/**
	 * @return the assertType
	 */
	public String getAssertType() {
		return assertType;
	}

	/**
	 * @param assertType the assertType to set
	 */
	public void setAssertType(String assertType) {
		this.assertType = assertType;
	}

	/**
	 * @return the expected
	 */
	public String getExpected() {
		return expected;
	}

	/**
	 * @param expected the expected to set
	 */
	public void setExpected(String expected) {
		this.expected = expected;
	}

	public String getResultMessage() {
		return resultMessage;
	}

	public void setResultMessage(String resultMessage) {
		this.resultMessage = resultMessage;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public boolean isMapDataObjectField() {
		return isMapDataObjectField;
	}

	public void setMapDataObjectField(boolean isMapDataObjectField) {
		this.isMapDataObjectField = isMapDataObjectField;
	}

	/**
	 * field를 clone 한다.
	 * @param project
	 * @param parent
	 * @param dataField
	 * @return
	 */
	public static TestDataFieldModel clone(IProject project, TestDataObjectModel parent,
			TestDataField dataField) {

		// Copies from a TestDataField: array size becomes the array marker, type becomes the field
		// type, and include class and package become the include structure name and path. No
		// values are copied, and the map flag keeps its false default.
		TestDataFieldModel field = new TestDataFieldModel(project, parent);

		field.setArray(dataField.getArraySize());
		field.setPhysicalName(dataField.getPhysicalName());
		field.setLogicalName(dataField.getLogicalName());
		field.setFieldType(dataField.getType());
		field.setIncludeStructureName(dataField.getIncludeClassName());
		field.setIncludeStructurePath(dataField.getIncludePackage());
		field.setLength(dataField.getLength());

		// Recurses through the nested TestDataField list, building a nested model for each entry
		// under a new include object that listens to the copy.
		if (dataField.getTestDataObject() != null) {
			TestDataObjectModel includeDataObject = new TestDataObjectModel(field, project);
			field.setIncludeDataObject(includeDataObject);

			List includeFieldList = dataField.getTestDataObject().getTestDataFieldList();
			Iterator iter = includeFieldList.iterator();
			while (iter.hasNext()) {
				TestDataField fieldModel = (TestDataField) iter.next();
				includeDataObject.getDataFieldModelList().add(clone(project, includeDataObject, fieldModel));
			}
		}

		return field;
	}
}
