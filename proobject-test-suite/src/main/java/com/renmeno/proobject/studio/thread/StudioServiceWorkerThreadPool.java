package com.renmeno.proobject.studio.thread;

import com.renmeno.proobject.engine.waitobject.WaitObject;
import com.renmeno.proobject.studio.waitobject.StudioWaitObject;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Studio 서비스 worker pool: runs StudioServiceWorkers and ties each one's future to the request's
 * wait object, so that the caller waiting on it gets the worker's result.
 */
public class StudioServiceWorkerThreadPool extends ThreadPoolExecutor {

	public StudioServiceWorkerThreadPool(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
			BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory) {
		super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
	}

	/**
	 * A StudioWaitObject answers from the task's future from now on; a null wait object is left out.
	 */
	public Future<Object> submit(Callable<Object> task, WaitObject waitObject) {
		Future<Object> future = submit(task);
		if (waitObject instanceof StudioWaitObject) {
			((StudioWaitObject) waitObject).setFuture(future);
		}
		return future;
	}
}
