// Stand-in for the framework runtime's context object, one named part of the system context.
package com.renmeno.proobject.model.context;

public interface ContextObject {
}
