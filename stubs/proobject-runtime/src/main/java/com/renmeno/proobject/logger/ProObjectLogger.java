// Stand-in for the framework runtime's logger: a java.util.logging logger with {0}-style
// parameters on every level.
package com.renmeno.proobject.logger;

import java.util.logging.Level;
import java.util.logging.Logger;

public class ProObjectLogger extends Logger {

	protected ProObjectLogger(String name, String resourceBundleName) {
		super(name, resourceBundleName);
		setUseParentHandlers(false);
	}

	public void severe(String msg, Object[] params) {
		log(Level.SEVERE, msg, params);
	}

	public void warning(String msg, Object[] params) {
		log(Level.WARNING, msg, params);
	}

	public void info(String msg, Object[] params) {
		log(Level.INFO, msg, params);
	}

	public void fine(String msg, Object[] params) {
		log(Level.FINE, msg, params);
	}

	public void finer(String msg, Object[] params) {
		log(Level.FINER, msg, params);
	}
}
