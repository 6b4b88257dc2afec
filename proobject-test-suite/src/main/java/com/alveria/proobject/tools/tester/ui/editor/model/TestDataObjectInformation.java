package com.alveria.proobject.tools.tester.ui.editor.model;

/**
 * test case에서 사용할 dto 객체 정보
 *
 */
public class TestDataObjectInformation {
	
	/**
	 * physical name
	 */
	private String physicalName;
	
	/**
	 * logical name
	 */
	private String logicalName;	
	
	/**
	 * dto file의 resource path
	 */
	private String resourcePath;
	
	/**
	 * Names of one DTO for a test case. The no-argument constructor leaves all three fields null
	 * until they are set.
	 */
	public String getLogicalName() {
		return logicalName;
	}

	/**
	 * TestDataObjectInformation 객체를 생성한다.
	 * @param physicalName
	 * @param logicalName
	 * @param resourcePath
	 */
	public TestDataObjectInformation(String physicalName, String logicalName, String resourcePath) {
		this.physicalName = physicalName;
		this.logicalName = logicalName;
		this.resourcePath = resourcePath;
	}
	
	/**
	 * TestDataObjectInformation 객체를 생성한다.
	 */
	public TestDataObjectInformation() {		
	}
	
	public void setLogicalName(String logicalName) {
		this.logicalName = logicalName;
	}

	public String getPhysicalName() {
		return physicalName;
	}
	
	public void setPhysicalName(String physicalName) {
		this.physicalName = physicalName;
	}
	
	/**
	 * resourcePath attribute의 값을 반환한다.
	 * @return resourcePath attribute를 반환한다.
	 */
	public String getResourcePath() {
		return resourcePath;
	}

	/**
	 * resourcePath attribute의 값을 설정한다.
	 * @param resourcePath resourcePath attribute로 설정할 값.
	 */
	public void setResourcePath(String resourcePath) {
		this.resourcePath = resourcePath;
	}
}
