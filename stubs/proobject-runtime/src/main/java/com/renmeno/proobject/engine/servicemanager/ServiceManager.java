// Stand-in for the framework runtime's service manager: the process-wide instance, the calls a
// running service makes (call, acall, rcall, forward, rendezvous, deferred) and the methods a
// concrete manager implements them with.
package com.renmeno.proobject.engine.servicemanager;

import com.renmeno.proobject.engine.exception.ServiceNameFormatException;
import com.renmeno.proobject.engine.exception.service.ServiceException;
import com.renmeno.proobject.engine.exception.service.nonexist.ApplicationNotFoundException;
import com.renmeno.proobject.engine.waitobject.WaitObject;
import com.renmeno.proobject.model.network.RequestContext;
import com.renmeno.proobject.model.transaction.TransactionType;
import com.renmeno.proobject.util.messagebundle.MessageBundles;

public abstract class ServiceManager {

	private static volatile ServiceManager instance;

	public static ServiceManager getInstance() {
		return instance;
	}

	public static void setInstance(ServiceManager manager) {
		instance = manager;
	}

	/**
	 * The request context of the service running on this thread, or null outside a service.
	 */
	public static RequestContext getCurrentRequestContext() {
		return instance.getActualCurrentRequestContext();
	}

	/**
	 * Runs the service and returns its output; the caller waits.
	 */
	public static Object call(String serviceName, Object input) throws ServiceException {
		return instance.executeCall(instance.getActualServiceRequestContext(serviceName), serviceName, input, TransactionType.NEW, null);
	}

	/**
	 * Starts the service; its output comes from the wait object.
	 */
	public static WaitObject acall(String serviceName, Object input) throws ServiceException {
		return instance.executeAcall(instance.getActualServiceRequestContext(serviceName), serviceName, input);
	}

	/**
	 * Starts the service and pauses the running one: when the callee is done, the caller resumes
	 * in nextMethodName with the callee's output as input (in errorMethodName with the callee's
	 * throwable when it failed). The caller's method should return right after this.
	 */
	public static WaitObject rcall(String serviceName, Object input, String nextMethodName, String errorMethodName)
			throws ServiceException {
		return instance.executeRcall(instance.getActualServiceRequestContext(serviceName), serviceName, input, nextMethodName,
				errorMethodName, 0, TransactionType.NEW, null);
	}

	/**
	 * Pauses the running service until the wait object (of an acall) is done, then resumes it in
	 * nextMethodName with that result as input, or in errorMethodName with the throwable.
	 */
	public static WaitObject rcall(WaitObject waitObject, String nextMethodName, String errorMethodName) {
		return instance.executeRcall(waitObject, nextMethodName, errorMethodName, 0);
	}

	/**
	 * Ends the running service and hands its request on to the service: the requester gets that
	 * service's output.
	 */
	public static void forward(String serviceName, Object input) throws ServiceException {
		instance.executeForward(instance.getActualServiceRequestContext(serviceName), serviceName, input, TransactionType.NEW);
	}

	public static WaitObject rendezvous(String serviceName, Object matchKey) {
		return instance.executeRendezvous(serviceName, matchKey);
	}

	public static void deferred(String serviceName, Object input) {
		instance.executeDeferred(serviceName, input, false);
	}

	protected abstract com.renmeno.proobject.core.service.ServiceName getActualCurrentServiceName();

	protected abstract RequestContext getActualCurrentRequestContext();

	/**
	 * The request context a call to the service runs in, made from the current one.
	 */
	protected abstract RequestContext getActualServiceRequestContext(String serviceName) throws ApplicationNotFoundException;

	protected abstract MessageBundles getActualMessageBundle();

	protected abstract Object executeCall(RequestContext requestContext, String serviceName, Object input,
			TransactionType transactionType, ServiceCallParameter callParameter) throws ServiceException;

	protected abstract WaitObject executeAcall(RequestContext requestContext, String serviceName, Object input) throws ServiceException;

	protected abstract WaitObject executeRcall(RequestContext requestContext, String serviceName, Object input, String nextMethodName,
			String errorMethodName, long timeOut, TransactionType transactionType, ServiceCallParameter callParameter);

	protected abstract WaitObject executeRcall(WaitObject rcallWaitObject, String nextMethodName, String errorMethodName, long timeOut);

	protected abstract void executeForward(RequestContext requestContext, String serviceName, Object input,
			TransactionType transactionType) throws ServiceNameFormatException;

	protected abstract WaitObject executeRendezvous(String serviceName, Object matchKey) throws ServiceNameFormatException;

	protected abstract void executeDeferred(String serviceName, Object input, boolean syncStore);
}
