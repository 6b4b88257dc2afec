/*
 * Wraps a service group definition and looks up its services by qualified name.
 */
package com.alveria.proobject.tools.tester.core;

import com.renmeno.proobject.devserver.core.model.servicegroup.ServiceDef;
import com.renmeno.proobject.devserver.core.model.servicegroup.ServiceGroupDef;

import java.util.Iterator;
import java.util.List;

public class LocalApplicationDef {
	
	private ServiceGroupDef serviceGroupDef = null;
	
	public LocalApplicationDef(ServiceGroupDef serviceGroupDef){
		this.serviceGroupDef = serviceGroupDef;
	}
	
	public LocalServiceDef findServiceByQName(String qualifiedName) {
		LocalServiceDef svcDef = null;
		
		// A null name or a missing service list yields null.
		if (qualifiedName == null) return null;
		
		List list = serviceGroupDef.getServiceDef();
		if (list == null) return svcDef;
		
		Iterator iter = list.iterator();
		// The whole list is scanned, so when several services share the name the last one wins;
		// each match creates a new LocalServiceDef wrapper.
		while (iter.hasNext()) {
			ServiceDef serviceDef = (ServiceDef)iter.next();
			if (qualifiedName.equals(serviceDef.getSvcMdlname()))
				svcDef = new LocalServiceDef(serviceDef);
		}
		return svcDef;
	}

	public String getServiceGroupName() {
		return serviceGroupDef.getServiceGroupName();
	}
}
