// Stand-in for the framework runtime's manager of an application's system events (none are sent
// in a local run: it only holds the event meta).
package com.renmeno.proobject.engine.event.po.manager;

import com.renmeno.proobject.meta.event.EventMeta;

public class SystemEventManager {

	private final EventMeta eventMeta;
	private final long globalDeployVersion;

	public SystemEventManager(EventMeta eventMeta, long globalDeployVersion) {
		this.eventMeta = eventMeta;
		this.globalDeployVersion = globalDeployVersion;
	}
}
