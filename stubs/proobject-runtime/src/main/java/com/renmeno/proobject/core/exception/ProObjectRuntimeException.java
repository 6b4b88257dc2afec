// Stand-in for the framework runtime's unchecked exception with a code and message arguments.
package com.renmeno.proobject.core.exception;

import com.renmeno.proobject.engine.messagebundle.ProObjectMessageBundles;

public class ProObjectRuntimeException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public ProObjectRuntimeException(String code, String[] args) {
		super(ProObjectMessageBundles.format(code, (Object[]) args));
	}
}
