// Stand-in for the framework runtime's request context: what a running service sees of its request
// (the network contexts are taken and not kept: only local requests exist here).
package com.renmeno.proobject.model.network;

import com.renmeno.proobject.model.context.SystemContext;
import com.renmeno.proobject.model.session.ProObjectSession;
import com.renmeno.proobject.model.transaction.TransactionContext;

public class RequestContext {

	private final ProObjectRequest request;
	private final ProObjectSession session;
	private final SystemContext systemContext;
	private final TransactionContext transaction = new TransactionContext();

	public RequestContext(NetworkContext source, NetworkContext destination, ProObjectRequest request, ProObjectSession session) {
		this(source, destination, request, session, null);
	}

	public RequestContext(NetworkContext source, NetworkContext destination, ProObjectRequest request, ProObjectSession session,
			SystemContext systemContext) {
		this.request = request;
		this.session = session;
		this.systemContext = systemContext;
	}

	public ProObjectRequest getRequest() {
		return request;
	}

	public ProObjectSession getSession() {
		return session;
	}

	public SystemContext getSystemContext() {
		return systemContext;
	}

	public TransactionContext getTransaction() {
		return transaction;
	}
}
