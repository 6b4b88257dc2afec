// Stand-in for the framework runtime's wait object: the result of an asynchronous service call.
package com.renmeno.proobject.engine.waitobject;

public class WaitObject {

	private final WaitObject target;
	private boolean done;
	private Object result;
	private Throwable error;

	public WaitObject() {
		this.target = null;
	}

	/**
	 * A wait object that waits for another one and answers with its result.
	 */
	public WaitObject(WaitObject target) {
		this.target = target;
	}

	public synchronized void setResult(Object result) {
		this.result = result;
		this.done = true;
		notifyAll();
	}

	public synchronized void setError(Throwable error) {
		this.error = error;
		this.done = true;
		notifyAll();
	}

	public boolean isDone() {
		if (target != null)
			return target.isDone();
		synchronized (this) {
			return done;
		}
	}

	/**
	 * Blocks until the result is there; a failed call throws its error.
	 */
	public Object get() throws Throwable {
		if (target != null)
			return target.get();
		synchronized (this) {
			while (!done)
				wait();
			if (error != null)
				throw error;
			return result;
		}
	}

	/**
	 * Waits at most timeout milliseconds for the result and tells whether it came.
	 */
	public boolean waitUntilDone(long timeout) throws InterruptedException {
		long end = System.currentTimeMillis() + timeout;
		while (!isDone()) {
			long left = end - System.currentTimeMillis();
			if (left <= 0)
				return false;
			Thread.sleep(Math.min(left, 10));
		}
		return true;
	}
}
