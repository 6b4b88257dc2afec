/*
 * Prepares an RTE service test run from a Jenkins workspace and ends it again. init reads the
 * PROOBJECT_HOME, JENKINS_HOME and USE_JENKINS_STANDALONE environment variables and derives the
 * service group and application directories from them. It loads servicegroup.xml and, if present,
 * application.xml, then builds a list of generated source and compiled class directories and
 * passes it to StudioServiceManager.init. It also sets the DBIO_CONFIG and TestContextAppName
 * system properties. close is meant to be called after init and ends the SessionContainer session
 * by commit or rollback.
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
 * BuildTestContext
 * <p>
 * RTE 서비스 테스트를 위한 기반 환경을 설정한다. 
 * </p>
 */
public class BuildTestContext {

    /**
     * 테스트를 위한 환경 설정
     * 
     * @param commit 테스트 종료 후 커밋 여부(false 시 롤백)
     * @param systemContextDataSource System 컨텍스트의 데이터소스명
     * @param jenkinsProjectName Jenkins 프로젝트명
     * @param projectName 프로젝트명
     * @throws Throwable
     */
    public static void init(boolean commit, String systemContextDataSource, String jenkinsProjectName, String projectName) throws Throwable {
        // Mock setup runs first, then the service manager is set up; both are static, so there is
        // no instance state to share.
        initiateMockClasses();
        initiateServiceManager(commit, systemContextDataSource, jenkinsProjectName, projectName);
    }
    
    /**
     * ServiceManager 초기화를 위한 설정
     * 
     * @param commit
     * @param systemContextSessionName
     * @param jenkinsProjectName
     * @param projectName
     * @throws Exception
     */
    private static void initiateServiceManager(boolean commit, String systemContextSessionName, String jenkinsProjectName, String projectName) throws Exception {
        // An unset variable is read as null, and string concatenation turns it into the text
        // "null" inside every path built from it.
        System.out.println("[debug] BuildTestContext PROOBJECT_HOME : " + System.getenv("PROOBJECT_HOME"));
        String proobjectHome = System.getenv("PROOBJECT_HOME");
        
        System.out.println("[debug] BuildTestContext JENKINS_HOME : " + System.getenv("JENKINS_HOME"));
        String jenkinsHome = System.getenv("JENKINS_HOME");
        
        System.out.println("[debug] BuildTestContext USE_JENKINS_STANDALONE : " + System.getenv("USE_JENKINS_STANDALONE"));
        // The flag decides whether build output is looked for under JENKINS_HOME (true) or under
        // PROOBJECT_HOME (false).
        boolean useJenkinsStandadAloneValue = false;
        String useJenkinsStandadAlone = System.getenv("USE_JENKINS_STANDALONE");
        if (useJenkinsStandadAlone == null) {
            useJenkinsStandadAloneValue = false;
        } else {
            // The comparison ignores case, so "true", "True" and "TRUE" all enable the flag; any
            // other value, or no variable, leaves it false.
            if ("TRUE".equals(useJenkinsStandadAlone.toUpperCase())) {
                useJenkinsStandadAloneValue = true;
            }
        }
        System.out.println("[debug] BuildTestContext useJenkinsStandalone : " + useJenkinsStandadAloneValue);
        
        // JENKINS_HOME/workspace/{jenkinsProjectName} 하위에 생성된다.
        String jenkinsProjectHome = jenkinsHome + "/workspace" + File.separator + jenkinsProjectName;
        System.out.println("[debug] BuildTestContext jenkinsProjectHome : " + jenkinsProjectHome);

        // Example: JENKINS_HOME=/var/jenkins, jenkinsProjectName=job and projectName=sg give
        // /var/jenkins/workspace/job/sg on a system whose separator is "/".
        String jenkinsProjectServiceGroupHome = jenkinsProjectHome + File.separator + projectName;
        System.out.println("[debug] BuildTestContext jenkinsProjectServiceGroupHome : " + jenkinsProjectServiceGroupHome);

        // The test folder is created before any metadata is read, so it already exists even if
        // loading servicegroup.xml later fails.
        File jenkinsProjectRteTestHome = new File(jenkinsProjectServiceGroupHome + "/test");
        if (!jenkinsProjectRteTestHome.exists()) {
            jenkinsProjectRteTestHome.mkdirs();
        }

        String dbioConfigPath = jenkinsProjectServiceGroupHome + "/config/dbio_config.xml";
        System.out.println("[debug] BuildTestContext dbioConfigPath : " + dbioConfigPath);
        // The DBIO configuration is expected in the config folder of the service group project and
        // is also passed to StudioServiceManager.init below.
        System.setProperty("DBIO_CONFIG", dbioConfigPath);

        //JENKINS_HOME/workspace/{jenkinsProjectName} 에 배포된 참조 데이터 기준
        String appName = null;
        String sgName = null;
        String[] srcs = null;

        // Service Group 메타정보 구성
        HashMap<String, ServiceGroupMeta> serviceGroupMeta = new HashMap<String, ServiceGroupMeta>();
        // Throws if META-INF/servicegroup.xml is missing, which aborts init; the group name read
        // here then keys the only entry of the map.
        ServiceGroupMeta groupMeta = getServiceGroupMeta(jenkinsProjectServiceGroupHome);
        serviceGroupMeta.put(groupMeta.getGroupName(), groupMeta);

        sgName = groupMeta.getGroupName();
        System.out.println("[debug] BuildTestContext sgName : " + groupMeta.getGroupName());

        // Application 메타정보 구성
        System.out.println("[debug] BuildTestContext appName : " + groupMeta.getApplicationName());
        appName = groupMeta.getApplicationName();

        // The application project is a sibling of the service group project under the same
        // workspace folder, named by the application name from servicegroup.xml.
        String jenkinsProjectApplicationHome = jenkinsProjectHome + File.separator + appName;
        System.out.println("[debug] BuildTestContext jenkinsProjectApplicationHome : " + jenkinsProjectApplicationHome);

        File jenkinsProjectAppRteTestHome = new File(jenkinsProjectApplicationHome + "/test");
        if (!jenkinsProjectAppRteTestHome.exists()) {
            jenkinsProjectAppRteTestHome.mkdirs();
        }

        //Application 메타정보 설정
        ApplicationMeta applicationMeta = null;
        // A null result means application.xml is absent; the name from application.xml, when it is
        // not empty, replaces the one from servicegroup.xml for all later paths.
        applicationMeta = getApplicationMeta(jenkinsProjectApplicationHome);
        if (applicationMeta != null) {
            if (!Strings.isNullOrEmpty(applicationMeta.getName())) {
                appName = applicationMeta.getName();
                String src = appName + "/META-INF/application.xml";
            } else {
                appName = "dummyApp";
            }
        } else {
            applicationMeta = new ApplicationMeta();
            appName = "dummyApp";
        }
        // These three values are set in every case, so StudioServiceManager always gets a complete
        // ApplicationMeta; for the fallback this is dummyApp/META-INF/application.xml.
        applicationMeta.setApplicationName(appName);
        applicationMeta.setPhysicalName("application.xml");
        applicationMeta.setResourcePath(appName + "/META-INF/application.xml");

        System.setProperty("TestContextAppName", appName);
        
        // Generated source paths use the group name read from servicegroup.xml, not projectName,
        // so the folder must be named after the group.
        String genSrc = jenkinsProjectHome + File.separator + sgName + File.separator + ".gen_src";
        String dtoSrcGen = jenkinsProjectHome + File.separator + sgName + File.separator + ".gen_src/dto";

        String dtoClassDestDir = null;
        String rscClassDestDir = null;
        String appDtoClassDestDir = null;
        String appRscClassDestDir = null;

        // Example: with standalone on, JENKINS_HOME=/var/jenkins, job "job", app "app" and group
        // "sg", DTO classes are at /var/jenkins/resources/classes/_build/job/app/sg-dto.
        if (useJenkinsStandadAloneValue == true) {
            dtoClassDestDir = jenkinsHome + "/resources/classes/_build/" + jenkinsProjectName + "/" + appName + "/" + sgName + "-dto";
            rscClassDestDir = jenkinsHome + "/resources/classes/_build/" + jenkinsProjectName + "/" + appName + "/" + sgName;

            // Application class folders exist only for a real application; for dummyApp they stay
            // null and are left out of srcs.
            if (!"dummyApp".equals(appName)) {
                appDtoClassDestDir = jenkinsHome + "/resources/classes/_build/" + jenkinsProjectName + "/" + appName + "/application/" + appName + "-dto";
                appRscClassDestDir = jenkinsHome + "/resources/classes/_build/" + jenkinsProjectName + "/" + appName + "/application/" + appName;
            }
        } else {
            dtoClassDestDir = proobjectHome + "/resources/classes/_build/" + jenkinsProjectName + "/" + appName + "/" + sgName + "-dto";
            rscClassDestDir = proobjectHome + "/resources/classes/_build/" + jenkinsProjectName + "/" + appName + "/" + sgName;

            if (!"dummyApp".equals(appName)) {
                appDtoClassDestDir = proobjectHome + "/resources/classes/_build/" + jenkinsProjectName + "/" + appName + "/application/" + appName + "-dto";
                appRscClassDestDir = proobjectHome + "/resources/classes/_build/" + jenkinsProjectName + "/" + appName + "/application/" + appName;
            }
        }

        String appGenSrc = null;
        String appDtoSrcGen = null;

        // A real application gives eight entries (service group sources, application sources, then
        // class folders); dummyApp gives only the four service group entries.
        if (!"dummyApp".equals(appName)) {
            appGenSrc = jenkinsProjectHome + File.separator + appName + File.separator + ".gen_src";
            appDtoSrcGen = jenkinsProjectHome + File.separator + appName + File.separator + ".gen_src/dto";

            srcs = new String[] {
                    genSrc, dtoSrcGen,
                    appGenSrc, appDtoSrcGen,
                    dtoClassDestDir, rscClassDestDir,
                    appDtoClassDestDir, appRscClassDestDir
            };
        } else {
            srcs = new String[] {
                    genSrc, dtoSrcGen,
                    dtoClassDestDir, rscClassDestDir
            };
        }
        
        StudioServiceManager.init(srcs, applicationMeta, serviceGroupMeta, dbioConfigPath, commit, systemContextSessionName, true);
    }

    /**
     * Get ApplicationMeta from Application.xml
     * 
     * @param jenkinsProjectApplicationHome
     * @return
     * @throws Exception
     */
    private static ApplicationMeta getApplicationMeta(String jenkinsProjectApplicationHome) throws Exception {
        // Returning null here, rather than throwing, is what leads the caller to fall back to
        // dummyApp.
        String appXmlPath = jenkinsProjectApplicationHome + "/META-INF/application.xml";
        File appXmlFile = new File(appXmlPath);
        if (appXmlFile.exists()) {
            System.out.println("[debug] BuildTestContext appXmlPath : " + appXmlPath);
            return JaxbUtil.unmarshalApplicationMeta(new File(appXmlPath));
        }

        return null;
    }
    
    /**
     * Get ServiceGroupMeta from servicegroup.xml
     * 
     * @param jenkinsProjectServiceGroupHome
     * @return
     * @throws Exception
     */
    private static ServiceGroupMeta getServiceGroupMeta(String jenkinsProjectServiceGroupHome) throws Exception {
        // meta 데이터 읽기
        String sgXmlPath = jenkinsProjectServiceGroupHome + File.separator + "META-INF" + File.separator + "servicegroup.xml";
        System.out.println("[debug] BuildTestContext sgXmlPath : " + sgXmlPath);

        File sgXmlFile = new File(sgXmlPath);
        // A missing servicegroup.xml is reported as a plain Exception instead of a null result,
        // since init cannot name the service group without it.
        if (sgXmlFile.exists()) {
            return JaxbUtil.unmarshalServiceGroupMeta(new File(sgXmlPath));
        } else {
            throw new Exception("Fail to get serviceGroupMeta");
        }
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
        // The container is cleared after either commit or rollback; if commit or rollback throws,
        // clear is not reached.
        if (commit) {
            SessionContainer.getInstance().commit();
            SessionContainer.clear();
        } else {
            SessionContainer.getInstance().rollback();
            SessionContainer.clear();
        }
    }
}
