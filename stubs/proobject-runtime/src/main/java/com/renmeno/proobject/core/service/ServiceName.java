// Stand-in for the framework runtime's service name: parses "application.servicegroup.service".
package com.renmeno.proobject.core.service;

import com.renmeno.proobject.engine.exception.ServiceNameFormatException;

public class ServiceName {

	private String applicationName;
	private String serviceGroupName;
	private String serviceName;

	/**
	 * The last part is the service, the one before it the group, the one before that the
	 * application; "svc" alone has neither group nor application. Null or more than three parts
	 * throw ServiceNameFormatException.
	 */
	public ServiceName(String name) {
		if (name == null)
			throw new ServiceNameFormatException(name);
		String[] parts = name.split("\\.", -1);
		if (parts.length > 3)
			throw new ServiceNameFormatException(name);
		serviceName = parts[parts.length - 1];
		if (parts.length > 1)
			serviceGroupName = parts[parts.length - 2];
		if (parts.length > 2)
			applicationName = parts[0];
	}

	public String getApplicationName() {
		return applicationName;
	}

	public void setApplicationName(String applicationName) {
		this.applicationName = applicationName;
	}

	public String getServiceGroupName() {
		return serviceGroupName;
	}

	public String getServiceName() {
		return serviceName;
	}

	public String getFullName() {
		StringBuilder sb = new StringBuilder();
		if (applicationName != null)
			sb.append(applicationName).append('.');
		if (serviceGroupName != null)
			sb.append(serviceGroupName).append('.');
		return sb.append(serviceName).toString();
	}

	@Override
	public String toString() {
		return getFullName();
	}
}
