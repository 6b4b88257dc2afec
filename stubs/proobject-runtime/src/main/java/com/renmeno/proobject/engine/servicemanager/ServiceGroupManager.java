// Stand-in for the framework runtime's service group manager: the per-thread service context and
// the class loader a group's services run with.
package com.renmeno.proobject.engine.servicemanager;

import com.renmeno.proobject.engine.application.ApplicationManager;

public abstract class ServiceGroupManager {

	private static final ThreadLocal<ServiceContext> CONTEXT = new ThreadLocal<ServiceContext>();

	/**
	 * The context of the service running on the current thread, or null.
	 */
	public static ServiceContext getServiceContext() {
		return CONTEXT.get();
	}

	/**
	 * Sets the current thread's context; null removes it.
	 */
	public static void setServiceContext(ServiceContext context) {
		if (context == null)
			CONTEXT.remove();
		else
			CONTEXT.set(context);
	}

	public abstract ApplicationManager getApplicationManager();

	public abstract ClassLoader getServiceClassLoader(long globalDeployVersion, String serviceName);
}
