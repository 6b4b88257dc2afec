// Stand-in for the framework runtime's service group meta: the root of <sg>/META-INF/servicegroup.xml.
package com.renmeno.proobject.meta.servicegroup;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "serviceGroup")
@XmlAccessorType(XmlAccessType.FIELD)
public class ServiceGroupMeta {
	private String groupName;
	private String applicationName;
	@XmlElement(name = "service")
	private List<ServiceMeta> serviceObject;

	public String getGroupName() {
		return groupName;
	}
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	public String getApplicationName() {
		return applicationName;
	}
	public void setApplicationName(String applicationName) {
		this.applicationName = applicationName;
	}
	public List<ServiceMeta> getServiceObject() {
		if (serviceObject == null) {
			serviceObject = new ArrayList<ServiceMeta>();
		}
		return serviceObject;
	}
}
