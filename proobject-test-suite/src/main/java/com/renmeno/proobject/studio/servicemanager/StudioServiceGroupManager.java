/*
 * Studio service group manager that stores only the application manager it is given and leaves the
 * group meta field unset. It loads every service through the calling thread's context class
 * loader, whatever the deploy version or service name.
 */
package com.renmeno.proobject.studio.servicemanager;

import com.renmeno.proobject.engine.application.ApplicationManager;
import com.renmeno.proobject.engine.servicemanager.ServiceGroupManager;
import com.renmeno.proobject.meta.servicegroup.ServiceGroupMeta;

public class StudioServiceGroupManager extends ServiceGroupManager{

	ApplicationManager applicationManager;
	ServiceGroupMeta serviceGroupMeta; //Service Group 메타
	
	public StudioServiceGroupManager(ApplicationManager applicationManager, ServiceGroupMeta serviceGroupMeta) throws Throwable {
		this.applicationManager = applicationManager;
	}

	@Override
	public ApplicationManager getApplicationManager() {
		return applicationManager;
	}
	
	@Override
	public ClassLoader getServiceClassLoader(long globalDeployVersion, String serviceName) {
		return Thread.currentThread().getContextClassLoader();
	}
}
