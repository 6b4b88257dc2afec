// Stand-in for the framework runtime's network context of a request (where it came from).
package com.renmeno.proobject.model.network;

public interface NetworkContext {
}
