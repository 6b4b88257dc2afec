package com.renmeno.proobject.studio.thread;

import com.renmeno.proobject.dataobject.session.SessionContainer;
import com.renmeno.proobject.engine.event.channel.eventhandler.ipc.contentsbuffer.DelayedServiceCallBuffer;
import com.renmeno.proobject.engine.event.po.systemevent.service.ComplexServiceRequestEvent;
import com.renmeno.proobject.engine.servicemanager.ServiceContext;
import com.renmeno.proobject.engine.servicemanager.ServiceGroupManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;

/**
 * Runs one service request on a pool thread: sets up the service context, calls the service's
 * method ("service", or the one the request names when it resumes after an rcall; the error
 * method when the input is the throwable of a failed rcall), then commits or rolls back the
 * session container and returns the output. A service that paused the request (rcall or
 * forward) returns the request itself, for StudioServiceManager to schedule again.
 */
public class StudioServiceWorker implements Callable<Object> {

	protected final ComplexServiceRequestEvent request;
	private final boolean commit;

	public StudioServiceWorker(ComplexServiceRequestEvent request, boolean commit) {
		this.request = request;
		this.commit = commit;
	}

	@Override
	public Object call() throws Exception {
		ServiceContext context = new ServiceContext(request);
		ServiceGroupManager.setServiceContext(context);
		try {
			Object output = run();
			if (context.isPaused()) {
				// a forwarded request goes on to another service, which gets its own instance
				if (context.getPausedBy() == DelayedServiceCallBuffer.DelayedCallType.FORWARD) {
					request.setServiceExecutor(null);
				}
				return request;
			}
			if (commit) {
				SessionContainer.getInstance().commit();
			} else {
				SessionContainer.getInstance().rollback();
			}
			return output;
		} catch (InvocationTargetException e) {
			SessionContainer.getInstance().rollback();
			Throwable cause = e.getCause();
			if (cause instanceof Error) {
				throw (Error) cause;
			}
			throw cause instanceof Exception ? (Exception) cause : e;
		} catch (Exception | Error e) {
			SessionContainer.getInstance().rollback();
			throw e;
		} finally {
			ServiceGroupManager.setServiceContext(null);
		}
	}

	/**
	 * Calls the service's method; the service instance is made on the first run of the request.
	 */
	protected Object run() throws Exception {
		Object service = request.getServiceExecutor();
		if (service == null) {
			ClassLoader loader = request.getServiceGroupManager() == null ? Thread.currentThread().getContextClassLoader()
					: request.getServiceGroupManager().getServiceClassLoader(0, request.getServiceName().getFullName());
			service = loader.loadClass(request.getServiceMeta().getClassName()).getDeclaredConstructor().newInstance();
			request.setServiceExecutor(service);
		}
		Object input = request.getInput();
		String methodName = request.getMethodName() == null ? "service" : request.getMethodName();
		if (input instanceof Throwable && request.getErrorMethodName() != null) {
			methodName = request.getErrorMethodName();
		}
		for (Method method : service.getClass().getMethods()) {
			if (method.getName().equals(methodName) && method.getParameterCount() == 1
					&& (input == null || method.getParameterTypes()[0].isInstance(input))) {
				return method.invoke(service, input);
			}
		}
		throw new NoSuchMethodException(service.getClass().getName() + "." + methodName);
	}
}
