// Stand-in for the framework runtime's exception for a failed service-to-service call.
package com.renmeno.proobject.engine.exception.service.callfail;

import com.renmeno.proobject.engine.exception.service.ServiceException;
import com.renmeno.proobject.engine.messagebundle.ProObjectMessageBundles;

public class ServiceCallFailedException extends ServiceException {

	private static final long serialVersionUID = 1L;

	public ServiceCallFailedException(String callType, String caller, String callee, Throwable cause) {
		super(ProObjectMessageBundles.format("SERVICE_CALL_FAILED", callType, caller, callee,
				cause == null ? null : cause.getMessage()), cause);
	}
}
