/*
 * Sets up applications for a studio test context. Each manager points the home directory at test/,
 * loads system parameters and takes its name from the meta or from its resource path. It then
 * registers itself in a static map shared by every instance, stores its parameters and data source
 * repository, and, when the meta has context configs, builds one read-only system context. Lookups
 * by name or ServiceName return a registered manager or throw ApplicationNotFoundException.
 * Message bundles answer null to every lookup, and the event manager is always built from an empty
 * EventMeta.
 */
package com.renmeno.proobject.studio.servicemanager;

import com.renmeno.proobject.core.config.ApplicationParameter;
import com.renmeno.proobject.core.config.ProObjectPath;
import com.renmeno.proobject.core.config.SystemParameter;
import com.renmeno.proobject.dataobject.context.ContextDataObject;
import com.renmeno.proobject.dataobject.util.StringUtil;
import com.renmeno.proobject.engine.application.ApplicationManager;
import com.renmeno.proobject.engine.context.DefaultSystemContextInitializer;
import com.renmeno.proobject.engine.event.po.manager.SystemEventManager;
import com.renmeno.proobject.engine.exception.service.nonexist.ApplicationNotFoundException;
import com.renmeno.proobject.engine.logger.SystemLogger;
import com.renmeno.proobject.engine.servicemanager.ServiceName;
import com.renmeno.proobject.logger.ProObjectLogger;
import com.renmeno.proobject.logger.application.Module;
import com.renmeno.proobject.meta.application.ApplicationMeta;
import com.renmeno.proobject.meta.application.SystemContextConfig;
import com.renmeno.proobject.meta.event.EventMeta;
import com.renmeno.proobject.meta.servicegroup.ServiceMeta;
import com.renmeno.proobject.model.context.ContextInitializer;
import com.renmeno.proobject.model.context.ContextObject;
import com.renmeno.proobject.model.context.SystemContext;
import com.renmeno.proobject.studio.dataobject.StudioDataSourceRepository;
import com.renmeno.proobject.util.datastructure.CopyOnWriteMap;
import com.renmeno.proobject.util.messagebundle.MessageBundles;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * 스튜디오용 어플리케이션 매니저. 여러 어플리케이션을 초기화할 수 있으며 어플리케이션별로
 * getManager메서드를 통해 인스턴스를 얻어올 수 있다.(Studio Context Only)
 */
public class StudioApplicationManager extends ApplicationManager {
	private ApplicationParameter parameter; //어플리케이션별 파라미터
	private String applicationName; //map에 저장될 어플리케이션 이름
	private ProObjectLogger logger; //어플리케이션별 logger
	private ApplicationMeta applicationMeta; //어플리케이션 메타
	private SystemContext systemContext; //시스템 컨텍스트
	/**
	 * Shared by all instances and filled only through addManager, so every value is a
	 * StudioApplicationManager; a second manager with the same name replaces the first.
	 */
	private static Map<String, ApplicationManager> applicationManagers = new CopyOnWriteMap(); //어플리케이션 매니저
	private String systemContextDataSource;
	private boolean enableLogger = true;
	
	/**
	 * A null meta skips init, so nothing is registered and every field keeps its default.
	 */
	public StudioApplicationManager(ApplicationMeta applicationMeta, String systemContextDataSource) throws Throwable{
		if(applicationMeta != null){
			this.systemContextDataSource = systemContextDataSource;
			this.applicationMeta = applicationMeta;
			init(applicationMeta);
		}
	}
	
	/**
	 * The flag is stored before init runs, so init already sees it when deciding whether to obtain
	 * the system logger.
	 */
	public StudioApplicationManager(ApplicationMeta applicationMeta, String systemContextDataSource, boolean enableLogger) throws Throwable{
		if(applicationMeta != null){
			this.systemContextDataSource = systemContextDataSource;
			this.applicationMeta = applicationMeta;
			this.enableLogger = enableLogger;
			init(applicationMeta);
		}
	}
	
	/**
	 * 초기화
	 * @param applicationMeta 어플리케이션 메타
	 * @throws Throwable 초기화 오류시 발생한다.
	 */
	public void init(ApplicationMeta applicationMeta) throws Throwable{
		// The home property is set before ProObjectPath.initHome and the system parameter load, so
		// these three calls must stay in this order.
		System.setProperty("PROOBJECT_HOME", "test/");
		ProObjectPath.initHome();
		SystemParameter.createSystemParameter("configs/systemparameter");
		
		// The logger is obtained only when enableLogger is set; the default is true.
		if(enableLogger)
			SystemLogger.getLogger(Module.PROOBJECT);
		
		// Continues with deploy version 0, the current thread's context class loader and
		// systemApplication false.
		this.init(0,applicationMeta, Thread.currentThread().getContextClassLoader(), false);
	}

	/**
	 * ServiceName정보로 매니저를 찾는다.
	 * @param currentServiceName
	 * @return 어플리케이션 매니저
	 * @throws ApplicationNotFoundException 어플리케이션을 찾지 못할 경우 발생
	 */
	public static StudioApplicationManager getManager(ServiceName currentServiceName) throws ApplicationNotFoundException {
		return getManager(currentServiceName.getApplicationName());
	}

	/**
	 * The cast holds because the map is filled only through addManager, which takes
	 * StudioApplicationManager.
	 */
	public static StudioApplicationManager getManager(String applicationName) throws ApplicationNotFoundException{
		
		StudioApplicationManager applicationManager = (StudioApplicationManager)applicationManagers.get(applicationName);
		if(applicationManager==null){
			throw new ApplicationNotFoundException(applicationName);
		}
		return applicationManager;
	}

	
	protected void init(long globalDeployVersion, ApplicationMeta applicationMeta, ClassLoader parentClassLoader, boolean systemApplication) 
	throws Exception{
		//어플리케이션 이름 결정
		if(applicationMeta.getName() == null){
			// With no name, the path up to "/META-INF" becomes the name, e.g.
			// "apps/demo/META-INF/app.xml" gives "apps/demo"; a path without "/META-INF" makes
			// lastIndexOf return -1 and substring throw StringIndexOutOfBoundsException, and with
			// no path the name stays null.
			if (applicationMeta.getResourcePath() != null) {
				String resourcePath = applicationMeta.getResourcePath();
				if (resourcePath != null) {
					applicationName = resourcePath.substring(0, resourcePath.lastIndexOf("/META-INF"));
				}
			}
		}else{
			applicationName = applicationMeta.getName();
		}
		// Registration comes before the parameters, repository and context are built, so a failure
		// in a later step leaves the manager in the map.
		addManager(this);
		
		parameter = createApplicationParameter();
		// Keyed by applicationName, the meta's name or the one derived from its resource path.
		ApplicationParameter.addApplicationParameter(applicationName, parameter);
		
		// Read from the DBIO_CONFIG system property; when it is unset, null is passed to the
		// repository.
		String configPath = getDbioConfigPath();
		
		StudioDataSourceRepository.addRepository(getName(), configPath);
		// The system context is built only when the meta lists at least one context config;
		// otherwise getSystemContext hands out an empty one.
		if(applicationMeta.getSystemContext() != null && applicationMeta.getSystemContext().size() > 0){
			this.initializeSystemContext();
		}
	}
	
	protected ApplicationParameter createApplicationParameter() throws Exception {
		return new ApplicationParameter();
	}

	protected MessageBundles createMessageBundles(MessageBundles parentMessageBundles){
		// Every lookup on this bundle returns null, whatever the code, locale or default message.
		return new MessageBundles(){
			public ResourceBundle getResourceBundle() {
				return null;
			}
			public String getMessage(String code, Locale locale) {
				return null;
			}
			public String getMessage(String code, String defaultMessage) {
				return null;
			}
			public String getMessage(String code) {
				return null;
			}
		};
	}
	
	protected String getDbioConfigPath(){
		return System.getProperty("DBIO_CONFIG");
	}
	
	public void initRedirectMap(String applicationName , String serviceGroupName, Long gdv, Map<String, ServiceMeta> serviceMap){
		super.initRedirectMap(applicationName, serviceGroupName, gdv, serviceMap);
	}
	
	public void initializeSystemContext() throws Exception{
		//모든 컨텍스트 설정을 하나의 시스템 컨텍스트에 모은다
		SystemContext newSystemContext = new SystemContext();
		// All configs are added to the same newSystemContext, and each call returns that object,
		// so systemContext ends up as it; a config without a context table throws RuntimeException
		// and leaves the contexts added before it in place.
		for(SystemContextConfig config : applicationMeta.getSystemContext()){
			if(config.getContextTable() == null) throw new RuntimeException();
			systemContext = initializeSystemContext(newSystemContext, Thread.currentThread().getContextClassLoader(), config, null, systemContextDataSource);			
		}
		// Marked read-only only after every config has been added.
		systemContext.setReadOnly();
		initializeSystemContext(systemContext);
	}
	
	public void initializeSystemContext(SystemContext systemContext) throws Exception {
		this.systemContext = systemContext;
	}
	
	protected SystemEventManager initializeEventManager(EventMeta eventMeta, long globalDeployVersion) throws Exception{
		return super.initializeEventManager(new EventMeta(), globalDeployVersion);
	}
	
	/**
	 * With no context built, a fresh empty SystemContext is returned; otherwise callers get a
	 * clone marked read-only, never the stored instance.
	 */
	public SystemContext getSystemContext() {
		if(systemContext == null){
			return new SystemContext();
		}
		SystemContext systemContextClone = (SystemContext)systemContext.clone();
		systemContextClone.setReadOnly();
		return systemContextClone;		
	}
	
	public static void addManager(StudioApplicationManager applicationManager){
		applicationManagers.put(applicationManager.getName(), applicationManager);
	}
	
	public String getName(){
		return applicationName;
	}
	
	/**
	 * A null initializeContexts, as passed by the public initializer, loads every config; a list
	 * loads only the configs it names.
	 */
	private SystemContext initializeSystemContext(SystemContext systemContext, ClassLoader classloader, SystemContextConfig config, List<String> initializeContexts, String dataSourceName) throws Exception{
		if(initializeContexts == null || initializeContexts.contains(config.getName())){
			String contextClass = config.getContextObject();
			if(StringUtil.isEmpty(contextClass)){
				contextClass = ContextDataObject.class.getName();
			}
			// The context class defaults to ContextDataObject when empty and is created through
			// its no-argument constructor; class loading and reflection errors propagate as
			// exceptions.
			ContextObject context = (ContextObject)classloader.loadClass(contextClass).newInstance();
			ContextInitializer initializer = null;
			// getContextTable must be non-null here; the public caller checks it for each config
			// before calling.
			String schema = config.getContextTable().getSchema();
			String table = config.getContextTable().getTable();
			if (config.getContextInitializer() != null) {
				// A custom initializer class must have a public constructor taking schema, table
				// and data source name, in that order.
				initializer = (ContextInitializer)classloader.loadClass(config.getContextInitializer()).getConstructor(String.class, String.class, String.class).newInstance(schema, table, dataSourceName);
			} else if (config.getContextTable() != null) {
				initializer = new DefaultSystemContextInitializer(schema, table, dataSourceName);
			} else {
				throw new RuntimeException();
			}
			// The initializer fills the context under the config's name before the context is
			// added to the system context.
			initializer.init(config.getName(), context);
			// Only a ContextDataObject can be made read-only; a custom context class stays as is.
			if (context instanceof ContextDataObject) {
				((ContextDataObject)context).setReadOnly();
			}
			systemContext.addContext(config.getName(), context);
		}
		return systemContext;
	}
	
	/**
	 * This only changes later calls to init, since the constructors have already run it.
	 */
	public void setFlag(boolean enableLogger){
		this.enableLogger = enableLogger;
	}
	
	/**
	 * Same lookup as getManager, typed as the base ApplicationManager.
	 */
	public static ApplicationManager findManager(String applicationName) throws ApplicationNotFoundException{
		return getManager(applicationName);
	}
	
	public static ApplicationManager findManager(ServiceName serviceName) throws ApplicationNotFoundException{
		return getManager(serviceName);
	}
}
