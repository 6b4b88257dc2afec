// Stand-in for the framework runtime's scheduled service request: the request with its group
// manager, service meta and the service instance that runs it.
package com.renmeno.proobject.engine.event.po.systemevent.service;

import com.renmeno.proobject.engine.exception.ServiceNameFormatException;
import com.renmeno.proobject.engine.servicemanager.ServiceGroupManager;
import com.renmeno.proobject.meta.servicegroup.ServiceMeta;

public class ComplexServiceRequestEvent extends ServiceRequestEvent {

	private final ServiceRequestEvent originatingEvent;
	private final ServiceGroupManager serviceGroupManager;
	private Object serviceExecutor;
	private ServiceMeta serviceMeta;
	private boolean initiated;

	/**
	 * Takes over the request's name, input, context, wait object and method names.
	 */
	public ComplexServiceRequestEvent(ServiceRequestEvent event, Object serviceExecutor, ServiceGroupManager serviceGroupManager,
			ServiceMeta serviceMeta) throws ServiceNameFormatException {
		super(event.getServiceName(), event.getInput(), event.getRequestContext(), event.getWaitObject(), event.getCallParameter());
		setMethodName(event.getMethodName());
		setErrorMethodName(event.getErrorMethodName());
		this.originatingEvent = event;
		this.serviceExecutor = serviceExecutor;
		this.serviceGroupManager = serviceGroupManager;
		this.serviceMeta = serviceMeta;
	}

	public ServiceRequestEvent getOriginatingEvent() {
		return originatingEvent;
	}

	public ServiceGroupManager getServiceGroupManager() {
		return serviceGroupManager;
	}

	/**
	 * The service instance; set once it is created, kept when the request resumes.
	 */
	public Object getServiceExecutor() {
		return serviceExecutor;
	}

	public void setServiceExecutor(Object serviceExecutor) {
		this.serviceExecutor = serviceExecutor;
	}

	public ServiceMeta getServiceMeta() {
		return serviceMeta;
	}

	public void setServiceMeta(ServiceMeta serviceMeta) {
		this.serviceMeta = serviceMeta;
	}

	/**
	 * Marks a request that resumes a service already started.
	 */
	public void setInitiated() {
		this.initiated = true;
	}
}
