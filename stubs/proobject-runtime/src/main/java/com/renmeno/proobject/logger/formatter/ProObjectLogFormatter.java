// Stand-in for the framework runtime's log line format: time, level, logger and message.
package com.renmeno.proobject.logger.formatter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

public class ProObjectLogFormatter extends Formatter {

	@Override
	public String format(LogRecord record) {
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date(record.getMillis()));
		return "[" + time + "] [" + record.getLevel() + "] [" + record.getLoggerName() + "] " + formatMessage(record)
				+ System.lineSeparator();
	}
}
