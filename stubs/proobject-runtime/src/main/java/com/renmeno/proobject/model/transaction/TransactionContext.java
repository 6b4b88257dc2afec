// Stand-in for the framework runtime's transaction context of a request: its type and the session
// container that holds its sessions while the request is paused.
package com.renmeno.proobject.model.transaction;

import com.renmeno.proobject.dataobject.session.SessionContainer;

public class TransactionContext {

	private final TransactionType type = TransactionType.NEW;
	private SessionContainer sessionContainer;

	public TransactionType getType() {
		return type;
	}

	public void setSessionContainer(SessionContainer sessionContainer) {
		this.sessionContainer = sessionContainer;
	}
}
