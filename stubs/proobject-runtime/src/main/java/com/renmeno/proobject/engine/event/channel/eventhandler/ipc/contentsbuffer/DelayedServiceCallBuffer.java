// Stand-in for the framework runtime's buffer of delayed service calls; only its call types are used.
package com.renmeno.proobject.engine.event.channel.eventhandler.ipc.contentsbuffer;

public class DelayedServiceCallBuffer {

	public enum DelayedCallType {
		RCALL, FORWARD
	}
}
