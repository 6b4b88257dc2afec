// Stand-in for the framework runtime's exception codes; each is a key of the engine's messages.
package com.renmeno.proobject.core.constant;

public class ProObjectExceptionCode {

	public static final String CORE_LOAD_CONFIGURATION_FAIL = "CORE_LOAD_CONFIGURATION_FAIL";
	public static final String CORE_DATASOURCE_CONNECTION_FAIL = "CORE_DATASOURCE_CONNECTION_FAIL";
}
