// Stand-in for the framework runtime's session of a request started locally, with no client.
package com.renmeno.proobject.model.session.impl;

import com.renmeno.proobject.model.session.ProObjectSession;

public class StandAloneSession implements ProObjectSession {
}
