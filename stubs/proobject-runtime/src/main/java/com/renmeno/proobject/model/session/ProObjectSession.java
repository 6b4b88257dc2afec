// Stand-in for the framework runtime's user session of a request.
package com.renmeno.proobject.model.session;

public interface ProObjectSession {
}
