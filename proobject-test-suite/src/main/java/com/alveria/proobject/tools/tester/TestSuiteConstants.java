/*
 * Shared string constants: file extensions for suite, case and data files, the JAXB model package
 * name, the UTF-8 encoding and the include field type.
 */
package com.alveria.proobject.tools.tester;

public class TestSuiteConstants {

	public static final String TEST_SUITE_FILE_EXTENSION = "test";
	public static final String JAXB_MODEL_NAME = "com.alveria.proframe.tools.tester.model";
	public static final String ENCODING = "UTF-8";
	public static final String INCLUDE_FIELD_TYPE = "include";
	public static final String TEST_CASE_FILE_EXTENSION = "testcase";
	public static final String TEST_DATA_FILE_EXTENSION = "testdata";
}
