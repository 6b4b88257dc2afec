// Stand-in for the framework runtime's request to run a service: name, input, context, wait object.
package com.renmeno.proobject.engine.event.po.systemevent.service;

import com.renmeno.proobject.engine.servicemanager.ServiceCallParameter;
import com.renmeno.proobject.engine.servicemanager.ServiceName;
import com.renmeno.proobject.engine.waitobject.WaitObject;
import com.renmeno.proobject.model.network.RequestContext;

public class ServiceRequestEvent {

	public static final int SERVICE_REQUEST = 1;

	private ServiceName serviceName;
	private Object input;
	private RequestContext requestContext;
	private WaitObject waitObject;
	private ServiceCallParameter callParameter;
	private String methodName;
	private String errorMethodName;

	public ServiceRequestEvent(ServiceName serviceName, Object input) {
		this(serviceName, input, null, null, null);
	}

	public ServiceRequestEvent(ServiceName serviceName, Object input, RequestContext requestContext, WaitObject waitObject) {
		this(serviceName, input, requestContext, waitObject, null);
	}

	public ServiceRequestEvent(ServiceName serviceName, Object input, RequestContext requestContext, WaitObject waitObject,
			ServiceCallParameter callParameter) {
		this.serviceName = serviceName;
		this.input = input;
		this.requestContext = requestContext;
		this.waitObject = waitObject;
		this.callParameter = callParameter;
	}

	public int getType() {
		return SERVICE_REQUEST;
	}

	public ServiceName getServiceName() {
		return serviceName;
	}

	public void setServiceName(ServiceName serviceName) {
		this.serviceName = serviceName;
	}

	public Object getInput() {
		return input;
	}

	public void setInput(Object input) {
		this.input = input;
	}

	public RequestContext getRequestContext() {
		return requestContext;
	}

	public void setRequestContext(RequestContext requestContext) {
		this.requestContext = requestContext;
	}

	public WaitObject getWaitObject() {
		return waitObject;
	}

	public void setWaitObject(WaitObject waitObject) {
		this.waitObject = waitObject;
	}

	public ServiceCallParameter getCallParameter() {
		return callParameter;
	}

	/**
	 * The service method to run; null means "service".
	 */
	public String getMethodName() {
		return methodName;
	}

	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}

	public String getErrorMethodName() {
		return errorMethodName;
	}

	public void setErrorMethodName(String errorMethodName) {
		this.errorMethodName = errorMethodName;
	}
}
