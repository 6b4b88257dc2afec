/*
 * Checks an operation's output test data against its expected test data and reports each failed
 * assertion to a StatusMonitor. process pairs output and expected data objects by position and
 * hands each pair to compareInternal, which walks the output fields, finds the matching expected
 * field by name and occurrence, evaluates its assert type and writes the verdict back onto the
 * output field. Included data objects are compared recursively. postProcess is a separate step
 * that fails the test when an expected exception was not thrown.
 */
package com.alveria.proobject.tools.tester.core;

import com.renmeno.proobject.model.OperationTestType;
import com.renmeno.proobject.model.TestDataFieldType;
import com.renmeno.proobject.model.TestDataObjectType;

import java.util.Iterator;
import java.util.List;

/**
 * Assert 결과 Utility
 */
public class AssertUtil {

	private static final String STATUS_SUCCESS = "success";
	private static final String STATUS_FAILURE = "failure";
	
	private static final String ASSERT_EQUALS = "assertEquals";
	private static final String ASSERT_NULL = "assertNull";
	private static final String ASSERT_NOTNULL = "assertNotNull";
	private static final String ASSERT_TRUE = "assertTrue";
	private static final String ASSERT_FALSE = "assertFalse";

	
	public static void process(OperationTestType testCase, StatusMonitor monitor) {
		System.out.println("Assertion processing...");
		List expected = testCase.getExpectedTestData();
		List result = testCase.getOutputTestData();
		
		// Without output data nothing is checked; output objects beyond the expected list's length
		// are skipped.
		if(result == null)
			return;
		
		for(int i=0; i< result.size(); i++) {
			TestDataObjectType resultDataObject = (TestDataObjectType)result.get(i);
			if(expected.size() > i) {
				TestDataObjectType exptecedDataObject = (TestDataObjectType)expected.get(i); 
				compare(exptecedDataObject, resultDataObject, monitor);
			}
		}
	}
	/**
	 * 결과값 비교.
	 * @param exptecedDataObject expected dataObject
	 * @param resultDataObject result dataObject.
	 */
	public static void compare(TestDataObjectType exptecedDataObject, TestDataObjectType resultDataObject, StatusMonitor monitor) {
		compareInternal(exptecedDataObject, resultDataObject, monitor);
	}
	
	/**
	 * 결과값 비교.
	 * @param exptecedDataObject expected dataObject
	 * @param resultDataObject result dataObject.
	 */
	private static void compareInternal(TestDataObjectType exptecedDataObject, TestDataObjectType resultDataObject, StatusMonitor monitor) {
		
		if(resultDataObject == null || resultDataObject == null)
			return;

		List fields = resultDataObject.getTestDataField();
		
		String previousFieldName = "";
		int arrayIndex = 0;
		for(int i=0; i<fields.size(); i++) {
			// result 1개 선택
			TestDataFieldType field = (TestDataFieldType)fields.get(i);
			// field name
			String fieldName = field.getFieldName();

			// Consecutive repeats of a name are treated as array elements: for fields a, b, b, c
			// the indices are 0, 0, 1, 0, so the second b is matched with the second expected b.
			if(previousFieldName.equals(fieldName)) {
				arrayIndex ++;
			}
			else {
				arrayIndex = 0;
			}
			
			// 이전 필드이름과 현필드이름이 같으면 배열로 판단
			// arrayIndex가 커진다.
			
			// 기대결과 찾음
			TestDataFieldType expectedField = findField(exptecedDataObject, fieldName, arrayIndex);
			// Output fields with no counterpart in the expected data are not asserted and keep
			// their existing status.
			if(expectedField == null) {
				continue;
			}
			if(field.getIncludeDataObject() != null) {
				// include type 인 경우 다시 재귀적으로 호출.
				TestDataObjectType includeDataObject = field.getIncludeDataObject();
				TestDataObjectType expectedIncludeDataObject = expectedField.getIncludeDataObject();
				// A missing expected include makes findField return null for every nested field,
				// so nothing inside it is asserted.
				compareInternal(expectedIncludeDataObject, includeDataObject, monitor);
			}
			else {
				// 결과
				String result = field.getValue();
				// nullvalue
				if(field.isNullValue()) {
					// The null-value flag wins over any stored value string.
					result = null;
				}
				// 기대값.
				String expected =expectedField.getExpected(); 
				String assertType = expectedField.getAssertType();
				
				// An unknown or unset assert type leaves the status at success with an empty
				// message.
				String status = STATUS_SUCCESS;
				String resultMessage = "";				
				// result / expected 비교.
				if(ASSERT_EQUALS.equals(assertType)) {
					// 기대값이 있으면 서로 비교
					if(expected != null && result != null &&
							expected.equals(result.toString()))
						status = STATUS_SUCCESS;
					else {
						// Equality is an exact string comparison, and a null on either side fails,
						// even when both are null.
						status = STATUS_FAILURE;
						resultMessage = "the result value is " + result + ", expected is " + expected;
						monitor.fail(resultMessage);
						System.out.println("Assertion Failed: " + resultMessage);
					}
				}
				else if(ASSERT_NULL.equals(assertType)) {
					//respose 값이 null 이여야 함.
					if(result == null)
						status = STATUS_SUCCESS;
					else {
						status = STATUS_FAILURE;
						resultMessage = "the result value is not null: " +result +", expected null value.";
						monitor.fail(resultMessage);
						System.out.println("Assertion Failed: " + resultMessage);
					}
				}
				else if(ASSERT_NOTNULL.equals(assertType)) {
					if(result != null)
						status = STATUS_SUCCESS;
					else {
						status = STATUS_FAILURE;
						resultMessage = "the result value is null, expected not null";
						monitor.fail(resultMessage);
						System.out.println("Assertion Failed: " + resultMessage);
					}
				}
				else if(ASSERT_TRUE.equals(assertType)) {
				}
				else if(ASSERT_FALSE.equals(assertType)) {
				}
				
				// The expected value and assert type are copied onto the output field so the
				// result data carries the full verdict.
				field.setStatus(status);
				field.setResultMessage(resultMessage);
				field.setExpected(expected);
				field.setAssertType(assertType);
			}
			
			previousFieldName = fieldName;
		}
	}
	
	/**
	 * dataobjecttype에서 fieldName과 일치하는 field를 찾는다.
	 * @param testDataObject
	 * @param fieldName
	 * @return
	 */
	private static TestDataFieldType findField(TestDataObjectType testDataObject, String fieldName, int arrayIndex) {

		if(testDataObject == null || fieldName == null) 
			return null;
		
		Iterator iter = testDataObject.getTestDataField().iterator();
		int cnt = 0;
		while (iter.hasNext()) {
			TestDataFieldType field = (TestDataFieldType) iter.next();			
			if(fieldName.equals(field.getFieldName())) {
				// cnt counts only fields with the requested name, so arrayIndex picks the n-th
				// occurrence; e.g. index 1 returns the second field named b.
				if(arrayIndex == cnt)
					return field;
				cnt++;
			}
		}
		return null;
	}
	
	/**
	 * exception 테스트시 결과 관련 후처리.
	 * @param testCase
	 * @param monitor
	 */
	public static void postProcess(OperationTestType testCase, StatusMonitor monitor) {
		
		// expected exception인 경우
		if(testCase.getAssertException() != null && testCase.getAssertException().isEnabled()) {
			// Applies only when the expected-exception setting exists and is enabled; the monitor
			// must already have recorded whether the operation threw.
			if(!monitor.isExceptionThrowed()) {
				monitor.fail("expected exception. The operation did not throw an exception.");
			}
		}
	}

}
