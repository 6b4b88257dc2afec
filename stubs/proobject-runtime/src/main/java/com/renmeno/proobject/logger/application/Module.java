// Stand-in for the framework runtime's logging modules.
package com.renmeno.proobject.logger.application;

public enum Module {
	PROOBJECT
}
