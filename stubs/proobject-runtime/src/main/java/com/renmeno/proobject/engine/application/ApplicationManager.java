// Stand-in for the framework runtime's application manager: an application's service redirection
// maps and its event manager.
package com.renmeno.proobject.engine.application;

import com.renmeno.proobject.engine.event.po.manager.SystemEventManager;
import com.renmeno.proobject.meta.event.EventMeta;
import com.renmeno.proobject.meta.servicegroup.ServiceMeta;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class ApplicationManager {

	private final Map<String, Map<String, ServiceMeta>> redirectMaps = new ConcurrentHashMap<String, Map<String, ServiceMeta>>();

	/**
	 * Keeps the services of one group and deploy version by service name.
	 */
	public void initRedirectMap(String applicationName, String serviceGroupName, Long gdv, Map<String, ServiceMeta> serviceMap) {
		redirectMaps.put(applicationName + "." + serviceGroupName + "@" + gdv, serviceMap);
	}

	protected SystemEventManager initializeEventManager(EventMeta eventMeta, long globalDeployVersion) throws Exception {
		return new SystemEventManager(eventMeta, globalDeployVersion);
	}
}
