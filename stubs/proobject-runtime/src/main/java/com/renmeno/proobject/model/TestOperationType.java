// Stand-in for the framework runtime's test model: a test case (root of a .testcase file), an
// operation test with its own names and target environment.
package com.renmeno.proobject.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class TestOperationType extends OperationTestType {
	private String physicalName;
	private String logicalName;
	private String objectType;
	private String targetAppName;
	private String targetProjectRootPath;
	private String targetHostAddress;
	private String targetUser;
	private String resultMessage;

	public String getPhysicalName() {
		return physicalName;
	}
	public void setPhysicalName(String physicalName) {
		this.physicalName = physicalName;
	}
	public String getLogicalName() {
		return logicalName;
	}
	public void setLogicalName(String logicalName) {
		this.logicalName = logicalName;
	}
	public String getObjectType() {
		return objectType;
	}
	public void setObjectType(String objectType) {
		this.objectType = objectType;
	}
	public String getTargetAppName() {
		return targetAppName;
	}
	public void setTargetAppName(String targetAppName) {
		this.targetAppName = targetAppName;
	}
	public String getTargetProjectRootPath() {
		return targetProjectRootPath;
	}
	public void setTargetProjectRootPath(String targetProjectRootPath) {
		this.targetProjectRootPath = targetProjectRootPath;
	}
	public String getTargetHostAddress() {
		return targetHostAddress;
	}
	public void setTargetHostAddress(String targetHostAddress) {
		this.targetHostAddress = targetHostAddress;
	}
	public String getTargetUser() {
		return targetUser;
	}
	public void setTargetUser(String targetUser) {
		this.targetUser = targetUser;
	}
	public String getResultMessage() {
		return resultMessage;
	}
	public void setResultMessage(String resultMessage) {
		this.resultMessage = resultMessage;
	}
}
