package com.renmeno.proobject.studio.thread;

import com.renmeno.proobject.engine.event.po.systemevent.service.ComplexServiceRequestEvent;

/**
 * Runs a method of a business object inside a service context on a pool thread, committing or
 * rolling back like the service worker, and returns the method's result.
 */
public class StudioBizObjectWorker extends StudioServiceWorker {

	private final Object bizObject;
	private final String methodName;
	private final Class<?>[] parameterTypes;
	private final Object[] args;

	public StudioBizObjectWorker(ComplexServiceRequestEvent request, boolean commit, Object bizObject, String methodName,
			Class<?>[] parameterTypes, Object[] args) {
		super(request, commit);
		this.bizObject = bizObject;
		this.methodName = methodName;
		this.parameterTypes = parameterTypes;
		this.args = args;
	}

	@Override
	protected Object run() throws Exception {
		return bizObject.getClass().getMethod(methodName, parameterTypes).invoke(bizObject, args);
	}
}
