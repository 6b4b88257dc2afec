package com.alveria.proobject.tools.tester.ui.editor.model;

import java.util.List;

/**
 * Test Suite Editor에서 쓰이는 모델중 suite과 case를 정의
 *
 */
public interface ITestRootModel {

	/**
	 * Implemented by TestCaseModel and TestDataModel. getOperation may return null for data
	 * models.
	 */
	String getDescription(); // property에 대한 doc 얻어옴
	String getLogicalName();
	String getPhysicalName();
	void setDescription(String value); // property에 대한 doc 설정
	void setLogicalName(String value);
	void setPhysicalName(String value);
	List getOperation();
	void addOperation(TestOperationModel operation);
	void removeOperation(TestOperationModel operation);

}
