// Stand-in for the framework runtime's service object meta: the root of meta/<package>/<Service>.so.
package com.renmeno.proobject.model.serviceobject;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Names of the service and of its input and output DTOs; resource paths are package paths with
 * slashes ("com/sample/greet").
 */
@XmlRootElement(name = "serviceObject")
@XmlAccessorType(XmlAccessType.FIELD)
public class ServiceObjectType {
	private String physicalName;
	private String logicalName;
	private String resourcePath;
	private DataObjectRef inputDo;
	private DataObjectRef outputDo;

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
	public String getResourcePath() {
		return resourcePath;
	}
	public void setResourcePath(String resourcePath) {
		this.resourcePath = resourcePath;
	}
	public DataObjectRef getInputDo() {
		return inputDo;
	}
	public void setInputDo(DataObjectRef inputDo) {
		this.inputDo = inputDo;
	}
	public DataObjectRef getOutputDo() {
		return outputDo;
	}
	public void setOutputDo(DataObjectRef outputDo) {
		this.outputDo = outputDo;
	}

	@XmlAccessorType(XmlAccessType.FIELD)
	public static class DataObjectRef {
		private String physicalName;
		private String logicalName;
		private String resourcePath;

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
		public String getResourcePath() {
			return resourcePath;
		}
		public void setResourcePath(String resourcePath) {
			this.resourcePath = resourcePath;
		}
	}
}
