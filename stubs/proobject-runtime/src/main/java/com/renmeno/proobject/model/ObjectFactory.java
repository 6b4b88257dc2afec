// Stand-in for the framework runtime's JAXB object factory of the test model; its element
// declarations are the root elements of the test files.
package com.renmeno.proobject.model;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * Roots: testSuite, testcase, testData (a .testdata file) and testOperation (a .testcase file,
 * as written by the test case generator).
 */
@XmlRegistry
public class ObjectFactory {
	private final static QName _TestSuite_QNAME = new QName("", "testSuite");
	private final static QName _Testcase_QNAME = new QName("", "testcase");
	private final static QName _TestData_QNAME = new QName("", "testData");
	private final static QName _TestOperation_QNAME = new QName("", "testOperation");

	public TestSuiteType createTestSuiteType() {
		return new TestSuiteType();
	}
	public TestCaseType createTestCaseType() {
		return new TestCaseType();
	}
	public TestDataType createTestDataType() {
		return new TestDataType();
	}
	public TestOperationType createTestOperationType() {
		return new TestOperationType();
	}
	public OperationTestType createOperationTestType() {
		return new OperationTestType();
	}
	public OperationTestType.AssertException createOperationTestTypeAssertException() {
		return new OperationTestType.AssertException();
	}
	public TestDataObjectType createTestDataObjectType() {
		return new TestDataObjectType();
	}
	public TestDataFieldType createTestDataFieldType() {
		return new TestDataFieldType();
	}
	public TestOperationExternalType createTestOperationExternalType() {
		return new TestOperationExternalType();
	}
	public TestSuiteExternalType createTestSuiteExternalType() {
		return new TestSuiteExternalType();
	}

	@XmlElementDecl(namespace = "", name = "testSuite")
	public JAXBElement<TestSuiteType> createTestSuite(TestSuiteType value) {
		return new JAXBElement<TestSuiteType>(_TestSuite_QNAME, TestSuiteType.class, null, value);
	}
	@XmlElementDecl(namespace = "", name = "testcase")
	public JAXBElement<TestCaseType> createTestcase(TestCaseType value) {
		return new JAXBElement<TestCaseType>(_Testcase_QNAME, TestCaseType.class, null, value);
	}
	@XmlElementDecl(namespace = "", name = "testData")
	public JAXBElement<TestDataType> createTestData(TestDataType value) {
		return new JAXBElement<TestDataType>(_TestData_QNAME, TestDataType.class, null, value);
	}
	@XmlElementDecl(namespace = "", name = "testOperation")
	public JAXBElement<TestOperationType> createTestOperation(TestOperationType value) {
		return new JAXBElement<TestOperationType>(_TestOperation_QNAME, TestOperationType.class, null, value);
	}
}
