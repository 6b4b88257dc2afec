// Stand-in for the framework runtime's common logger: debug lines go to java.util.logging.
package com.renmeno.proobject.commonbo.log;

import java.util.logging.Level;

public class Logger {
	private static final java.util.logging.Logger LOG = java.util.logging.Logger.getLogger("com.renmeno.proobject.commonbo");

	public static void debug(String message) {
		LOG.log(Level.FINE, message);
	}
}
