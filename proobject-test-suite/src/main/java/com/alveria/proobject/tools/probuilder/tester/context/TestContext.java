/*
 * Prepares an RTE service test run for the project in the current working directory and ends it
 * again. init loads servicegroup.xml from that project and the matching application.xml from a
 * sibling folder, builds a list of source, generated and class folders, and passes it with the
 * given DBIO config path to StudioServiceManager.init. close ends the SessionContainer session by
 * commit or rollback after init.
 */
package com.alveria.proobject.tools.probuilder.tester.context;

import com.google.common.base.Strings;
import com.renmeno.proobject.dataobject.session.SessionContainer;
import com.renmeno.proobject.meta.application.ApplicationMeta;
import com.renmeno.proobject.meta.servicegroup.ServiceGroupMeta;
import com.renmeno.proobject.model.util.JaxbUtil;
import com.renmeno.proobject.studio.servicemanager.StudioServiceManager;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.TimeoutException;

/**
 * TestContext
 * <p>
 * RTE 서비스 테스트를 위한 기반 환경을 설정한다. 
 * </p>
 */
public class TestContext {

    /**
     * 테스트를 위한 환경 설정
     * 
     * @param commit 테스트 종료 후 커밋 여부(false 시 롤백)
     * @param systemContextDataSource System 컨텍스트의 데이터소스명
     * @param dbioConfigPath 
     * @throws Throwable
     */
    public static void init(boolean commit, String systemContextDataSource, String dbioConfigPath) throws Throwable {
        initiateMockClasses();
        initiateServiceManager(commit, systemContextDataSource, dbioConfigPath);
    }
    
    /**
     * ServiceManager 초기화를 위한 설정
     * 
     * @param commit
     * @param systemContextSessionName
     * @throws Exception
     */
    private static void initiateServiceManager(boolean commit, String systemContextSessionName, String dbioConfigPath) throws Exception {
        // The parent of the absolute "." path is the working directory itself, so "project" is
        // that directory.
        File projectFolder = new File(".").getAbsoluteFile().getParentFile();
        String project = projectFolder.getAbsolutePath();

        String src = project + File.separator + "src";
        String gen = project + File.separator + ".gen_src"; 
        String dtoGen = project + File.separator + ".gen_src_dto";
        String bin = project + File.separator + "bin";
        
        // These four folders are used when no application name can be found; otherwise they are
        // replaced by an eight-entry list.
        String[] srcs = {src, gen, bin, dtoGen};
        String appName = null;

        HashMap<String, ServiceGroupMeta> serviceGroupMeta = new HashMap<String, ServiceGroupMeta>();
        ServiceGroupMeta groupMeta = getServiceGroupMeta(project);
        serviceGroupMeta.put(groupMeta.getGroupName(), groupMeta);
        
        
        ApplicationMeta applicationMeta = getApplicationMeta(project);
        if (applicationMeta != null) {
            // The name comes from the application name, else from the resource path prefix; for
            // example, "app/META-INF/application.xml" gives "app".
            if (!Strings.isNullOrEmpty(applicationMeta.getApplicationName())) {
                appName = applicationMeta.getApplicationName();
            } else if (!Strings.isNullOrEmpty(applicationMeta.getResourcePath())) {
                String resourcePath = applicationMeta.getResourcePath();
                if (resourcePath != null) {
                    appName = resourcePath.substring(0, resourcePath.lastIndexOf("/META-INF"));
                }
            }
            
            if (appName != null) {
                System.setProperty("TestContextAppName", appName);
                // projectRoot is the parent of the project folder; for example, /ws/sg gives /ws,
                // so the application folders are /ws/app/src, /ws/app/.gen_src and so on.
                String projectRoot = project.substring(0,project.lastIndexOf(File.separator));
               
                String appSrc = projectRoot + File.separator + appName + File.separator + "src";
                String appGen = projectRoot + File.separator + appName + File.separator + ".gen_src";
                String appDtoGen = projectRoot + File.separator + appName + File.separator +  ".gen_src_dto";
                String appBin = projectRoot + File.separator + appName + File.separator +  "bin";
                srcs = new String[]{src, gen, bin, dtoGen, appSrc, appGen, appDtoGen, appBin};
            }
        } else {
        	// Reached only when getApplicationMeta returns null; srcs then keeps its four entries
        	// and TestContextAppName is not set.
        	applicationMeta = new ApplicationMeta();
        	applicationMeta.setApplicationName("dummyApp");
        	applicationMeta.setPhysicalName("application.xml");
        	applicationMeta.setResourcePath("dummyApp/META-INF/application.xml");
        }
        
        StudioServiceManager.init(srcs, applicationMeta, serviceGroupMeta, dbioConfigPath, commit, systemContextSessionName);
    }

    /**
     * servicegroup.xml is read a second time here to get the application name, then
     * application.xml is loaded from a sibling folder of the project.
     */
    private static ApplicationMeta getApplicationMeta(String project) throws Exception {
        ApplicationMeta applicationMeta = null;
        ServiceGroupMeta serviceGroupMeta = getServiceGroupMeta(project);
        if (serviceGroupMeta != null) {
            String appName = serviceGroupMeta.getApplicationName();
            
            String sgXmlPath = project + File.separator + "META-INF" + File.separator + "servicegroup.xml";
            // Stripping META-INF/servicegroup.xml gives back the project path, and the parent of
            // that is the root; for example, /ws/sg leads to /ws/app/META-INF/application.xml.
            String sgGroupRootProjectPath = sgXmlPath.substring(0,sgXmlPath.lastIndexOf(File.separator+"META-INF"+File.separator+"servicegroup.xml"));
            
            String rootPath = sgGroupRootProjectPath.substring(0,sgGroupRootProjectPath.lastIndexOf(File.separator));
            if(appName != null) {
                String appPath = rootPath + "/" + appName + "/META-INF/application.xml";
                applicationMeta = JaxbUtil.unmarshalApplicationMeta(new File(appPath));
            } else {
                // A service group without an application name stops init here instead of falling
                // back to dummyApp.
                throw new Exception("could not find applicaiton name id servicegroup.xml file.");
            }
        }
        
        return applicationMeta;
    }

    private static ServiceGroupMeta getServiceGroupMeta(String project) throws Exception {
        // Unlike the Jenkins variant, there is no existence check before unmarshalling.
        String sgXml = project + File.separator + "META-INF" + File.separator + "servicegroup.xml";
        return JaxbUtil.unmarshalServiceGroupMeta(new File(sgXml));
    }

    /**
     * Mock 클래스 초기화를 위한 인터페이스 목록
     */
    private static void initiateMockClasses() {}

    /**
     *  테스트 종료
     */
    public static void close() throws TimeoutException {
        // With no argument, the session is rolled back, so test changes are discarded by default.
        close(false);
    }

    /**
     * 현재 서비스 프로젝트 테스트 환경을 종료한다.
     * 
     * @param commit 테스트 종료 후 커밋 여부(false 시 롤백)
     */
    public static void close(boolean commit) throws TimeoutException {
        // Both branches clear the container after ending the session, so the next init starts with
        // an empty container.
        if (commit) {
            SessionContainer.getInstance().commit();
            SessionContainer.clear();
        } else {
            SessionContainer.getInstance().rollback();
            SessionContainer.clear();
        }
    }
}
