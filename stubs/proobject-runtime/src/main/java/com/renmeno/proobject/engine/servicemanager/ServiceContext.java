// Stand-in for the framework runtime's service context: the request a thread is running, and
// whether the service paused it (rcall or forward).
package com.renmeno.proobject.engine.servicemanager;

import com.renmeno.proobject.engine.event.channel.eventhandler.ipc.contentsbuffer.DelayedServiceCallBuffer.DelayedCallType;
import com.renmeno.proobject.engine.event.po.systemevent.service.ComplexServiceRequestEvent;
import com.renmeno.proobject.engine.event.po.systemevent.service.ServiceRequestEvent;
import com.renmeno.proobject.model.network.RequestContext;

public class ServiceContext {

	private final ComplexServiceRequestEvent event;
	private DelayedCallType pausedBy;

	public ServiceContext(ComplexServiceRequestEvent event) {
		this.event = event;
	}

	public ServiceRequestEvent getServiceRequestEvent() {
		return event;
	}

	public ServiceRequestEvent getOriginatingEvent() {
		return event.getOriginatingEvent();
	}

	public RequestContext getServiceRequestContext() {
		return event.getRequestContext();
	}

	/**
	 * The running service ends its method with the request paused: by an rcall it resumes later,
	 * by a forward the request goes on to another service. The worker hands back the paused
	 * request itself, so only the type is kept.
	 */
	public void pause(DelayedCallType type, ServiceRequestEvent delayedEvent) {
		this.pausedBy = type;
	}

	public boolean isPaused() {
		return pausedBy != null;
	}

	public DelayedCallType getPausedBy() {
		return pausedBy;
	}
}
