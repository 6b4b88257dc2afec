/*
 * A service logger that also writes to the console. The constructor lets ServiceLogger set up the
 * named logger, then attaches a ConsoleHandler that uses ProObjectLogFormatter. Config holds a
 * level and a debug flag with chainable setters.
 */
package com.renmeno.proobject.studio.logger;

import com.renmeno.proobject.logger.application.ServiceLogger;
import com.renmeno.proobject.logger.formatter.ProObjectLogFormatter;
import com.renmeno.proobject.logger.rotator.IntervalType;

import java.util.logging.ConsoleHandler;
import java.util.logging.Level;

public class StudioServiceLogger extends ServiceLogger{
    /**
     * The setters return this, so a Config can be built in one expression, for example new
     * Config().setLevel(Level.INFO).setDebug(false).
     */
    public static class Config{
        private Level level;
        private boolean debug;

        public Level getLevel() {
            return level;
        }

        public Config setLevel(Level level) {
            this.level = level;
            return this;
        }

        public boolean isDebug() {
            return debug;
        }

        public Config setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }
    }

    public StudioServiceLogger(String loggerName, String resourceBundleName, String locale) throws Throwable {
        super(loggerName, resourceBundleName, locale);
        IntervalType type = IntervalType.DAY;
        ConsoleHandler consoleHandler = new ConsoleHandler();
        consoleHandler.setFormatter(new ProObjectLogFormatter());
        addHandler(consoleHandler);
    }
}
