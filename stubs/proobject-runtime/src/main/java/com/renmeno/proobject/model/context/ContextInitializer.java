// Stand-in for the framework runtime's loader of a context object.
package com.renmeno.proobject.model.context;

public interface ContextInitializer {

	void init(String name, ContextObject context) throws Exception;
}
