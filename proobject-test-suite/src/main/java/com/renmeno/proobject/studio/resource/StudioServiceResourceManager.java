/*
 * Holds the state a Studio test run needs in a single enum instance: the application meta, the
 * service group metas keyed by group name, the classpath entries and the log settings. An init
 * overload must run first. It stores the metas, sets log defaults, installs
 * StudioDataSourceRepositoryProvider as the data source provider, registers a repository for
 * TEST_APPLICATION from the DBIO config path and then starts a StudioApplicationManager.
 * Afterwards the getters resolve service names to metas and turn the classpath strings into URLs.
 */
package com.renmeno.proobject.studio.resource;

import com.renmeno.proobject.dataobject.datasource.DataSourceRepositoryProviderFactory;
import com.renmeno.proobject.engine.servicemanager.ServiceName;
import com.renmeno.proobject.meta.application.ApplicationMeta;
import com.renmeno.proobject.meta.servicegroup.ServiceGroupMeta;
import com.renmeno.proobject.meta.servicegroup.ServiceMeta;
import com.renmeno.proobject.studio.dataobject.StudioDataSourceRepository;
import com.renmeno.proobject.studio.dataobject.StudioDataSourceRepositoryProvider;
import com.renmeno.proobject.studio.logger.StudioServiceLogger;
import com.renmeno.proobject.studio.servicemanager.StudioApplicationManager;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

/**
 * Studio 테스트 실행에 필요한 서비스 메타, classpath, 로그 설정을 관리한다.
 */
public enum StudioServiceResourceManager {
    INSTANCE;

    /**
     * Application name under which the Studio repository is registered, and the fallback name used
     * by the provider and the session container.
     */
    public static final String TEST_APPLICATION = "StudioTest";
    private ApplicationMeta applicationMeta;
    private Map<String, ServiceGroupMeta> serviceGroupMeta;
    private List<String> classpaths = new ArrayList<>();

    private String logHome = null;
    private StudioServiceLogger.Config logConfig = null;

    private boolean flag = true;

    public void init(String[] classPath, ApplicationMeta applicationMeta, HashMap<String, ServiceGroupMeta>
            serviceGroupMeta, String dbioConfigPath,String systemContextDataSource) throws Exception {

        this.applicationMeta = applicationMeta;
        this.serviceGroupMeta = serviceGroupMeta;
        // Entries are appended, so calling init again keeps the classpaths of earlier calls.
        this.classpaths.addAll(Arrays.asList(classPath));

        // Logs default to the current directory at INFO level with debug off.
        setLogHome("./");
        setLogConfig(new StudioServiceLogger.Config().setLevel(Level.INFO).setDebug(false));

        DataSourceRepositoryProviderFactory.setDataSourceProvider(new StudioDataSourceRepositoryProvider());
        StudioDataSourceRepository.addRepository(TEST_APPLICATION, dbioConfigPath);

        // Any failure while starting the application manager is printed rather than thrown, so
        // init still returns normally.
        try {
            new StudioApplicationManager(applicationMeta,systemContextDataSource);
        } catch(Throwable e){
            e.printStackTrace();
        }


    }

    public void init(String[] classPath, ApplicationMeta applicationMeta, HashMap<String, ServiceGroupMeta>
            serviceGroupMeta, String dbioConfigPath,String systemContextDataSource,boolean enableLogger) throws Exception {

        this.applicationMeta = applicationMeta;
        this.serviceGroupMeta = serviceGroupMeta;
        this.classpaths.addAll(Arrays.asList(classPath));

        setLogHome("./");
        setLogConfig(new StudioServiceLogger.Config().setLevel(Level.INFO).setDebug(false));

        DataSourceRepositoryProviderFactory.setDataSourceProvider(new StudioDataSourceRepositoryProvider());
        StudioDataSourceRepository.addRepository(TEST_APPLICATION, dbioConfigPath);

        try {
            // Works the same as the other overload, except that enableLogger is passed on to the
            // application manager.
            new StudioApplicationManager(applicationMeta,systemContextDataSource,enableLogger);
        } catch(Throwable e){
            e.printStackTrace();
        }


    }

    public ServiceGroupMeta getServiceGroupMeta(String serviceName) {
        // ServiceName splits the full service name, and only its group part selects the entry, so
        // an unknown group yields null.
        ServiceName service = new ServiceName(serviceName);
        return this.serviceGroupMeta.get(service.getServiceGroupName());
    }

    public ServiceMeta getServiceMeta(String serviceName) {
        ServiceName service = new ServiceName(serviceName);
        ServiceGroupMeta groupMeta = this.serviceGroupMeta.get(service.getServiceGroupName());
        // Unlike getServiceGroupMeta, this raises a RuntimeException when the group is missing or
        // when no service in the group matches the name.
        if (groupMeta == null)
            throw new RuntimeException("ServiceGroup Meta does not exist!");
        List<ServiceMeta> metas = groupMeta.getServiceObject();
        for (ServiceMeta meta : metas) {
            if (meta.getName().equals(service.getServiceName()))
                return meta;
        }
        throw new RuntimeException("Service does not exist!");
    }

    public ApplicationMeta getApplicationMeta() {
        return applicationMeta;
    }

    public URL[] getClassPaths() throws Throwable {
        URL[] urls = new URL[classpaths.size()];

        int i = 0;
        for (String classpath : classpaths) {
            // File.toURI makes each path absolute, so relative entries resolve against the working
            // directory.
            urls[i++] = new File(classpath).toURI().toURL();
        }
        return urls;
    }

    // Logger
    public String getLogHome() {
        return logHome;
    }

    private void setLogHome(String logHome) {
        this.logHome = logHome;
    }

    public StudioServiceLogger.Config getLogConfig() {
        return logConfig;
    }

    private void setLogConfig(StudioServiceLogger.Config logConfig) {
        this.logConfig = logConfig;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
