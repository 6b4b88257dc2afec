// Stand-in for the framework runtime's base exception of service execution.
package com.renmeno.proobject.engine.exception.service;

public class ServiceException extends Exception {

	private static final long serialVersionUID = 1L;

	public ServiceException(String message, Throwable cause) {
		super(message, cause);
	}
}
