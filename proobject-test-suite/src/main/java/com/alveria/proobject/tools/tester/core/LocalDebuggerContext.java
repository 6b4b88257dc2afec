/*
 * Loads service group and application metadata for local debugging from descriptor XML files; the
 * service group file path comes from a system property, and the application file is located
 * relative to it.
 */
package com.alveria.proobject.tools.tester.core;

import com.renmeno.proobject.meta.application.ApplicationMeta;
import com.renmeno.proobject.meta.servicegroup.ServiceGroupMeta;
import com.renmeno.proobject.model.util.JaxbUtil;
import com.renmeno.proobject.model.util.StringUtils;

import java.io.File;
import java.util.HashMap;

public class LocalDebuggerContext {
	public static String SERVICE_GROUP_XML_PATH_PROPERTY = "LOCAL_SGDESC_PATH_PROP";
	
	/**
	 * The returned map has exactly one entry, keyed by the loaded group's name.
	 */
	public static HashMap<String, ServiceGroupMeta> getLocalServiceGroupDef() throws Exception {
		HashMap<String, ServiceGroupMeta> serviceGroupMeta = new HashMap<String, ServiceGroupMeta>();
		ServiceGroupMeta groupMeta = getServiceGroupMeta();
		serviceGroupMeta.put(groupMeta.getGroupName(), groupMeta);
		return serviceGroupMeta;
	}
		
    private static ServiceGroupMeta getServiceGroupMeta() throws Exception {
        String serviceGroupMetaPath = System.getProperty(SERVICE_GROUP_XML_PATH_PROPERTY);
        // Both an unset property and a nonexistent file raise an Exception, so callers never
        // receive null from this method.
        if(StringUtils.isNull(serviceGroupMetaPath)){
	        throw new Exception("LOCAL_SGDESC_PATH_PROP is not set. could not find service group DD file.");
        }
        File file = new File(serviceGroupMetaPath);
        if(!file.exists()){
	        throw new Exception("could not find service group DD file.");
        }
	    
	    return JaxbUtil.unmarshalServiceGroupMeta(new File(serviceGroupMetaPath));
    }
    
    public static ApplicationMeta getApplicationMeta() throws Exception {
    	ServiceGroupMeta serviceGroupMeta = getServiceGroupMeta();
    	if(serviceGroupMeta != null) {
    		String appName = serviceGroupMeta.getApplicationName();
    		String serviceGroupMetaPath = System.getProperty("LOCAL_SGDESC_PATH_PROP");
    		// Path derivation example: /ws/sg1/META-INF/servicegroup.xml gives the project path
    		// /ws/sg1 and the root /ws, so the application descriptor is read from
    		// /ws/<appName>/META-INF/application.xml; a path lacking that suffix makes substring
    		// throw.
    		String sgGroupRootProjectPath = serviceGroupMetaPath.substring(0, serviceGroupMetaPath.lastIndexOf("/META-INF/servicegroup.xml"));
    		String rootPath = sgGroupRootProjectPath.substring(0, sgGroupRootProjectPath.lastIndexOf('/'));
    	    
    		if(appName == null){
    			throw new Exception("could not find applicaiton name in servicegroup.xml file.");
    		}
    		String appPath = rootPath +"/"+ appName + "/META-INF/application.xml";
    		return JaxbUtil.unmarshalApplicationMeta(new File(appPath));
    	}
    	return null;
    }
}
