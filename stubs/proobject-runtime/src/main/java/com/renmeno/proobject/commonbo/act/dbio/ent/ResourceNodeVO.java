// Stand-in for the framework runtime's resource node: the names and resource path of one meta
// resource, such as a DTO.
package com.renmeno.proobject.commonbo.act.dbio.ent;

public class ResourceNodeVO {
	private final String physicalName;
	private final String logicalName;
	private final String resourcePath;

	/**
	 * resourcePath is slash separated, e.g. "com/sample/greet".
	 */
	public ResourceNodeVO(String physicalName, String logicalName, String resourcePath) {
		this.physicalName = physicalName;
		this.logicalName = logicalName;
		this.resourcePath = resourcePath;
	}
	public String getPhysicalName() {
		return physicalName;
	}
	public String getLogicalName() {
		return logicalName;
	}
	public String getResourcePath() {
		return resourcePath;
	}
}
