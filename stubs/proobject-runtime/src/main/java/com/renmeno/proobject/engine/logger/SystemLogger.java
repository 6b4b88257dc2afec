// Stand-in for the framework runtime's system logger, one per module, writing to the console.
package com.renmeno.proobject.engine.logger;

import com.renmeno.proobject.logger.ProObjectLogger;
import com.renmeno.proobject.logger.application.Module;
import com.renmeno.proobject.logger.formatter.ProObjectLogFormatter;

import java.util.EnumMap;
import java.util.Map;
import java.util.logging.ConsoleHandler;

public class SystemLogger extends ProObjectLogger {

	private static final Map<Module, SystemLogger> LOGGERS = new EnumMap<Module, SystemLogger>(Module.class);

	private SystemLogger(Module module) {
		super("SystemLogger." + module, null);
		ConsoleHandler handler = new ConsoleHandler();
		handler.setFormatter(new ProObjectLogFormatter());
		addHandler(handler);
	}

	public static synchronized SystemLogger getLogger(Module module) {
		SystemLogger logger = LOGGERS.get(module);
		if (logger == null) {
			logger = new SystemLogger(module);
			LOGGERS.put(module, logger);
		}
		return logger;
	}
}
