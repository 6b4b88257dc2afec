package com.alveria.proobject.tools.tester.ui.editor.model;

import com.renmeno.proobject.model.ObjectFactory;
import com.renmeno.proobject.model.TestDataFieldType;
import com.renmeno.proobject.model.dto.DtoFieldType;
import com.renmeno.proobject.model.dto.DtoType;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.core.resources.IProject;

/**
 * 사용자가 Target DTO의 테스트할 필드에 대한 input값을 입력했을때 
 * 그 Model 정보를 저장해 놓기 위한 Model 객체이다. 
 * 필드에 대한 Input 값을 담는 필드 목록인 dataFieldModelList를 관리한다.
 */
public class TestDataObjectModel extends AbstractModel implements IModelChangeListener {
	
	/**
	 * Dto에 대한 foundation 객체 type(DtoFieldType)을 가진다. 
	 */
	DtoType structureImpl;
	
	/**
	 * i/o 변수 목록들을 가져온다.
	 * @return
	 */
	public List<DtoFieldType> getStructureField() {
		// Null when no DtoType has been assigned.
		if (structureImpl != null) {
			return structureImpl.getDtoField();
		}
		return null;
	}
	
	/**
	 * 각 data field에 대한 data field model 목록
	 */
	private List<TestDataFieldModel> dataFieldModelList = new LinkedList<TestDataFieldModel>();
	
	/**
	 * dataFieldModelList 필드에 대한 getter를 제공한다.
	 * @return dataFieldModelList 필드들
	 */
	public List<TestDataFieldModel> getDataFieldModelList() {
		// Returns the live list. Callers such as clone add to it directly, and no event is fired.
		return dataFieldModelList;
	}
	
	/**
	 * dataFieldModelList에 필드를 추가한다.
	 * @param dataField 필드에 대한 데이터 모델 필드 
	 */
	public void addDataFieldModel(TestDataFieldModel dataField) {
		dataFieldModelList.add(dataField);
	}

	public void addDataFieldModel(int index, TestDataFieldModel dataField) {
		// The insertion methods fire no event. Only removal and addDataFieldArray fire
		// INPUT_DATA_MODIFIED.
		dataFieldModelList.add(index, dataField);
	}

	public void removeDataFieldModel(TestDataFieldModel dataField) {
		dataFieldModelList.remove(dataField);
		fireModelChange(IModelChangeListener.INPUT_DATA_MODIFIED, "");
	}

	public void addDataFieldModel(TestDataFieldModel dataField, TestDataFieldModel prevField) {
		int index = -1;
		// Does nothing if prevField is not in the list.
		if ((index = dataFieldModelList.indexOf(prevField)) > -1) {
			dataFieldModelList.add(index+1, dataField);
		}
	}

	/**
	 * @param prevField
	 */
	public void addDataFieldArray(TestDataFieldModel prevField) {
		TestDataFieldType testDataField = new ObjectFactory().createTestDataFieldType();
		testDataField.setFieldName(prevField.getPhysicalName());
		// Adds an array element as a value-free copy of prevField, placed right after it.
		TestDataFieldModel dataField = TestDataFieldModel.clone(getProject(), this, prevField, false);
		addDataFieldModel(dataField, prevField);
		
		fireModelChange(IModelChangeListener.INPUT_DATA_MODIFIED, "");
	}

	/**
	 * @param parent
	 * @param project
	 */
	public TestDataObjectModel(IModelChangeListener parent, IProject project) {
		super(project);
		
		// A null parent is allowed and leaves the object without a listener.
		if (parent != null) {
			addModelListener(parent);	
		}
	}

	public void modelChanged(String type, String property) {
		fireModelChange(type, property);
	}

	
	/**
	 * Returns the position of model among the fields sharing its physical name. Example: in [a, b,
	 * a] the second a gives 1. Every field before the match must have a non-null physical name.
	 */
	public int indexOf(TestDataFieldModel model) {
		Iterator<TestDataFieldModel> iter = dataFieldModelList.iterator();
		int index = 0;
		while (iter.hasNext()) {
			TestDataFieldModel field = iter.next();
			if (field.equals(model)) {
				return index;
			} else {
				if (field.getPhysicalName().equals(model.getPhysicalName())) {
					index++;
				}
			}
		}
		return -1;
	}
	
	/**
	 * @param model
	 * @return
	 */
	public int getSiblingCount(TestDataFieldModel model) {
		// Counts all fields with the model's physical name, including the model itself if listed.
		// Example: [a, b, a] gives 2 for a.
		Iterator<TestDataFieldModel> iter = dataFieldModelList.iterator();
		int count = 0;
		while (iter.hasNext()) {
			TestDataFieldModel field = iter.next();
			if (field.getPhysicalName().equals(model.getPhysicalName())) {
				count++;
			}
		}
		return count;
	}
}
