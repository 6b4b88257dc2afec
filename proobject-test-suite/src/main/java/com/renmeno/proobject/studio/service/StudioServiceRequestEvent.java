/*
 * Wraps an existing service request event as a complex request event bound to the given service
 * group manager, and carries a wait object and a timeout that callers set and read back.
 */
package com.renmeno.proobject.studio.service;

import com.renmeno.proobject.engine.event.po.systemevent.service.ComplexServiceRequestEvent;
import com.renmeno.proobject.engine.event.po.systemevent.service.ServiceRequestEvent;
import com.renmeno.proobject.engine.exception.ServiceNameFormatException;
import com.renmeno.proobject.engine.servicemanager.ServiceGroupManager;
import com.renmeno.proobject.engine.waitobject.WaitObject;

public class StudioServiceRequestEvent extends ComplexServiceRequestEvent {
	private WaitObject rcall;
	private long timeout;

	@Override
	public int getType() {
		return -1;
	}

	public StudioServiceRequestEvent(ServiceRequestEvent evt, ServiceGroupManager gm) throws ServiceNameFormatException {
		// Null goes to the parent for the second and fourth arguments, so only the event and group
		// manager are passed on.
		super(evt, null, gm, null);
	}

	public WaitObject getRcall() {
		return rcall;
	}

	public void setRcall(WaitObject rcall) {
		this.rcall = rcall;
	}

	public long getTimeout() {
		return timeout;
	}

	public void setTimeout(long timeout) {
		this.timeout = timeout;
	}
}
