// Stand-in for the IDE's debug log: a java.util.logging logger, quiet unless FINE is enabled.
package com.alveria.proobject.studio.probuilder.util;

import java.util.logging.Level;

public class Logger {

	private static final java.util.logging.Logger LOG = java.util.logging.Logger.getLogger("com.alveria.proobject.studio.probuilder");

	public static void debug(String message) {
		LOG.log(Level.FINE, message);
	}
}
