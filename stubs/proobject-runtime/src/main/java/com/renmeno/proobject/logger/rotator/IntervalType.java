// Stand-in for the framework runtime's log file rotation intervals.
package com.renmeno.proobject.logger.rotator;

public enum IntervalType {
	DAY
}
