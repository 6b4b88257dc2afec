// Stand-in for the framework runtime's service logger; the shared one writes to the console.
package com.renmeno.proobject.logger.application;

import com.renmeno.proobject.logger.ProObjectLogger;
import com.renmeno.proobject.logger.formatter.ProObjectLogFormatter;

import java.util.logging.ConsoleHandler;

public class ServiceLogger extends ProObjectLogger {

	private static ServiceLogger logger;

	/**
	 * @param locale unused: messages are logged as given
	 */
	public ServiceLogger(String loggerName, String resourceBundleName, String locale) throws Throwable {
		super(loggerName, resourceBundleName);
	}

	public static synchronized ServiceLogger getLogger() {
		if (logger == null) {
			try {
				logger = new ServiceLogger("ServiceLogger", null, null);
			} catch (Throwable e) {
				throw new IllegalStateException(e);
			}
			ConsoleHandler handler = new ConsoleHandler();
			handler.setFormatter(new ProObjectLogFormatter());
			logger.addHandler(handler);
		}
		return logger;
	}
}
