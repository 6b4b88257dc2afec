package com.renmeno.proobject.studio.thread;

import com.renmeno.proobject.studio.resource.StudioServiceResourceManager;

import java.net.URLClassLoader;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Worker thread of the Studio service pool. Its context class loader, with which the services
 * run, also sees the class paths given to StudioServiceResourceManager.init.
 */
public class StudioServiceWorkerThread extends Thread {

	public StudioServiceWorkerThread(Runnable task, String name, ClassLoader serviceClassLoader) {
		super(task, name);
		setContextClassLoader(serviceClassLoader);
		// the pool never holds the JVM open: callers wait for their results
		setDaemon(true);
	}

	/**
	 * Makes the pool's threads. All of them share one class loader over the resource manager's
	 * class paths, made with the first thread, whose parent is the loader of the thread that made
	 * the factory; classes found by that parent come from it.
	 */
	public static class Factory implements ThreadFactory {

		private final ClassLoader parent = Thread.currentThread().getContextClassLoader();
		private final AtomicInteger count = new AtomicInteger();
		private ClassLoader serviceClassLoader;

		@Override
		public Thread newThread(Runnable task) {
			return new StudioServiceWorkerThread(task, "StudioServiceWorker-" + count.incrementAndGet(), getServiceClassLoader());
		}

		private synchronized ClassLoader getServiceClassLoader() {
			if (serviceClassLoader == null) {
				try {
					serviceClassLoader = new URLClassLoader(StudioServiceResourceManager.INSTANCE.getClassPaths(), parent);
				} catch (Throwable e) {
					throw new IllegalStateException(e);
				}
			}
			return serviceClassLoader;
		}
	}
}
