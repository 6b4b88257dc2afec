// Stand-in for the framework runtime's parameters of one application, registered by name.
package com.renmeno.proobject.core.config;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ApplicationParameter {

	private static final Map<String, ApplicationParameter> PARAMETERS = Collections.synchronizedMap(new HashMap<String, ApplicationParameter>());

	public static void addApplicationParameter(String applicationName, ApplicationParameter parameter) {
		PARAMETERS.put(applicationName, parameter);
	}
}
