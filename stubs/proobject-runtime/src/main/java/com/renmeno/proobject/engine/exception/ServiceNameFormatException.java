// Stand-in for the framework runtime's exception for a malformed service name.
package com.renmeno.proobject.engine.exception;

import com.renmeno.proobject.engine.messagebundle.ProObjectMessageBundles;

public class ServiceNameFormatException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public ServiceNameFormatException(String name) {
		super(ProObjectMessageBundles.format("SERVICE_NAME_FORMAT", name));
	}
}
