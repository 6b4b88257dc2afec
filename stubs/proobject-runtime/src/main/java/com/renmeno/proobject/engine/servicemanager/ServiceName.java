// Stand-in for the framework runtime's service name as the service manager uses it.
package com.renmeno.proobject.engine.servicemanager;

public class ServiceName extends com.renmeno.proobject.core.service.ServiceName {

	public ServiceName(String name) {
		super(name);
	}
}
