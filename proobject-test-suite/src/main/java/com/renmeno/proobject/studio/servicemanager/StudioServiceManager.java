/*
 * Runs services and business-object methods inside Studio on a private 30-thread pool, after init
 * has registered an instance as the ServiceManager singleton. The static execute methods build a
 * local request context, submit a worker, and loop in getResult or the method-call loop. Each pass
 * may return a StudioServiceRequestEvent instead of output, meaning the service paused for an
 * rcall or a forward. The loop then waits on the event's rcall wait object, feeds that result back
 * as the event's input, and reschedules until a non-event result comes back. The executeXxx
 * overrides are invoked from running services and mutate the current service context and request
 * event to drive that loop.
 */
package com.renmeno.proobject.studio.servicemanager;

import com.google.common.base.Strings;
import com.renmeno.proobject.dataobject.session.SessionContainer;
import com.renmeno.proobject.engine.event.channel.eventhandler.ipc.contentsbuffer.DelayedServiceCallBuffer;
import com.renmeno.proobject.engine.event.po.systemevent.service.ComplexServiceRequestEvent;
import com.renmeno.proobject.engine.event.po.systemevent.service.ServiceRequestEvent;
import com.renmeno.proobject.engine.exception.ServiceNameFormatException;
import com.renmeno.proobject.engine.exception.service.ServiceException;
import com.renmeno.proobject.engine.exception.service.callfail.ServiceCallFailedException;
import com.renmeno.proobject.engine.exception.service.nonexist.ApplicationNotFoundException;
import com.renmeno.proobject.engine.messagebundle.ProObjectMessageBundles;
import com.renmeno.proobject.engine.network.NetworkContextImpl;
import com.renmeno.proobject.engine.servicemanager.ServiceCallParameter;
import com.renmeno.proobject.engine.servicemanager.ServiceContext;
import com.renmeno.proobject.engine.servicemanager.ServiceGroupManager;
import com.renmeno.proobject.engine.servicemanager.ServiceManager;
import com.renmeno.proobject.engine.servicemanager.ServiceName;
import com.renmeno.proobject.engine.waitobject.WaitObject;
import com.renmeno.proobject.logger.application.ServiceLogger;
import com.renmeno.proobject.meta.application.ApplicationMeta;
import com.renmeno.proobject.meta.servicegroup.ServiceGroupMeta;
import com.renmeno.proobject.meta.servicegroup.ServiceMeta;
import com.renmeno.proobject.model.context.SystemContext;
import com.renmeno.proobject.model.dataobject.DataObject;
import com.renmeno.proobject.model.network.ProObjectRequest;
import com.renmeno.proobject.model.network.RequestContext;
import com.renmeno.proobject.model.promapper.ProMapperMessageType;
import com.renmeno.proobject.model.session.ProObjectSession;
import com.renmeno.proobject.model.session.impl.StandAloneSession;
import com.renmeno.proobject.model.transaction.TransactionContext;
import com.renmeno.proobject.model.transaction.TransactionType;
import com.renmeno.proobject.network.protocol.proobject.request.Header;
import com.renmeno.proobject.studio.resource.StudioServiceResourceManager;
import com.renmeno.proobject.studio.service.StudioServiceRequestEvent;
import com.renmeno.proobject.studio.thread.StudioBizObjectWorker;
import com.renmeno.proobject.studio.thread.StudioServiceWorker;
import com.renmeno.proobject.studio.thread.StudioServiceWorkerThread;
import com.renmeno.proobject.studio.thread.StudioServiceWorkerThreadPool;
import com.renmeno.proobject.studio.waitobject.StudioWaitObject;
import com.renmeno.proobject.util.messagebundle.MessageBundles;

import java.util.HashMap;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Studio에서의 서비스실행을 담당하는 클래스이다.
 * 
 * StudioServiceRequestEvent에 담겨 실제 서비스를 담당하는 StudioServiceWorker를 통해 서비스를 수행한다.
 * 
 *
 */
public class StudioServiceManager extends ServiceManager {

	/**
	 * Same as the overload below, with disableLogger set to false, so the resource manager is
	 * initialised with its default logging.
	 */
	public static void init(String[] classPath, ApplicationMeta applicaitonMeta, HashMap<String, ServiceGroupMeta> serviceGroupMeta,
			String dbioConfigPath, boolean commit, String systemContextDataSource) throws Exception {
		// A new instance replaces the registered singleton on each call, and the static methods
		// below reach it only through getInstance, so init must precede any execute.
		ServiceManager manager = new StudioServiceManager(classPath, applicaitonMeta, serviceGroupMeta,
				dbioConfigPath, commit, systemContextDataSource, false);
		
		ServiceManager.setInstance(manager);
	}
	
	public static void init(String[] classPath, ApplicationMeta applicaitonMeta, HashMap<String, ServiceGroupMeta> serviceGroupMeta,
			String dbioConfigPath, boolean commit, String systemContextDataSource, boolean disableLogger) throws Exception {
		ServiceManager manager = new StudioServiceManager(classPath, applicaitonMeta, serviceGroupMeta,
				dbioConfigPath, commit, systemContextDataSource, disableLogger);
		
		ServiceManager.setInstance(manager);
	}
	
	/**
	 * 서비스 수행.
	 * 
	 * @param serviceName (String) 서비스 이름
	 * @param input (DataObject) 서비스 input
	 * @return DataObject 서비스 output
	 * @throws Throwable
	 */
	public static DataObject execute(String serviceName, DataObject input) throws Throwable {
		
		// An empty Header is used when the caller supplies none.
		return execute(serviceName, input, new Header());
	}

	/**
	 * 서비스 수행.
	 * 
	 * @param serviceName (String) 서비스 이름
	 * @param input (DataObject) 서비스 input
	 * @return DataObject 서비스 output
	 * @throws Throwable
	 */
	public static DataObject execute(String serviceName, DataObject input, Header header) throws Throwable {

		// The service name string is parsed here, so a badly formed name fails before anything is
		// scheduled.
		ServiceRequestEvent request = new ServiceRequestEvent(new ServiceName(serviceName), input);
		ProObjectSession session = new StandAloneSession();
		ProObjectRequest poRequest = new ProObjectRequest();
		poRequest.setApplication(request.getServiceName().getApplicationName());
		RequestContext requestContext = null;

		// With an application part in the name, the context carries that application's
		// SystemContext from StudioApplicationManager; without one, the shorter constructor is
		// used and no SystemContext is attached.
		if (request.getServiceName().getApplicationName() != null) {
			requestContext = new RequestContext(NetworkContextImpl.LOCAL_NETWORK_CONTEXT,
					NetworkContextImpl.LOCAL_NETWORK_CONTEXT, poRequest, session,
					StudioApplicationManager.getManager(request.getServiceName()
							.getApplicationName()).getSystemContext());
		} else {
			requestContext = new RequestContext(NetworkContextImpl.LOCAL_NETWORK_CONTEXT,
					NetworkContextImpl.LOCAL_NETWORK_CONTEXT, poRequest, session);
		}
		request.setRequestContext(requestContext);
		// The header must be set after the context is attached, because it is reached through the
		// request context.
		request.getRequestContext().getRequest().setHeader(header);
	
		return (DataObject) getResult(request);
	}
	
	/**
	 * Drives one request to completion, handling pauses by waiting on the rcall wait object and
	 * rescheduling; it also serves nested calls from executeCall and executeAcall, and calls
	 * itself when an rcall result is itself a paused event.
	 */
	private static Object getResult(ServiceRequestEvent request) throws Throwable {
		boolean needReschedule = false;
		Object result = null;
		do {
			
			try {
				needReschedule = false;
				Future<Object> future = null;
				// A Studio event that already has an rcall is only resubmitted once that wait
				// object is done; otherwise the event itself becomes the result, so the branch
				// below waits on it first.
				if(request instanceof StudioServiceRequestEvent && ((StudioServiceRequestEvent) request).getRcall() != null ) {
					
					if(((StudioServiceRequestEvent) request).getRcall().isDone()) {
						future = ((StudioServiceManager) StudioServiceManager.getInstance()).scheduleService(request);
						result = future.get();
					} else {
						result = request;
					}					
				} else {
					future = ((StudioServiceManager) StudioServiceManager.getInstance()).scheduleService(request);
					result = future.get();
				}
				// A StudioServiceRequestEvent result means the service paused, as executeRcall and
				// executeForward do, so another pass is always made.
				if(result instanceof StudioServiceRequestEvent) {
					needReschedule = true;
					StudioServiceRequestEvent studioRequest = (StudioServiceRequestEvent) result;
					if(studioRequest.getRcall() != null) {
						WaitObject rcallWaitObject = studioRequest.getRcall();
						try {
							// A timeout of zero or less skips the bounded wait and goes straight
							// to get.
							if(studioRequest.getTimeout() > 0) {
								rcallWaitObject.waitUntilDone(studioRequest.getTimeout());
							}
							Object rcallResult = rcallWaitObject.get();
							// An rcall result that is itself a paused event is resolved
							// recursively first, so the next method receives final output rather
							// than an event.
							if(rcallResult instanceof StudioServiceRequestEvent) {
								studioRequest.setInput(getResult((ServiceRequestEvent) rcallResult));
							} else {
								studioRequest.setInput(rcallResult);
							}
						} catch (Throwable e) {
							// A failed rcall does not end the loop; the Throwable becomes the
							// input, so the caller's next or error method sees it.
							studioRequest.setInput(e);
						}
					}
					request = studioRequest;					
				}
				
			}// Exception 처리 때문에..
			catch (Throwable e) {				
				// future.get wraps worker failures in ExecutionException; at most two levels of
				// cause are stripped. For example, ExecutionException caused by A, which is caused
				// by B, rethrows B; one without a cause is rethrown unchanged.
				if(e.getCause() != null) {
					e = e.getCause();
					if(e.getCause() != null) {
						e = e.getCause();
					}
				}				
				throw e;				
			}
		} while(needReschedule);
		
		return result;
	}
	
	/**
	 * 비즈니스오브젝트 메소드 실행
	 * 
	 * @param header
	 * @param bizObjectInstance
	 * @param methodName
	 * @param parameterTypes
	 * @param args
	 * @return
	 * @throws Throwable
	 */
	public static Object execute(Header header,
									Object bizObjectInstance,
									String methodName, 
									Class<?>[] parameterTypes, 
									Object[] args) throws Throwable {
		
		// Runs a method on a business-object instance through a StudioBizObjectWorker, using the
		// same pause-and-reschedule loop as getResult but with no nested resolution of rcall
		// results.
		boolean needReschedule = false;
		Object result = null;
		
		// "dummyService" is a placeholder name; its group meta is looked up below, and the
		// application part is replaced next with the manager's applicationName.
		ServiceRequestEvent request = new ServiceRequestEvent(new ServiceName("dummyService"), null);
		ProObjectSession session = new StandAloneSession();
		ProObjectRequest poRequest = new ProObjectRequest();
		poRequest.setApplication(request.getServiceName().getApplicationName());
		RequestContext requestContext = null;

		// This field defaults to "dummyApp" and is set from ApplicationMeta in the constructor, so
		// the lookup below always has a non-null name.
		request.getServiceName().setApplicationName(((StudioServiceManager) StudioServiceManager.getInstance()).applicationName);
		
		if (request.getServiceName().getApplicationName() != null) {
			requestContext = new RequestContext(NetworkContextImpl.LOCAL_NETWORK_CONTEXT,
					NetworkContextImpl.LOCAL_NETWORK_CONTEXT, poRequest, session,
					StudioApplicationManager.getManager(request.getServiceName()
							.getApplicationName()).getSystemContext());
		} else {
			requestContext = new RequestContext(NetworkContextImpl.LOCAL_NETWORK_CONTEXT,
					NetworkContextImpl.LOCAL_NETWORK_CONTEXT, poRequest, session);
		}
		request.setRequestContext(requestContext);
		request.getRequestContext().getRequest().setHeader(header);
		do {
			
			try {
				needReschedule = false;
				Future<Object> future = null;
				
				ServiceGroupManager serviceGroupManager = null;
				// A fresh group manager is built on every pass; if construction throws, the trace
				// is printed and null is passed on instead of failing the call.
				try {
					serviceGroupManager = new StudioServiceGroupManager(StudioApplicationManager.getManager(((StudioServiceManager) StudioServiceManager.getInstance()).applicationName), StudioServiceResourceManager.INSTANCE.getServiceGroupMeta("dummyService"));
				} catch (Throwable e) {
					e.printStackTrace();
				}
				// On a reschedule, request is the event returned by the previous pass, so it is
				// wrapped again here.
				StudioServiceRequestEvent complex = new StudioServiceRequestEvent(request, serviceGroupManager);
				
				future = ((StudioServiceManager) StudioServiceManager.getInstance()).scheduleBoMethod(complex, bizObjectInstance, methodName, parameterTypes, args);
				result = future.get();
					
				if(result instanceof StudioServiceRequestEvent) {
					needReschedule = true;
					StudioServiceRequestEvent studioRequest = (StudioServiceRequestEvent) result;
					if(studioRequest.getRcall() != null) {
						WaitObject rcallWaitObject = studioRequest.getRcall();
						try {
							if(studioRequest.getTimeout() > 0) {
								rcallWaitObject.waitUntilDone(studioRequest.getTimeout());
							}
							Object rcallResult = rcallWaitObject.get();
							// Unlike getResult, an rcall result that is itself an event is passed
							// on as input without being resolved first.
							studioRequest.setInput(rcallResult);							
						} catch (Throwable e) {
							studioRequest.setInput(e);
						}
					}
					request = studioRequest;					
				}
			}// Exception 처리 때문에..
			catch (Throwable e) {				
				// Strips up to two levels of cause, as in getResult.
				if(e.getCause() != null) {
					e = e.getCause();
					if(e.getCause() != null) {
						e = e.getCause();
					}
				}				
				throw e;				
			}
		} while(needReschedule);
		
		return result;
	}
	
	/**
	 * 자원해제
	 */
	public static void release() {
		
		((StudioServiceManager) StudioServiceManager.getInstance()).releaseResource();
	}
	
	/**
	 * Unbounded work queue backing the executor; tasks beyond the 30 threads wait here.
	 */
	private BlockingQueue<Runnable> queue = null;
	
	/**
	 * Runs every StudioServiceWorker and StudioBizObjectWorker; it is shut down and set to null by
	 * releaseResource, and scheduling afterwards needs a new init.
	 */
	private StudioServiceWorkerThreadPool executor = null;
	
	/**
	 * English message bundle returned by getActualMessageBundle.
	 */
	private MessageBundles messageBundle = null;
	
	/**
	 * 작업실행 후 바로 commit할것인가
	 */
	private boolean commit = false;
	/**
	 * Default used when no ApplicationMeta is given or it yields no name; read by the
	 * business-object execute.
	 */
	private String applicationName = "dummyApp";
	
	/**
	 * 생성자
	 * 
	 * @param classPath
	 * @param applicationMeta
	 * @param serviceGroupMeta
	 * @param dbioConfigPath
	 * @param commit
	 * @param systemContextDataSource
	 * @param disableLogger
	 * @throws Exception
	 */
	private StudioServiceManager(String[] classPath, ApplicationMeta applicationMeta, HashMap<String, ServiceGroupMeta> serviceGroupMeta,
			String dbioConfigPath, boolean commit, String systemContextDataSource, boolean disableLogger) throws Exception{
		
		// Core and maximum pool sizes are both 30, so the pool stays at a fixed size with a
		// 60-second keep-alive.
		queue = new LinkedBlockingQueue<Runnable>();
		executor = new StudioServiceWorkerThreadPool(
				30, 30, 60000L, TimeUnit.MILLISECONDS, queue, 
				new StudioServiceWorkerThread.Factory());
		
		// When disableLogger is set, the overload with an extra false argument is used; otherwise
		// the default init.
		if(disableLogger) {
			StudioServiceResourceManager.INSTANCE.init(classPath, applicationMeta, serviceGroupMeta, dbioConfigPath, systemContextDataSource, false);
		}
		else {
			StudioServiceResourceManager.INSTANCE.init(classPath, applicationMeta, serviceGroupMeta, dbioConfigPath, systemContextDataSource);
		}
		// The session container is created after the resource manager is initialised and before
		// any service can run.
		com.renmeno.proobject.studio.dataobject.StudioSessionContainer.createSessionContainer();
		
		// Messages are always loaded for English, whatever the default locale.
		Locale locale = Locale.forLanguageTag("en");
		ResourceBundle resourceBundle = ResourceBundle.getBundle("com.renmeno.proobject.engine.locale.proobject", locale);
		messageBundle = new ProObjectMessageBundles(resourceBundle);
		
		this.commit = commit;
		
		if(applicationMeta != null) {
			this.applicationName = getApplicationName(applicationMeta);
		}
	}

	/**
	 * Prefers the meta's application name; otherwise takes the resource path up to its last
	 * "/META-INF". For example, "apps/sample/META-INF/app.xml" gives "apps/sample". A path without
	 * "/META-INF" makes lastIndexOf return -1, and substring then throws
	 * StringIndexOutOfBoundsException.
	 */
	private String getApplicationName(ApplicationMeta applicationMeta) {
		String appName = "";

		if (applicationMeta != null) {
			if (!Strings.isNullOrEmpty(applicationMeta.getApplicationName())) {
				appName = applicationMeta.getApplicationName();
			} else if (!Strings.isNullOrEmpty(applicationMeta.getResourcePath())) {
				String resourcePath = applicationMeta.getResourcePath();

				if (resourcePath != null) {
					appName = resourcePath.substring(0, resourcePath.lastIndexOf("/META-INF"));
				}
			}
		}

		// An empty result, including a path that starts with "/META-INF", falls back to
		// "dummyApp".
		if (Strings.isNullOrEmpty(appName)) {
			appName = "dummyApp";
		}
		
		return appName;
	}
	
	/**
	 * 자원해제
	 */
	private void releaseResource() {

		// shutdown lets tasks already queued run but accepts no new ones.
		queue = null;
		executor.shutdown();		
		executor = null;
	}
	
	/**
	 * 실제 서비스 수행
	 * 
	 * @param request
	 * @return StudioServiceWorker의 Future결과
	 */
	private Future<Object> scheduleService(ServiceRequestEvent request) {

		// The application here comes from the resource path only, not from applicationName; a null
		// path leaves appName null for getManager.
		ApplicationMeta applicationMeta = StudioServiceResourceManager.INSTANCE.getApplicationMeta();
		String appName = null;
		if(applicationMeta.getResourcePath() != null) {
			String resourcePath = applicationMeta.getResourcePath();
			
			if(resourcePath != null) {
				appName = resourcePath.substring(0, resourcePath.lastIndexOf("/META-INF"));
			}
		}
		
		// Both metas are keyed by the full service name.
		ServiceGroupMeta serviceGroupMeta = StudioServiceResourceManager.INSTANCE.getServiceGroupMeta(request.getServiceName().getFullName());
		ServiceMeta serviceMeta = StudioServiceResourceManager.INSTANCE.getServiceMeta(request.getServiceName().getFullName());
		
		ServiceGroupManager serviceGroupManager = null;
		try {
			serviceGroupManager = new StudioServiceGroupManager(StudioApplicationManager.getManager(appName), serviceGroupMeta);
		} catch (Throwable e) {
			// A failing group-manager construction is printed and the event is built with a null
			// manager.
			e.printStackTrace();
		}

		// StudioServiceRequestEvent is a ComplexServiceRequestEvent, since it is passed to
		// scheduleBoMethod, so the call at the end resolves to the ComplexServiceRequestEvent
		// overload.
		StudioServiceRequestEvent complex = new StudioServiceRequestEvent(request, serviceGroupManager);

		if(request.getMethodName() != null) {
			complex.setMethodName(request.getMethodName());
		}
		if(request.getErrorMethodName() != null) {
			complex.setErrorMethodName(request.getErrorMethodName());
		}
		// Rescheduled events from getResult take this branch. A method name other than "service",
		// such as the next method set by executeRcall, marks the event initiated so the worker
		// resumes there rather than starting the service afresh.
		if(request instanceof ComplexServiceRequestEvent) {
			if(((ComplexServiceRequestEvent) request).getServiceExecutor() != null) {
				complex.setServiceExecutor(((ComplexServiceRequestEvent) request).getServiceExecutor());
			}
			if(request.getMethodName() != null && !request.getMethodName().equals("service")) {
				complex.setInitiated();
			}
		}
		complex.setServiceMeta(serviceMeta);
		
		return scheduleService(complex);
	}
	
	private Future<Object> scheduleService(ComplexServiceRequestEvent request) {

		// Meta is reloaded when absent, as after executeForward clears it for the new callee.
		if(request.getServiceMeta() == null) {
			ServiceMeta serviceMeta = StudioServiceResourceManager.INSTANCE.getServiceMeta(request.getServiceName().getFullName());
			request.setServiceMeta(serviceMeta);
		}
		
		Callable<Object> callable = new StudioServiceWorker(request, commit);
		// The request's wait object is handed to the pool with the worker.
		return executor.submit(callable, request.getWaitObject());
	}
	
	private Future<Object> scheduleBoMethod(ComplexServiceRequestEvent request, 
												Object bizObjectInstance, 
												String methodName,
												Class<?>[] parameterTypes,
												Object[] args) {
		
		// Uses the same commit flag and executor as services.
		Callable<Object> callable = new StudioBizObjectWorker(request, commit, bizObjectInstance, methodName, parameterTypes, args);
		return executor.submit(callable, request.getWaitObject());
	}
	
	//***********************************************************
	// 이하 ServiceManager override
	//***********************************************************
	@Override
	protected com.renmeno.proobject.core.service.ServiceName getActualCurrentServiceName() {

		// Assumes a current service context exists, unlike getActualCurrentRequestContext, which
		// returns null without one.
		ServiceContext serviceContext = ServiceGroupManager.getServiceContext();

		return serviceContext.getServiceRequestEvent().getServiceName();
	}
	
	@Override
	protected RequestContext getActualCurrentRequestContext() {
		
		if (ServiceGroupManager.getServiceContext() == null)
			return null;
		else
			return ServiceGroupManager.getServiceContext().getServiceRequestContext();
	}

	@Override
	protected RequestContext getActualServiceRequestContext(String serviceName)
			throws ApplicationNotFoundException {
		
		ServiceName serviceNameObject = new ServiceName(serviceName);

		RequestContext currentRequestContext = ServiceManager.getCurrentRequestContext();
		RequestContext requestContext = null;
		
		// Inside a service, the current request is cloned so the callee inherits it; outside, a
		// new request for the callee's application is made and the session is null.
		ProObjectRequest request = currentRequestContext == null ? new ProObjectRequest(serviceNameObject.getApplicationName())
														: currentRequestContext.getRequest().clone();
		ProObjectSession session = currentRequestContext == null ? null : currentRequestContext.getSession();
		SystemContext systemContext = StudioApplicationManager.getManager(serviceNameObject)
														.getSystemContext();
		
		// Message types are set to NONE on the copy so the nested call does not go through message
		// mapping.
		request.setRequestMessageType(ProMapperMessageType.NONE);
		request.setResponseMessageType(ProMapperMessageType.NONE);
		requestContext = new RequestContext(NetworkContextImpl.LOCAL_NETWORK_CONTEXT,
				NetworkContextImpl.LOCAL_NETWORK_CONTEXT, request, session, systemContext);
		
		
		return requestContext;
	}

	@Override
	protected MessageBundles getActualMessageBundle() {
		
		return messageBundle;
	}
	
	
	/**
	 * Synchronous call: the callee is run to completion through getResult while the calling thread
	 * waits.
	 */
	@Override
	protected Object executeCall(RequestContext requestContext, String serviceName, Object input,
			TransactionType transactionType, ServiceCallParameter callParameter) throws ServiceException {

		ServiceName calleeServiceName = new ServiceName(serviceName);

		ServiceContext serviceContext = ServiceGroupManager.getServiceContext();
		ServiceRequestEvent callerOriginatingEvent = serviceContext.getOriginatingEvent();

		TransactionContext transactionContext = requestContext.getTransaction();
		WaitObject waitObject = new StudioWaitObject();

		// JOIN is not honoured; only a warning is logged and the call proceeds.
		if (transactionContext.getType() == TransactionType.JOIN)
			ServiceLogger
					.getLogger()
					.warning(
							"[CALL][{0}->{1}] ServiceManager does not support Transaction!",
							new Object[]{callerOriginatingEvent.getServiceName(), serviceName});

		ServiceLogger.getLogger().info("[CALL][{0}->{1}]",
				new Object[]{callerOriginatingEvent.getServiceName(), serviceName});

		ServiceRequestEvent requestEvent = new ServiceRequestEvent(calleeServiceName, input, requestContext, waitObject, callParameter);
		// The callee gets the header of the caller's originating event, not of the passed context.
		requestEvent.getRequestContext().getRequest().setHeader(callerOriginatingEvent.getRequestContext().getRequest().getHeader());
		
		Object result = null;
		try {
			result = getResult(requestEvent);
		} catch (Throwable e) {
			// Any failure, already unwrapped by getResult, is wrapped with the "CALL" tag and the
			// caller and callee names.
			throw new ServiceCallFailedException("CALL", callerOriginatingEvent.getServiceName().getFullName(),
					serviceName, e);
		}
		
		return result;
	}
	
	/**
	 * The callee is still run to completion before returning, so this does not return before the
	 * callee finishes.
	 */
	@Override
	protected WaitObject executeAcall(RequestContext requestContext,
			String serviceName, Object input) throws ServiceException {
		
		ServiceName calleeServiceName = new ServiceName(serviceName);

		ServiceContext serviceContext = ServiceGroupManager.getServiceContext();
		ServiceRequestEvent callerOriginatingEvent = serviceContext.getOriginatingEvent();
		WaitObject waitObject = new StudioWaitObject();

		ServiceLogger.getLogger().info("[ACALL][{0}->{1}]",
				new Object[]{callerOriginatingEvent.getServiceName(), serviceName});

		ServiceRequestEvent requestEvent = new ServiceRequestEvent(calleeServiceName, input, requestContext, waitObject);

		requestEvent.getRequestContext().getRequest().setHeader(callerOriginatingEvent.getRequestContext().getRequest().getHeader());
		
		try {
			getResult(requestEvent); 
		} catch (Throwable e) {
			throw new ServiceCallFailedException("ACALL", callerOriginatingEvent.getServiceName().getFullName(),
					serviceName, e);
		}
		
		// Returns the same wait object that was handed to the callee's event.
		return waitObject;
	}

	/**
	 * Caller and callee share one wait object. It becomes the caller's rcall, the callee is
	 * submitted with it, and the caller context pauses. getResult then waits on that object and
	 * feeds its result to nextMethodName, or the error into it.
	 */
	@Override
	protected WaitObject executeRcall(RequestContext requestContext,
			String serviceName, Object input, String nextMethodName,
			String errorMethodName, long timeOut, TransactionType transactionType, ServiceCallParameter callParameter) {

		ServiceName calleeServiceName = new ServiceName(serviceName);
		ServiceContext serviceContext = ServiceGroupManager.getServiceContext();
		
		// The cast requires the current event to be a StudioServiceRequestEvent, as created by
		// scheduleService and scheduleBoMethod.
		StudioServiceRequestEvent callerServiceRequest = (StudioServiceRequestEvent) serviceContext.getServiceRequestEvent();
		TransactionContext transactionContext = requestContext.getTransaction();
		StudioWaitObject waitObject = new StudioWaitObject();

		if (transactionContext.getType() == TransactionType.JOIN)
			ServiceLogger
					.getLogger()
					.warning(
							"[RCALL][{0}->{1}] ServiceManager does not support Transaction!",
							new Object[]{callerServiceRequest.getServiceName(), serviceName});
		

		ServiceLogger.getLogger().info("[RCALL][{0}->{1}]",
				new Object[]{callerServiceRequest.getServiceName(), serviceName});

		callerServiceRequest.setRcall(waitObject);
		
		// The current session container is stored on the caller's transaction so it is available
		// when the caller resumes.
		callerServiceRequest.getRequestContext().getTransaction().setSessionContainer(SessionContainer.getInstance());
		
		// Without a positive timeout the caller's earlier timeout value is kept.
		if(timeOut > 0) {
			callerServiceRequest.setTimeout(timeOut);
		}
		
		ServiceRequestEvent requestEvent = new ServiceRequestEvent(calleeServiceName, input, requestContext, waitObject, callParameter);
		
		callerServiceRequest.setMethodName(nextMethodName);
		callerServiceRequest.setErrorMethodName(errorMethodName);

		requestEvent.getRequestContext().getRequest().setHeader(callerServiceRequest.getRequestContext().getRequest().getHeader());
		
		// The returned future is not kept; the result reaches the caller only through the shared
		// wait object.
		scheduleService(requestEvent);
		serviceContext.pause(DelayedServiceCallBuffer.DelayedCallType.RCALL, requestEvent);
		
		return waitObject;
	}
	
	/**
	 * Variant that waits on an existing wait object instead of starting a callee, so nothing is
	 * scheduled and pause gets no event.
	 */
	@Override
	protected WaitObject executeRcall(WaitObject rcallWaitObject, String nextMethodName, String errorMethodName, long timeOut) {
		ServiceContext serviceContext = ServiceGroupManager.getServiceContext();
		StudioServiceRequestEvent callerServiceRequest = (StudioServiceRequestEvent) serviceContext.getServiceRequestEvent();
		// The given wait object is wrapped, so getResult waits on it through the wrapper stored as
		// the caller's rcall.
		StudioWaitObject waitObject = new StudioWaitObject(rcallWaitObject);
		
		ServiceLogger.getLogger().info("[RCALL][{0}->WAITOBJECTS]",
				new Object[]{callerServiceRequest.getServiceName()});

		callerServiceRequest.setMethodName(nextMethodName);
		callerServiceRequest.setErrorMethodName(errorMethodName);

		callerServiceRequest.setRcall(waitObject);
		
		callerServiceRequest.getRequestContext().getTransaction().setSessionContainer(SessionContainer.getInstance());
		
		if(timeOut > 0) {
			callerServiceRequest.setTimeout(timeOut);
		}
		
		serviceContext.pause(DelayedServiceCallBuffer.DelayedCallType.RCALL, null);
		
		return waitObject;
	}
	
	/**
	 * Turns the caller's own event into a request for the callee: it resets the name, input, wait
	 * object and method names, then pauses with FORWARD. getResult then reschedules it as a fresh
	 * call to the new service.
	 */
	@Override
	protected void executeForward(RequestContext requestContext,
			String serviceName, Object input, TransactionType transactionType)
			throws ServiceNameFormatException {
		
		ServiceName calleeServiceName = new ServiceName(serviceName);

		ServiceContext serviceContext = ServiceGroupManager.getServiceContext();

		StudioServiceRequestEvent callerServiceRequest = (StudioServiceRequestEvent) serviceContext.getServiceRequestEvent();
		requestContext.getTransaction();

		if (transactionType == TransactionType.JOIN)
			ServiceLogger
					.getLogger()
					.warning(
							"[FORWARD][{0}->{1}] ServiceManager does not support Transaction!",
							new Object[]{callerServiceRequest.getServiceName(), serviceName});
		

		ServiceLogger.getLogger().info("[FORWARD][{0}->{1}]",
				new Object[]{callerServiceRequest.getServiceName(), serviceName});

		StudioWaitObject waitObject = new StudioWaitObject();
		
		callerServiceRequest.setRequestContext(requestContext);
		callerServiceRequest.setServiceName(calleeServiceName);
		callerServiceRequest.setInput(input);
		callerServiceRequest.setWaitObject(waitObject);
		// Clearing the meta makes scheduleService load the callee's meta by its new name.
		callerServiceRequest.setServiceMeta(null);
		// Resetting both method names to "service" keeps the rescheduled event from being marked
		// initiated, so the callee starts at its entry method.
		callerServiceRequest.setMethodName("service");
		callerServiceRequest.setErrorMethodName("service");
		
		serviceContext.pause(DelayedServiceCallBuffer.DelayedCallType.FORWARD, callerServiceRequest);
	}
	
	@Override
	protected WaitObject executeRendezvous(String serviceName, Object matchKey)
			throws ServiceNameFormatException {
		// Every call throws; rendezvous is not available in Studio.
		throw new RuntimeException("[DEFERRED] Studio ServiceManager does not support 'rendezvous'!");
	}
	
	@Override
	protected void executeDeferred(String serviceName, Object input,
			boolean syncStore) {
		
		// Every call throws; deferred execution is not available in Studio.
		throw new RuntimeException("[DEFERRED] Studio ServiceManager does not support 'deferred'!");
	}

}
