/*
 * Contract for components that supply test data for a service model from a test data source.
 */
package com.alveria.proobject.tools.tester.core;

import com.renmeno.proobject.model.TestDataSrcType;

public interface ITestDataProvider {

	public static final String PROFRAME_TEST_DATA_FILE_PROVIDER = "ProFrameTestDataFileProvider";
	
	public void provide(String svcMdlId, TestDataSrcType testDataSrc);
	
}
