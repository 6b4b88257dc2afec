// Stand-in for the framework runtime's network context; only the local one is used here.
package com.renmeno.proobject.engine.network;

import com.renmeno.proobject.model.network.NetworkContext;

public class NetworkContextImpl implements NetworkContext {

	public static final NetworkContextImpl LOCAL_NETWORK_CONTEXT = new NetworkContextImpl("local");

	private final String name;

	private NetworkContextImpl(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
