/*
 * Lets a Future answer get and isDone once setFuture has been called; with no Future, both calls
 * fall back to the inherited WaitObject behaviour.
 */
package com.renmeno.proobject.studio.waitobject;

import com.renmeno.proobject.engine.waitobject.WaitObject;

import java.util.concurrent.Future;

public class StudioWaitObject extends WaitObject {

    /**
     * Null until setFuture is called, and null is what selects the inherited behaviour.
     */
    private Future<Object> future;
    
    public StudioWaitObject() {
    	super();
    }
    
    public StudioWaitObject(WaitObject rcallWaitObject) {
        super(rcallWaitObject);
    }
    
    public void setFuture(Future<Object> future) {
        this.future = future;
    }

    @Override
    public Object get() throws Throwable {
        if (future == null) {
            return super.get();
        }
        // Blocks until the Future completes and returns its result.
        return future.get();
    }

    @Override
    public boolean isDone() {
        if (future == null) {
            return super.isDone();
        }
        return future.isDone();
    }

}
