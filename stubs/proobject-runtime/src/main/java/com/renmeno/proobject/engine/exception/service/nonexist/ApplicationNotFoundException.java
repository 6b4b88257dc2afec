// Stand-in for the framework runtime's exception for an application that is not deployed.
package com.renmeno.proobject.engine.exception.service.nonexist;

import com.renmeno.proobject.engine.exception.service.ServiceException;
import com.renmeno.proobject.engine.messagebundle.ProObjectMessageBundles;

public class ApplicationNotFoundException extends ServiceException {

	private static final long serialVersionUID = 1L;

	public ApplicationNotFoundException(String applicationName) {
		super(ProObjectMessageBundles.format("APPLICATION_NOT_FOUND", applicationName), null);
	}
}
