// Stand-in for the framework runtime's event meta of an application; the studio side only ever
// hands an empty one to the event manager.
package com.renmeno.proobject.meta.event;

public class EventMeta {
}
