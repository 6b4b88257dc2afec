// Stand-in for the framework runtime's application meta: the root of <app>/META-INF/application.xml.
package com.renmeno.proobject.meta.application;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * name is what the application manager registers under, applicationName what the runner uses;
 * both fall back to the part of resourcePath before "/META-INF" when empty.
 */
@XmlRootElement(name = "application")
@XmlAccessorType(XmlAccessType.FIELD)
public class ApplicationMeta {
	private String name;
	private String applicationName;
	private String physicalName;
	private String resourcePath;
	private List<SystemContextConfig> systemContext;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getApplicationName() {
		return applicationName;
	}
	public void setApplicationName(String applicationName) {
		this.applicationName = applicationName;
	}
	public String getPhysicalName() {
		return physicalName;
	}
	public void setPhysicalName(String physicalName) {
		this.physicalName = physicalName;
	}
	public String getResourcePath() {
		return resourcePath;
	}
	public void setResourcePath(String resourcePath) {
		this.resourcePath = resourcePath;
	}
	public List<SystemContextConfig> getSystemContext() {
		if (systemContext == null) {
			systemContext = new ArrayList<SystemContextConfig>();
		}
		return systemContext;
	}
}
