package com.alveria.proobject.tools.tester.core;

import com.renmeno.proobject.model.TestDataSrcType;
import com.alveria.proobject.tools.tester.util.TestCaseContext;

import java.io.File;
import java.util.List;

/**
 * Test값과 관련된 객체 생성
 */
@SuppressWarnings("nls")
public class ProObjectTestDataFileProvider implements ITestDataProvider {

	// 프로젝트 Root 경로
	private String projectRootPath;

	/**
	 * 생성자
	 */
	public ProObjectTestDataFileProvider(String projectRootPath) {
		this.projectRootPath = projectRootPath;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void provide(String testDataFileRef, TestDataSrcType testDataSrc) {

		try {
			// 테스트 데이터 파일이름을 이용해서 테스트 데이터 파일 객체 생성
			File testDataFile = new File(this.projectRootPath, testDataFileRef);
			// The file reference is resolved against the project root. A missing file or a parse
			// error is only printed and leaves testDataSrc unchanged.
			if (testDataFile.exists() == false) {
				throw new Exception("input test data file not found: " + testDataFile);
			}

			// 테스트 데이터 파일 객체를 이용해서 테스트 데이터 Schema 객체 생성
			TestDataSrcType src = (TestDataSrcType) TestCaseContext.unmarshal(testDataFile);

			// Fields are appended to testDataSrc, so providing the same file twice adds its fields
			// twice.
			List testDataField = src.getTestDataField();

			if (testDataField != null) {
				// 읽어들인 테스트 데이터 필드를 전달받은 객체에 추가
				testDataSrc.getTestDataField().addAll(testDataField);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
