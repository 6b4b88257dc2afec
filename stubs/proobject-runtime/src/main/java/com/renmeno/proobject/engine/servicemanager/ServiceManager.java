// Stand-in for the framework runtime's service manager: the process-wide instance and the calls a
// concrete manager implements.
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

	protected abstract com.renmeno.proobject.core.service.ServiceName getActualCurrentServiceName();

	protected abstract RequestContext getActualCurrentRequestContext();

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
