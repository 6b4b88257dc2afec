/*
 * Declares the name, description and operation accessors shared by test models, along with string
 * codes and display names for operation kinds.
 */
package com.alveria.proobject.tools.tester.ui.editor.model;

import java.util.List;

public interface ITestModel {
	/**
	 * These codes and display names repeat the values declared in AbstractModel; AbstractModel
	 * also declares a job operation type that is not repeated here.
	 */
	String SVC_OPERATION = "SVC_OPERATION";
	String BIZ_OPERATION = "BIZ_OPERATION";
	String DATA_OPERATION = "DATA_OPERATION";
	String DBIO_PERSIST = "DBIO_PERSIST";
	String DBIO_VIEW = "DBIO_VIEW";
	String DBIO_EXECUTE = "DBIO_EXECUTE";
	
	String svcOperationTypeDisplayName = "Service Operation";
	String bizOperationTypeDisplayName = "Business Operation";
	String dbioPersistTypeDisplayName = "Dbio Persist";
	String dbioViewTypeDisplayName = "Dbio View";
	String dbioExecuteTypeDisplayName = "Dbio Execute";
	String dbioDefaultMethod = "select";
	
	String dataOperationTypeDisplayName = "Data Operation";

	String getDescription(); // property에 대한 doc 얻어옴
	String getLogicalName();
	String getPhysicalName();

	void setDescription(String value); // property에 대한 doc 설정
	void setLogicalName(String value);
	void setPhysicalName(String value);

	List getOperation();

}
