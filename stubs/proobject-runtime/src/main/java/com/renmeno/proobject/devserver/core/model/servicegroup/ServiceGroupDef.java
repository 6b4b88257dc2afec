// Stand-in for the framework runtime's service group definition of the development server.
package com.renmeno.proobject.devserver.core.model.servicegroup;

import java.util.ArrayList;
import java.util.List;

public class ServiceGroupDef {
	private String serviceGroupName;
	private List<ServiceDef> serviceDef;

	public String getServiceGroupName() {
		return serviceGroupName;
	}
	public void setServiceGroupName(String serviceGroupName) {
		this.serviceGroupName = serviceGroupName;
	}
	public List<ServiceDef> getServiceDef() {
		if (serviceDef == null) {
			serviceDef = new ArrayList<ServiceDef>();
		}
		return serviceDef;
	}
}
